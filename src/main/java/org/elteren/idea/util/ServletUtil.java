/*
 * Holds one ServletContext in a static field. setServletContext must run before getRealPath or
 * getContextPath, since both dereference it.
 */
package org.elteren.idea.util;

import javax.servlet.ServletContext;

public final class ServletUtil {
    private static ServletContext servletContext = null;

    public static ServletContext getServletContext(){
        return servletContext;
    }

    public static String getRealPath(){
        return servletContext.getRealPath("/");
    }

    public static String getContextPath(){
        return servletContext.getContextPath();
    }

    public static void setServletContext(ServletContext servletContext){
        ServletUtil.servletContext = servletContext;
    }
}
