/*
 * Blocking HTTP helpers that return a response body as a UTF-8 string. request passes to post with
 * no data. post sends its bytes, reads the body only on a 200 answer, and turns every other
 * status, timeout or exception into null.
 */
package com.base.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetUtils {

    /**
     * HTTP GET.
     *
     * @return the body, or null when the request fails
     */
    public static String request(String url) {
        return post(url, null);
    }

    /**
     * HTTP POST of the given bytes (a GET when there are none).
     *
     * @return the body, or null when the request fails
     */
    public static String post(String url, byte[] data) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // The connection may take 10 s to open and each read may wait 20 s. A stalled server
            // ends in a timeout, which gives a null result.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            if (data != null) {
                // setDoOutput switches HttpURLConnection to POST. Fixed-length streaming sends
                // data.length as Content-Length and skips buffering the body.
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(data.length);
                OutputStream out = connection.getOutputStream();
                out.write(data);
                out.close();
            }
            // Any status other than 200 gives null, including other 2xx codes such as 201 or 204.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            // All bytes are gathered before decoding, so a multi-byte UTF-8 character split across
            // two 4096-byte reads still decodes whole.
            return out.toString("UTF-8");
        } catch (Throwable e) {
            // Catching Throwable turns every failure, errors included, into the same null that a
            // non-200 status gives.
            return null;
        } finally {
            if (connection != null) {
                // disconnect runs on every path, including the early null returns.
                connection.disconnect();
            }
        }
    }
}
