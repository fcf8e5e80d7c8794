/*
 * Builds public URLs for ideas, works and apps, and recognizes such URLs with regular expressions.
 * The builders append a path segment and the entity's formal id to a base URL read from
 * SystemProperties. The is* checks use String.matches, which needs the whole string to match. The
 * get* extractors go through getGroupValueByUrl, which returns one capture group of the first
 * match or null, and the id extractors turn that group into a Long.
 */
package org.elteren.idea.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.elteren.idea.entity.param.AppId;
import org.elteren.idea.entity.param.IdeaId;
import org.elteren.idea.entity.param.WorkId;

/**
 * リンクデータURL生成・判定クラス.
 */
public class UrlUtil {

    private static final String DATA_URL_PATTERN
            = "^https?://(([a-z0-9-]+[\\.:[a-z0-9-]+]+[/[\\w-]+]*)|localhost:[0-9]+/linkdata)/work/rdf[0-9]{1}s([0-9]{1,9})i$";

    /**
     * The extra (app|run) group moves the id to group 4, which is why getIdeaItemAppIdByUrl reads
     * index 4.
     */
    private static final String APP_URL_PATTERN
            = "^https?://(([a-z0-9-]+[\\.:[a-z0-9-]+]+[/[\\w-]+]*)|localhost:[0-9]+/applinkdata)/(app|run)/app[0-9]{1}s([0-9]{1,9})i$";

    private static final String IDEA_URL_PATTERN
            = "^https?://(([a-z0-9-]+[\\.:[a-z0-9-]+]+[/[\\w-]+]*)|localhost:[0-9]+/linkidea)/idea/idea[0-9]{1}s([0-9]{1,9})i$";

    /**
     * Not anchored. isYouTubeVideoUrl needs the whole string to match, while getYouTubeVideoId
     * uses find and takes the video id from group 1 of the first match.
     */
    private static final String YOUTUBE_URL_PATTERN = "http.*\\*?v=([a-zA-Z0-9_\\-]+)(?:&.)*";

    /**
     * The cite variants add a last group that captures anything after the trailing i, such as a
     * query string.
     */
    private static final String APP_CITE_URL_PATTERN
            = "^https?://(([a-z0-9-]+[\\.:[a-z0-9-]+]+[/[\\w-]+]*)|localhost:[0-9]+/linkdata)/app/app[0-9]{1}s([0-9]{1,9})i(.*)$";

    private static final String DATA_CITE_URL_PATTERN
            = "^https?://(([a-z0-9-]+[\\.:[a-z0-9-]+]+[/[\\w-]+]*)|localhost:[0-9]+/linkdata)/work/rdf[0-9]{1}s([0-9]{1,9})i(.*)$";

    private static final String IDEA_CITE_URL_PATTERN
            = "^https?://(([a-z0-9-]+[\\.:[a-z0-9-]+]+[/[\\w-]+]*)|localhost:[0-9]+/linkidea)/idea/idea[0-9]{1}s([0-9]{1,9})i(.*)$";

    /**
     * Matches create or update URLs that carry a citeWorkId, citeAppId or citeIdeaId part after
     * the path.
     */
    private static final String CITE_IDEA_MERGE_URL_PATTERN
            = "^https?://(([a-z0-9-]+[\\.:[a-z0-9-]+]+[/[\\w-]+]*)|localhost:[0-9]+/linkidea)/(create|update)(.+)cite(Work|App|Idea)Id(.+)$";
    
    private static final String REGEX_URL = "^(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]";

    public static String getIdeaLinkdataUrlByIdeaId(IdeaId ideaId) {
        // The base URL and the segment are joined as they are, so the configured base decides
        // whether a slash comes before idea/.
        return SystemProperties.getInstance().getSystemUrl() + "idea/" + ideaId.getFormalId();
    }

    public static String getLinkdataUrlByWorkId(WorkId workId) {
        return SystemProperties.getInstance().getLinkDataUrl() + "work/" + workId.getFormalId();
    }

    public static String getLinkdataUrlByAppId(AppId appId) {
        return SystemProperties.getInstance().getAppLinkDataUrl() + "app/" + appId.getFormalId();
    }

