/*
 * Turns a POST of string fields into an Observable of the parsed reply. request wraps postForm and
 * Gson parsing in fromCallable on the io scheduler; the shorter overloads pass an empty header
 * map. postForm URL-encodes the params as a form body, sends them with the headers and reads the
 * reply as UTF-8 text. Gson then maps that text to the caller's Type, with a dedicated adapter for
 * JSONObject fields.
 */
package com.bridatec.base.common.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Posts form fields to the server and parses its JSON reply into the given type, on
 * Schedulers.io(). A failed request (no connection, HTTP error, unreadable body) arrives as a null
 * item, never as an error. The rsa, zip and encrypt flags are all off in this app; the body is
 * sent and read as plain text.
 */
public class HttpClient {
    private static HttpClient instance;

    /**
     * Gson has no built-in mapping for org.json.JSONObject, so this adapter re-parses the
     * element's JSON text. Bad text becomes a JsonParseException, which request turns into a null
     * item.
     */
    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(JSONObject.class, new JsonDeserializer<JSONObject>() {
                @Override
                public JSONObject deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
                    try {
                        return new JSONObject(json.toString());
                    } catch (JSONException e) {
                        throw new JsonParseException(e);
                    }
                }
            })
            .create();

    /**
     * The context argument is unused. synchronized makes concurrent first calls share one
     * instance.
     */
    public static synchronized HttpClient getInstance(Context context) {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    /**
     * encrypt lands in the isRsa slot, with isZip and isEncryptResponse false; request reads none
     * of the three flags.
     */
    public Observable post(String url, Type type, Map<String, String> params, boolean encrypt) {
        return request(url, type, params, Collections.<String, String>emptyMap(), encrypt, false, false);
    }

    public Observable request(String url, Type type, Map<String, String> params, boolean isRsa, boolean isZip, boolean isEncryptResponse) {
        return request(url, type, params, Collections.<String, String>emptyMap(), isRsa, isZip, isEncryptResponse);
    }

    public Observable request(final String url, final Type type, final Map<String, String> params, final Map<String, String> headers,
                              boolean isRsa, boolean isZip, boolean isEncryptResponse) {
        // Nothing is sent until subscription, and each subscription repeats the whole request.
        return Observable.fromCallable(new Callable<Object>() {
            @Override
            public Object call() {
                try {
                    // An empty reply body also makes Gson return null, so subscribers cannot tell
                    // it from a failure.
                    return gson.fromJson(postForm(url, params, headers), type);
                } catch (Exception e) {
                    return null;
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    private String postForm(String url, Map<String, String> params, Map<String, String> headers) throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Null values are dropped rather than encoded. For example, {a=1, b=null, c=x y} gives
            // a=1&c=x+y, in the map's iteration order.
            if (entry.getValue() == null) {
                continue;
            }
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Both timeouts are 15 seconds. A timeout throws and ends as a null item.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Any status but 200, other 2xx codes included, is treated as failure before the body
            // is read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                StringBuilder reply = new StringBuilder();
                InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
                char[] buffer = new char[4096];
                // read blocks until it gets at least one char or returns -1, so the loop ends only
                // at end of stream.
                for (int n; (n = reader.read(buffer)) > 0; ) {
                    reply.append(buffer, 0, n);
                }
                return reply.toString();
            }
        } finally {
            // Runs on every path, after the try-with-resources blocks have closed their streams.
            connection.disconnect();
        }
    }
}
