/*
 * Holds the application's system configuration in one eagerly created instance and hands out
 * settings by property key. Building that instance first loads the environment-specific properties
 * file and then the shared common file, both through the inherited init(String). Only after both
 * files are loaded does it register each configured OpenID or OAuth login provider with
 * LoginProviderLogic. Most getters pass their matching field together with a key to an inherited
 * typed helper. The callback, provider and video-service getters read their key directly, and
 * provider settings are found by putting the provider's name in front of a fixed key suffix.
 */
package org.elteren.idea.util;

import java.util.List;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.log4j.Logger;
import org.elteren.common.entity.type.LoginProviderType;
import org.elteren.common.logic.login.LoginProviderLogic;
import org.elteren.common.util.LinkCommonUtils;

/**
 * Final with a private constructor, so INSTANCE is the only object, and every caller shares the
 * configuration it loaded.
 */
public final class SystemProperties extends AbstractProperties {
    /**
     * ロガー.
     */
    private static final Logger LOGGER = Logger.getLogger(SystemProperties.class);

    /**
     * SystemProperties唯一のインスタンス.
     */
    private static final SystemProperties INSTANCE = new SystemProperties();

    /**
     * アクセスログ.
     */
    private Boolean accesslog;

    private String systemUrl;

    private Boolean systemTestMode;

    private String linkdataUrl;

    private String appLinkdataUrl;

    private String citydataUrl;

    private String secretKey;

    private String systemDomain;

    private String validExtensions;

    private String velocityResourcePath;

    private String facebookCommunityConsumerKey;

    private String facebookCommunityConsumerSecret;

    private String googleContactCallback;

    private String linkdataWorkUrlSuffix;

    private String linkdataWorkImageUrlSuffix;

    private String linkdataWorkErrorImageUrl;

    private String linkdataAppUrlSuffix;

    private String linkdataAppImageUrlSuffix;

    private String linkdataAppErrorImageUrl;

    private String linkdataUserUrlSuffix;

    private String linkdataUserImageUrlSuffix;

    private String linkdataUserErrorImageUrl;

    private Integer listPageSize;

    private Integer grantListPageSize;

    private String testServerPostfix;

    private String newsSystemTestServerDomain;

    private String newsSystemTestServerUserName;

    private String newsSystemTestServerPwd;

    private String newsFeedSystemUrl;

    private String userLinkDataSystemUrl;

    private String externalHost;

    private String mailSupportSenderAddress;

    private String captchaPublicKey;

    private String captchaPrivateKey;

    private List<Long> pickupGroupIdeaIds;
    
    private SystemProperties() {
        try {
            init();
        } catch (ConfigurationException e) {
            // Wraps the checked failure in an Error. Because this runs while INSTANCE is being
            // initialized, class initialization fails, and later uses of the class raise
            // NoClassDefFoundError.
            throw new AssertionError(e);
        }
    }

    /**
     * システムプロパティを取得.
     * @return システムプロパティ
     */
    public static SystemProperties getInstance() {
        return INSTANCE;
    }

    /**
     * 初期化.
     * @throws ConfigurationException
     */
    private void init() throws ConfigurationException {
        // Environment file first, common file second. Both must be loaded before
        // initLoginProviders runs, because it reads the provider list and the per-provider keys
        // from them.
        init(getConfigPath());
        init(getCommonConfigPath());

        initLoginProviders();
    }

