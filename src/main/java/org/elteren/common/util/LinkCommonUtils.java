package org.elteren.common.util;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.log4j.Logger;

import com.google.gson.Gson;

/**
 * Small helpers shared by the applications.
 */
public final class LinkCommonUtils {

    private static final Logger LOGGER = Logger.getLogger(LinkCommonUtils.class);

    private LinkCommonUtils() {
    }

    /**
     * Returns the path of the settings file of the running environment:
     * dir/baseName.&lt;environment&gt;.ext, where the environment is the system property
     * "link.environment", else the "config.environment" setting of the library.
     */
    public static String getConfigFilePath(String dir, String baseName, String ext) {
        String environment = System.getProperty("link.environment", LinkCommonProperties.get("config.environment"));
        return dir + "/" + baseName + "." + environment + "." + ext;
    }

    /**
     * URL-encodes the value in the given charset.
     */
    public static String getEncodeValue(String value, String charset) {
        try {
            return URLEncoder.encode(value, charset);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Sends a GET to the URL with the given user and password as Basic credentials and returns
     * the response, whose entity the caller reads.
     */
    public static HttpResponse executeHttpCommand(String url, String user, String pwd) throws IOException {
        return executeHttpRequest(new HttpGet(url), user, pwd);
    }

    /**
     * Sends the request with the given user and password as Basic credentials and returns the
     * response, whose entity the caller reads.
     */
    public static HttpResponse executeHttpRequest(HttpUriRequest request, String user, String pwd) throws IOException {
        CredentialsProvider credentials = new BasicCredentialsProvider();
        credentials.setCredentials(AuthScope.ANY, new UsernamePasswordCredentials(user, pwd));
        return HttpClientBuilder.create().setDefaultCredentialsProvider(credentials).build().execute(request);
    }

    /**
     * GETs the URL like executeHttpCommand and reads its answer, a JSON array, into a list; an
     * empty list when the server cannot be reached or does not answer 200, which is logged.
     */
    public static <T> List<T> getJsonList(String url, String user, String pwd, Class<T[]> type) {
        try {
            HttpResponse response = executeHttpCommand(url, user, pwd);
            try (Reader reader = new InputStreamReader(response.getEntity().getContent(), "UTF-8")) {
                if (response.getStatusLine().getStatusCode() == 200) {
                    return new ArrayList<>(Arrays.asList(new Gson().fromJson(reader, type)));
                }
                LOGGER.error(url + ": HTTP " + response.getStatusLine().getStatusCode());
            }
        } catch (IOException e) {
            LOGGER.error(e.getMessage(), e);
        }
        return new ArrayList<>();
    }
}
