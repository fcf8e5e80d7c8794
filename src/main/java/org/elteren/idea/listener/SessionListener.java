/*
 * When an HTTP session ends, deletes that session's temporary files through IdeaFileUtil, keyed by
 * the session id, and logs the start and end of the cleanup.
 */
package org.elteren.idea.listener;

import java.io.IOException;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import org.apache.log4j.Logger;
import org.elteren.service.entity.file.local.IdeaFileUtil;

public class SessionListener implements HttpSessionListener {
	private static final Logger LOGGER = Logger.getLogger(SessionListener.class);

	@Override
	public void sessionCreated(final HttpSessionEvent event) {
	}

	@Override
	public void sessionDestroyed(final HttpSessionEvent event) {
		LOGGER.info("STARTED TO DELETE TEMP FILES FOR SESSION " + event.getSession().getId());
		// An IOException is only logged, so teardown goes on and the finish message is still
		// written.
		try {
			IdeaFileUtil.deleteAllSessionTempFiles(event.getSession().getId());
		} catch (IOException e) {
			LOGGER.error(e.getMessage());
		}
		LOGGER.info("FINISHED DELETING TEMP FILES FOR SESSION " + event.getSession().getId());
	}
}
