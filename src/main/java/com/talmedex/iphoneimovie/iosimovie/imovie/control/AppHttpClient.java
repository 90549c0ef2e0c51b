/*
 * Sends HTTP requests in two ways. request encrypts a JSON body and POSTs it to the zone URL plus
 * the action id; it runs on the calling thread, so Android forbids calling it from the main
 * thread. requestGiphy and requestTranslate both go through get, which runs the GET on a new
 * thread and posts the outcome to the main looper. Both paths share read, which accepts only
 * status 200 and decodes the body as UTF-8.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.control;

import android.os.Handler;
import android.os.Looper;

import com.talmedex.iphoneimovie.iosimovie.imovie.control.callback.DataCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xvideo.videoeditor.database.ConfigServer;

import com.bellalio.videoeditor.videomaker.VsCommunity.Api.VSCommunityConfig;

import security.crypto.codec.util.DesUtils;
import security.crypto.codec.util.KeyUtils;

/**
 * Plain HTTP calls: GETs answered on the main thread, and the app server's encrypted POST
 * answered in the calling thread.
 */
public class AppHttpClient {
    /**
     * In milliseconds, used for both the connect and the read timeout: 15 000 ms each.
     */
    private static final int TIME_OUT = 15 * 1000;

    /**
     * POSTs the JSON, encrypted as every request to the app server, to the given action. A failed
     * request answers an empty body.
     */
    public static String request(String actionId, String json) {
        try {
            // The key is derived again on every call from the configured key, mode and charset,
            // and its text is turned into UTF-8 bytes for DesUtils.encrypt.
            byte[] key = KeyUtils.getPrivateKey(VSCommunityConfig.CURRENT_PUBLIC_KEY, VSCommunityConfig.CURRENT_ENCRYPTION_MODE, VSCommunityConfig.DEFAULT_CHARSET).getBytes("UTF-8");
            byte[] body = DesUtils.encrypt(key, json.getBytes("UTF-8"));
            HttpURLConnection http = (HttpURLConnection) new URL(ConfigServer.getZoneUrl(false) + actionId).openConnection();
            http.setConnectTimeout(TIME_OUT);
            http.setReadTimeout(TIME_OUT);
            http.setDoOutput(true);
            http.setRequestMethod("POST");
            http.setRequestProperty("Content-Type", "application/octet-stream");
            OutputStream out = http.getOutputStream();
            out.write(body);
            out.close();
            return read(http);
        } catch (Exception e) {
            // Every failure, from key setup to a non-200 status, ends here as the empty string, so
            // a caller can't tell an error from an empty reply.
            return "";
        }
    }

    public static void requestGiphy(String url, DataCallback callback) {
        get(url, callback);
    }

    public static void requestTranslate(String url, DataCallback callback) {
        get(url, callback);
    }

    /** GETs the URL in the background and hands the body, or the failure, to the main thread. */
    private static void get(final String url, final DataCallback callback) {
        // Built on the calling thread but bound to the main looper, so both callbacks run on the
        // main thread whichever thread calls get.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
                    http.setConnectTimeout(TIME_OUT);
                    http.setReadTimeout(TIME_OUT);
                    final String body = read(http);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(body);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            // String.valueOf turns a null message into the text "null" instead of
                            // passing null on.
                            callback.onFailed(String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        }).start();
    }

    private static String read(HttpURLConnection http) throws Exception {
        // Any status but 200, other 2xx codes included, throws here, so get reports it through
        // onFailed and request returns the empty string.
        if (http.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + http.getResponseCode());
        }
        InputStream in = http.getInputStream();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        in.close();
        return new String(bos.toByteArray(), "UTF-8");
    }
}
