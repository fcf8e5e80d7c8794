/*
 * Loads user-facing message templates from userMessage.properties into one eagerly created
 * instance and returns them formatted for a requested language. Each key is the language code, a
 * dot and the message type's key. If the requested language gives a blank result, the default
 * language's message is used instead, and the inherited getFormatMessage then fills in the
 * arguments.
 */
package org.elteren.idea.util;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.elteren.idea.annotation.LinkdataIdentical;
import org.elteren.idea.entity.type.UserMessageType;
import org.elteren.service.entity.type.Language;

@LinkdataIdentical
public class UserMessageProperties extends AbstractProperties {
    /**
     * ロガー.
     */
    private static final Logger LOGGER = Logger.getLogger(UserMessageProperties.class);

    /**
     * UserMessageProperties唯一のインスタンス.
     */
    private static final UserMessageProperties INSTANCE = new UserMessageProperties();

    private UserMessageProperties() {
        try {
            init();
        } catch (ConfigurationException e) {
            // The failure is only logged, so construction still completes and INSTANCE is created.
            LOGGER.error(e.getMessage(), e);
        }
    }

    /**
     * 初期化.
     * @throws ConfigurationException
     */
    private void init() throws ConfigurationException {
        init("/WEB-INF/config/properties/userMessage.properties");
    }

    public static UserMessageProperties getInstance() {
        return INSTANCE;
    }

    public String getUserMessage(UserMessageType type, Language language, Object[] args) {
        String message = getProperty(getKey(type, language));
        // isBlank also treats a null or whitespace-only message as absent, which triggers the
        // fallback to the default language.
        if (StringUtils.isBlank(message)) {
            message = getProperty(getKey(type, Language.getDefault()));
        }

        return getFormatMessage(message, args);
    }

    public String getUserProfileUrl() {
        return SystemProperties.getInstance().getSystemUrl() + "account";
    }

    public String getWorkProfileUrl(String workId) {
        return SystemProperties.getInstance().getSystemUrl() + "work/" + workId;
    }

    private String getKey(UserMessageType type, Language language) {
        if (type == null || language == null) {
            // This null is passed on unchanged to getProperty.
            return null;
        }

        // For the language code ja and the type key welcome, the key is ja.welcome.
        return language.getCode() + "." + type.getKey();
    }
}
