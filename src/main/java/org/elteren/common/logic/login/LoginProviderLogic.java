/*
 * Collects each provider as a String array whose third entry names its protocol, OPENID or OAUTH,
 * and whose last entry is the callback URL set at that moment.
 */
package org.elteren.common.logic.login;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Registry of the external login providers, filled once at startup from the settings.
 */
public final class LoginProviderLogic {

    private static String callbackUrl;

    private static final List<String[]> PROVIDERS = Collections.synchronizedList(new ArrayList<String[]>());

    private LoginProviderLogic() {
    }

    /**
     * Must run before the add methods, because each copies the current callbackUrl into its entry;
     * later changes do not update existing entries.
     */
    public static void setCallbackUrl(String url) {
        callbackUrl = url;
    }

    public static void addOpenIdProvider(int id, String name, String discoveryUrl) {
        PROVIDERS.add(new String[] {String.valueOf(id), name, "OPENID", discoveryUrl, callbackUrl});
    }

    public static void addOAuthProvider(int id, String name, String baseUrl, String requestTokenUrl,
            String userAuthorizationUrl, String accessTokenUrl, String consumerKey, String consumerSecret) {
        PROVIDERS.add(new String[] {String.valueOf(id), name, "OAUTH", baseUrl, requestTokenUrl,
                userAuthorizationUrl, accessTokenUrl, consumerKey, consumerSecret, callbackUrl});
    }
}
