package org.elteren.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The common library's own settings, read once from link-common.properties on the class path.
 */
public final class LinkCommonProperties {

    private static final Properties PROPERTIES = load();

    private LinkCommonProperties() {
    }

    /**
     * Returns the setting, or null when the key is not set.
     */
    public static String get(String key) {
        return PROPERTIES.getProperty(key);
    }

    private static Properties load() {
        Properties properties = new Properties();
        try (InputStream in = LinkCommonProperties.class.getResourceAsStream("/link-common.properties")) {
            if (in != null) {
                properties.load(in);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return properties;
    }
}
