/*
 * Marks the web tier's start and shutdown in the log with banner blocks. On start it hands the
 * ServletContext to ServletUtil between the two banners, so the "has started" banner appears only
 * after that call returns. On shutdown it logs the shutdown banner and then calls
 * StatsExecutor.shutdownNow() as the last step.
 */
package org.elteren.idea.listener;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.log4j.Logger;
import org.elteren.idea.util.ServletUtil;
import org.elteren.statistic.service.multithread.executor.StatsExecutor;

public class WebTierInitializer implements ServletContextListener {
	private static final Logger LOGGER = Logger.getLogger(WebTierInitializer.class);

	@Override
	public void contextInitialized(final ServletContextEvent sce) {
		LOGGER.info("==================================================");
		LOGGER.info("=                                                =");
		LOGGER.info("=           idea.linkdata will start             =");
		LOGGER.info("=                                                =");
		LOGGER.info("==================================================");

		final ServletContext context = sce.getServletContext();
		// If this call throws, the "has started" banner is never logged, so a failed hand-off
		// shows in the log.
		ServletUtil.setServletContext(context);

		LOGGER.info("==================================================");
		LOGGER.info("=                                                =");
		LOGGER.info("=           idea.linkdata has started            =");
		LOGGER.info("=                                                =");
		LOGGER.info("==================================================");
	}

	@Override
	public void contextDestroyed(final ServletContextEvent sce) {
		LOGGER.info("==================================================");
		LOGGER.info("=                                                =");
		LOGGER.info("=           idea.linkdata will shutdown          =");
		LOGGER.info("=                                                =");
		LOGGER.info("==================================================");

		LOGGER.info("==================================================");
		LOGGER.info("=                                                =");
		LOGGER.info("=           idea.linkdata will shutdown          =");
		LOGGER.info("=                                                =");
		LOGGER.info("==================================================");

		// Runs after the banners, so the shutdown notice is logged even if this call throws.
		StatsExecutor.shutdownNow();
	}
}
