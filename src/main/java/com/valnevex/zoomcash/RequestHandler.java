/*
 * Sends HTTP requests and reads the whole reply as one string: a POST with the map's pairs
 * form-encoded in UTF-8, or a GET to the URL with the query appended. Both use read, and both turn
 * any IOException into an empty string, so a caller can't tell an unreachable server or an error
 * status from an empty reply.
 */
package com.valnevex.zoomcash;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class RequestHandler {

    // POSTs the map form-encoded; returns the reply, or "" when the server can't be reached
    public String sendPostRequest(String requestURL, HashMap<String, String> postDataParams) {
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> entry : postDataParams.entrySet()) {
                // The separator goes before every pair but the first, so an empty map sends an
                // empty body; the order of pairs is the HashMap's. For example, {name=Asha Rao}
                // gives name=Asha+Rao. A null key or value makes URLEncoder throw
                // NullPointerException, which this catch does not take.
                if (body.length() > 0) body.append('&');
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(requestURL).openConnection();
            conn.setRequestMethod("POST");
            // getOutputStream opens the connection and sends the headers, so setDoOutput and the
            // Content-Type must be set before it.
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream os = conn.getOutputStream()) {
                os.write(body.toString().getBytes("UTF-8"));
            }
            return read(conn);
        } catch (IOException e) {
            return "";
        }
    }

    public String sendGetRequestParam(String requestURL, String query) {
        try {
            // The query is appended as it is, so the caller supplies the leading ? and encodes the
            // values.
            return read((HttpURLConnection) new URL(requestURL + query).openConnection());
        } catch (IOException e) {
            return "";
        }
    }

    private String read(HttpURLConnection conn) throws IOException {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"))) {
            String line;
            // readLine drops line breaks, so a reply of several lines comes back joined with
            // nothing between them.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        }
        return sb.toString();
    }
}
