package org.elteren.common.util;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.HttpClientBuilder;

/**
 * Small helpers shared by the applications.
 */
public final class LinkCommonUtils {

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
        CredentialsProvider credentials = new BasicCredentialsProvider();
        credentials.setCredentials(AuthScope.ANY, new UsernamePasswordCredentials(user, pwd));
        return HttpClientBuilder.create().setDefaultCredentialsProvider(credentials).build()
                .execute(new HttpGet(url));
    }
}
