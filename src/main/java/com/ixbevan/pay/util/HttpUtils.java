/*
 * Sends form-encoded POST requests and reads the whole reply as UTF-8 text. The public post tries
 * the main URL and then the backup, and logs each failure through Logger. Callers therefore get
 * back text instead of catching errors.
 */
package com.ixbevan.pay.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

    private static String logTag = "IXHttp";

    /**
     * POSTs the form body to url and, when that fails, to backupUrl. Returns the reply's text, or
     * "" when both fail.
     */
    public static String post(Context context, String url, String backupUrl, String body) {
        try {
            // Any failure moves on to the backup, including a status of 400 or more, since
            // getInputStream then throws IOException.
            return post(url, body);
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
        try {
            return post(backupUrl, body);
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
        return "";
    }

    private static String post(String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Each attempt may wait up to 10 s to connect and 10 s per read, so trying the backup
            // adds to that wait.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            // The body is sent as UTF-8, so non-ASCII fields such as a Chinese system version
            // still post intact.
            out.write(body.getBytes("UTF-8"));
            out.close();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                reply.write(buffer, 0, n);
            }
            in.close();
            return reply.toString("UTF-8");
        } finally {
            // Runs on success and on failure, releasing the connection.
            connection.disconnect();
        }
    }

}
