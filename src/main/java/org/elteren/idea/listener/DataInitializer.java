/*
 * At web application start, calls SystemProperties.getInstance() once and discards the result, so
 * that instance is obtained at deployment rather than on first use.
 */
package org.elteren.idea.listener;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.elteren.idea.util.SystemProperties;

public class DataInitializer implements ServletContextListener {
	@Override
	public void contextInitialized(final ServletContextEvent sce) {
		initLinkDataProperties();
	}

	@Override
	public void contextDestroyed(final ServletContextEvent sce) {
	}

	private void initLinkDataProperties() {
		SystemProperties.getInstance();
	}
}
