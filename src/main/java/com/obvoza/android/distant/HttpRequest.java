/*
 * Sends one form POST to the quiz server and returns what came back as an HttpData. The params are
 * URL-encoded into a UTF-8 body that is written with a fixed length. The status is checked before
 * anything is read: a code of 400 or more becomes an IOException. Otherwise the headers, the
 * cookies from Set-Cookie and the body are collected, and the connection is disconnected whether
 * the call returns or throws.
 */
package com.obvoza.android.distant;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Sends the requests to the quiz server.
 */
class HttpRequest {

    /**
     * Posts the params as a form
     * @param url address of the server
     * @param params form fields
     * @return the answer's body, headers and cookies
     * @throws IOException on no connection or an error answer
     */
    public static HttpData post(String url, Hashtable<String, String> params) throws IOException {
        // Pairs follow the Hashtable's iteration order, not the order they were put in. Hashtable
        // holds no null key or value, so URLEncoder never gets a null.
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // The separator goes before every pair but the first: {a=1, b="x y"} gives
            // "a=1&b=x+y".
            if (form.length() > 0)
                form.append('&');
            form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        // The body is encoded before connecting so that its byte length is known for the
        // fixed-length mode below.
        byte[] body = form.toString().getBytes("UTF-8");

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // This length must match the number of bytes written just after.
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();

            // The status is read first, so an error answer throws before any header or body is
            // read, and its body is dropped.
            int code = connection.getResponseCode();
            if (code >= 400)
                throw new IOException("HTTP " + code + " from " + url);

            HttpData data = new HttpData();
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                // The status line comes with a null name
                if (header.getKey() == null)
                    continue;
                // The values of a repeated header are joined into one entry: two Set-Cookie values
                // become "a=1, b=2". The cookie parsing below still walks the separate values.
                data.headers.put(header.getKey(), String.join(", ", header.getValue()));
                // Header names can come in any case, so the match ignores case.
                if (header.getKey().equalsIgnoreCase("Set-Cookie")) {
                    for (String value : header.getValue())
                        for (HttpCookie cookie : HttpCookie.parse(value))
                            data.cookies.put(cookie.getName(), cookie.getValue());
                }
            }

            InputStream in = connection.getInputStream();
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length;
            // Reads 1 KB at a time until the end of the stream.
            while ((length = in.read(buffer)) > 0)
                content.write(buffer, 0, length);
            in.close();
            // The body is decoded as UTF-8, whatever charset the answer declares.
            data.content = content.toString("UTF-8");
            return data;
        } finally {
            connection.disconnect();
        }
    }
}