    private void initLoginProviders() {
        // Set once, before any provider is added, from the key callbak.URL.
        LoginProviderLogic.setCallbackUrl(getCallbackURL());

        List<String> providerNames = getServiceProviderNameList();
        // Each listed name becomes the key prefix for that provider. For example, the name example
        // is looked up as example.serviceProvider.id, example.serviceProvider.type and so on.
        for (String name : providerNames) {
            // Read before the try, so anything this lookup throws is not caught by the handlers
            // below and leaves the loop and the constructor.
            int id = getServiceProviderId(name);
            try {
                // Enum.valueOf throws IllegalArgumentException when the type string names no
                // constant and NullPointerException when it is null. Both are caught below and
                // logged, and the loop then moves on to the next provider.
                LoginProviderType type = LoginProviderType.valueOf(getServiceProviderType(name));
                switch (type) {
                    case OPENID:
                        // Besides the id and name, OpenID needs only the discovery URL.
                        String discoveryURL = getDiscoveryURL(name);
                        LoginProviderLogic.addOpenIdProvider(id, name, discoveryURL);
                        break;
                    case OAUTH:
                        // OAuth reads six settings under the same prefix: the base, request-token,
                        // user-authorization and access-token URLs, plus the consumer key and
                        // secret.
                        String baseURL = getServiceProviderBaseURL(name);
                        String requestTokenURL = getServiceProviderRequestTokenURL(name);
                        String userAuthorizationURL = getServiceProviderUserAuthorizationURL(name);
                        String accessTokenURL = getServiceProviderUserAccessTokenURL(name);
                        String consumerKey = getConsumerKey(name);
                        String consumerSecret = getConsumerSecret(name);
                        LoginProviderLogic.addOAuthProvider(id, name, baseURL, requestTokenURL, userAuthorizationURL,
                                accessTokenURL, consumerKey, consumerSecret);
                        break;
                    default:
                        // Any LoginProviderType constant other than OPENID and OAUTH is logged and
                        // not registered.
                        LOGGER.error("Undefined Auth Type :" + type.toString());
                        break;
                }
            } catch (IllegalArgumentException e) {
                LOGGER.error(e.getMessage(), e);
            } catch (NullPointerException e) {
                LOGGER.error(e.getMessage(), e);
            }
        }
    }

    private String getCommonConfigPath() {
        // A fixed path that is the same in every environment, unlike the one getConfigPath builds
        // through LinkCommonUtils.
        return "/WEB-INF/config/properties/system.common.properties";
    }

    /**
     * 環境ごとの設定ファイルのパスを返す.
     * @return ファイルパス
     */
    private String getConfigPath() {
        return LinkCommonUtils.getConfigFilePath("/WEB-INF/config/properties", "system", "properties");
    }

    /**
     * アクセスログを取得.
     * @return アクセスログ
     */
    public boolean isAccesslog() {
        // Like the other field-backed getters, passes its field and its key to the inherited typed
        // helper, which produces the returned value.
        return getBoolean(accesslog, "idea.linkdata.accesslog");
    }

    public String getSystemUrl() {
        return getString(systemUrl, "idea.linkdata.system.url");
    }
    
    public String getSystemDomain() {
    	return getString(systemDomain, "idea.linkdata.system.domain");
	}

    public boolean isSystemTestMode() {
        return getBoolean(systemTestMode, "idea.linkdata.system.testMode");
    }

    public String getLinkDataUrl() {
        return getString(linkdataUrl, "linkdata.url");
    }

    public String getAppLinkDataUrl() {
        return getString(appLinkdataUrl, "app.linkdata.url");
    }

    public String getCitydataUrl() {
        return getString(citydataUrl, "citydata.url");
    }

    public String getValidExtensions() {
        return getString(validExtensions, "file.upload.valid.extensions");
    }

    public String getSecretKey() {
        return getString(secretKey, "secret.key");
    }

    public String getVelocityResourcePath() {
        return getString(velocityResourcePath, "velocity.resource.path");
    }

    public String getFacebookConsumerKey() {
        return getString(facebookCommunityConsumerKey, "facebook.consumerKey");
    }

    public String getFacebookConsumerSecret() {
        return getString(facebookCommunityConsumerSecret, "facebook.consumerSecret");
    }

    public String getGoogleContactCallback() {
        return getString(googleContactCallback, "google.contact.callback.url");
    }

    public String getCallbackURL() {
        // Has no backing field, so the key is read on each call. The key text callbak.URL must
        // appear exactly so in the properties file.
        return getString("callbak.URL");
    }

    public List<String> getServiceProviderNameList() {
        // The names under this key drive initLoginProviders. A provider whose name is absent here
        // is never registered, even if its other keys exist.
        return getList("serviceProvider.names");
    }

    public int getServiceProviderId(String prefix) {
        // prefix is a provider name; for example, example gives the key
        // example.serviceProvider.id.
        return getInt(prefix + ".serviceProvider.id");
    }

    public String getServiceProviderType(String prefix) {
        return getString(prefix + ".serviceProvider.type");
    }

    public String getDiscoveryURL(String prefix) {
        // Read only for providers whose type is OPENID.
        return getString(prefix + ".discoveryURL");
    }

    public String getServiceProviderBaseURL(String prefix) {
        return getString(prefix + ".serviceProvider.baseURL");
    }