    /**
     * URLでなければtrueを返す.
     * 
     * @param url URL
     * @return URLでなければtrue
     */
    public static boolean isNotUrl(String url) {
        return !isUrl(url);
    }

    /**
     * URLチェック(http,https,ftp,file)
     * @param url URL
     * @return URLであればtrue
     */
    public static boolean isUrl(String url) {
        // A null url throws NullPointerException here.
        return url.matches(REGEX_URL);
    }

    public static boolean isIdeaItemDataUrl(String url) {
        return url.matches(DATA_URL_PATTERN);
    }

    public static boolean isIdeaItemAppUrl(String url) {
        return url.matches(APP_URL_PATTERN);
    }

    public static boolean isIdeaItemIdeaUrl(String url) {
        return url.matches(IDEA_URL_PATTERN);
    }
    
    public static void main(String[] args) {
        // Prints the merge-URL check for one sample URL.
        boolean r = isCiteIdeaMergeUrl("http://localhost:8080/LinkIdea/update/idea1s2538i?citeWorkId=rdf1s10i&key=123dsdasf324ffss");
        System.out.println(r);
    }

    public static boolean isAppCiteUrl(String url) {
        return url.matches(APP_CITE_URL_PATTERN);
    }

    public static boolean isDataCiteUrl(String url) {
        return url.matches(DATA_CITE_URL_PATTERN);
    }

    public static boolean isIdeaCiteUrl(String url) {
        return url.matches(IDEA_CITE_URL_PATTERN);
    }
    public static boolean isCiteIdeaMergeUrl(String url) {
        return url.matches(CITE_IDEA_MERGE_URL_PATTERN);
    }
    
    /**
     * ドメイン部分を取得する.(リンクデータのドメイン)<br>
     * @param url
     *            URL
     * @return ドメイン
     */
    public static String getIdeaItemDataDomainByUrl(String url) {
        return getGroupValueByUrl(url, DATA_URL_PATTERN, 1);
    }

    /**
     * データIDを取得する.<br>
     * @param url
     *            URL
     * @return データID
     */
    public static Long getIdeaItemDataIdByUrl(String url) {
        String value = getGroupValueByUrl(url, DATA_URL_PATTERN, 3);
        if (value != null) {
            // The group holds one to nine digits, so valueOf always fits in a Long.
            return Long.valueOf(value);
        }
        return null;
    }

    public static String getIdeaItemAppDomainByUrl(String url) {
        return getGroupValueByUrl(url, APP_URL_PATTERN, 1);
    }

    public static Long getIdeaItemAppIdByUrl(String url) {
        String value = getGroupValueByUrl(url, APP_URL_PATTERN, 4);
        if (value != null) {
            return Long.valueOf(value);
        }
        return null;
    }

    public static String getIdeaItemIdeaDomainByUrl(String url) {
        return getGroupValueByUrl(url, IDEA_URL_PATTERN, 1);
    }

    public static Long getIdeaItemIdeaIdByUrl(String url) {
        String value = getGroupValueByUrl(url, IDEA_URL_PATTERN, 3);
        if (value != null) {
            return Long.valueOf(value);
        }
        return null;
    }

    public static boolean isYouTubeVideoUrl(String youtubeUrl) {
        return isMatch(youtubeUrl, YOUTUBE_URL_PATTERN);
    }

    public static String getYouTubeVideoId(String youtubeUrl) {
        return getGroupValueByUrl(youtubeUrl, YOUTUBE_URL_PATTERN, 1);
    }

    private static boolean isMatch(String s, String pattern) {
        try {
            Pattern patt = Pattern.compile(pattern);
            Matcher matcher = patt.matcher(s);
            // A RuntimeException, including the NullPointerException that a null input causes,
            // yields false.
            return matcher.matches();
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static String getGroupValueByUrl(String url, String patternString, int index) {
        Pattern p = Pattern.compile(patternString);
        Matcher m = p.matcher(url);
        // find, unlike matches, accepts a match inside the string; for the anchored patterns the
        // two agree. A null url is not caught here and throws.
        if (m.find()) {
            return m.group(index);
        }
        return null;
    }
}