    public String getServiceProviderRequestTokenURL(String prefix) {
        return getString(prefix + ".serviceProvider.requestTokenURL");
    }

    public String getServiceProviderUserAuthorizationURL(String prefix) {
        return getString(prefix + ".serviceProvider.userAuthorizationURL");
    }

    public String getServiceProviderUserAccessTokenURL(String prefix) {
        return getString(prefix + ".serviceProvider.accessTokenURL");
    }

    public String getConsumerKey(String prefix) {
        // Read only for OAUTH providers, together with the consumer secret and the serviceProvider
        // URL keys.
        return getString(prefix + ".consumerKey");
    }

    public String getConsumerSecret(String prefix) {
        return getString(prefix + ".consumerSecret");
    }

    public String getLinkdataWorkUrlSuffix() {
        return getString(linkdataWorkUrlSuffix, "linkdata.work.url.suffix");
    }
    
    public String getLinkdataWorkImageUrlSuffix() {
        return getString(linkdataWorkImageUrlSuffix, "linkdata.work.image.url.suffix");
    }
    
    public String getLinkdataWorkErrorImageUrl() {
        return getString(linkdataWorkErrorImageUrl, "linkdata.work.error.image.url");
    }

    public String getLinkdataAppUrlSuffix() {
        return getString(linkdataAppUrlSuffix, "linkdata.app.url.suffix");
    }
    
    public String getLinkdataAppImageUrlSuffix() {
        return getString(linkdataAppImageUrlSuffix, "linkdata.app.image.url.suffix");
    }
    
    public String getLinkdataAppErrorImageUrl() {
        return getString(linkdataAppErrorImageUrl, "linkdata.app.error.image.url");
    }
    
    public String getLinkdataUserUrlSuffix() {
        return getString(linkdataUserUrlSuffix, "linkdata.user.url.suffix");
    }

    public String getLinkdataUserImageUrlSuffix() {
        return getString(linkdataUserImageUrlSuffix, "linkdata.user.image.url.suffix");
    }
    
    public String getLinkdataUserErrorImageUrl() {
        return getString(linkdataUserErrorImageUrl, "linkdata.user.error.image.url");
    }
    
    public int getListPageSize() {
        // Returned as a primitive int via the inherited getInt.
        return getInt(listPageSize, "list.page.size");
    }
    
    public int getGrantListPageSize() {
        return getInt(grantListPageSize, "grant.list.page.size");
    }

    public String getYouTubeStartUrl() {
        // This getter and the three video-service getters after it have no backing field and read
        // their key on every call.
        return getString("you.tube.start.url");
    }

    public String getGoogleApiKey() {
        return getString("google.api.key");
    }

    public String getYouTubeVideoInfoExtractUrl() {
        return getString("youtube.api.video.info.url");
    }

    public String getSlideShareSlideInfoExtractUrl() {
        return getString("slideshare.api.slide.info.url");
    }

    public String getNewsFeedSystemUrl() {
        return getString(newsFeedSystemUrl, "news.feedsystem.url");
    }
    
    public String getExternalHost() {
        return getString(externalHost, "external.host");
    }

    public String getTestServerPostFix() {
        return getString(testServerPostfix, "testserver.postfix");
    }

    public String getNewsSystemTestServerDomain() {
        return getString(newsSystemTestServerDomain, "news.system.test.domain");
    }

    public String getNewsSystemTestServerUserName() {
        return getString(newsSystemTestServerUserName, "news.system.test.server.username");
    }

    public String getNewsSystemTestServerPwd() {
        return getString(newsSystemTestServerPwd, "news.system.test.server.pwd");
    }

    public String getUserLinkDataSystemUrl() {
        return getString(userLinkDataSystemUrl, "user.linkdata.url");
    }

    public String getMailSupportSenderAddress() {
        return getString(mailSupportSenderAddress, "mail.support.sender.address");
    }

    public String getCaptchaPublicKey() {
        return getString(captchaPublicKey, "captcha.key.public");
    }

    public String getCaptchaPrivateKey() {
        return getString(captchaPrivateKey, "captcha.key.private");
    }

    public List<Long> getPickUpGroupIdeaIds() {
        // This signature declares the element type Long; the conversion from the property text
        // happens in the inherited getList.
        return getList(pickupGroupIdeaIds, "idea.home.pickup.group.ids");
    }

}
