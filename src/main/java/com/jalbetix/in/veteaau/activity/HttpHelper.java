/*
 * Makes blocking HTTP requests and returns the response body as text, or null when the request or
 * the read fails. readUrl uses HttpURLConnection and sends a GET; sendRequest uses Apache
 * DefaultHttpClient, posting a form for method 2 and sending a GET with a query string for method
 * 1, and keeps its stream and body in static fields that every instance shares. Both read the body
 * line by line and end each line with a newline. The calls block, so the callers shown run them
 * inside AsyncTask background methods.
 */
package com.jalbetix.in.veteaau.activity;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpHelper {
    private static final String logTag = HttpHelper.class.getSimpleName();

    /**
     * Static, so shared by every HttpHelper; sendRequest resets it and the body at the start of
     * each call.
     */
    static InputStream responseStream = null;
    static String responseBody;

    /**
     * Reads the whole stream as text using the platform default charset; readLine drops each
     * terminator and a '\n' is appended instead, so "a\r\nb" becomes "a\nb\n". The stream is
     * closed in every case, and an IOException part way returns what was read so far.
     */
    private String readStream(InputStream stream) {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(stream));
        StringBuilder stringBuilder = new StringBuilder();

        String line;
        try {
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line).append('\n');
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Return the data read from the stream
        return stringBuilder.toString();
    }

    /**
     * Returns the body of a GET to urlString, or null when the URL is malformed or any exception
     * is thrown; every request is a GET, whatever requestType holds.
     */
    public String readUrl(String urlString, int requestType) {

        HttpURLConnection httpURLConnection ;

        try {
            URL url = new URL(urlString);
            httpURLConnection = (HttpURLConnection) url.openConnection();

            httpURLConnection.setRequestMethod("GET");

            // Buffer the connection's input stream
            InputStream inputStream = new BufferedInputStream(httpURLConnection.getInputStream());

            // readStream closes the buffered stream, and closing it closes the connection's input
            // stream beneath it.
            return readStream(inputStream);
        } catch (MalformedURLException e) {
            Log.e(logTag, "MalformedURLException: " + e.getMessage());
        } catch (ProtocolException e) {
            Log.e(logTag, "ProtocolException: " + e.getMessage());
        } catch (IOException e) {
            Log.e(logTag, "IOException: " + e.getMessage());
        } catch (Exception e) {
            Log.e(logTag, "Exception: " + e.getMessage());
        }

        // Reached only after one of the catches above has logged the failure.
        return null;

    }

    /**
     * Sends the request, reads the body as UTF-8 text and returns it, or null when the request or
     * the read fails. With GET and params, the query is appended to url; with POST, it becomes the
     * form body.
     */
    public String sendRequest(String url, int method, List<NameValuePair> params) {
        // A failed request leaves both null, so it reads no earlier stream and returns null.
        responseStream = null;
        responseBody = null;

        try {

            // A new client per call, so no cookies or pooled connections carry over from one call
            // to the next.
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpResponse httpResponse = null;
            HttpEntity httpEntity;

            // Checking http request method type (2 = POST, 1 = GET)
            if (method == 2) {
                HttpPost httpPost = new HttpPost(url);

                // adding post params
                if (params != null) {
                    // Sent as an application/x-www-form-urlencoded body; with null params the POST
                    // has no body.
                    httpPost.setEntity(new UrlEncodedFormEntity(params));
                }

                httpResponse = httpClient.execute(httpPost);
            } else if (method == 1) {

                // appending params to url
                if (params != null) {
                    String paramString = URLEncodedUtils.format(params, "utf-8");
                    url += "?" + paramString;
                }
                HttpGet httpGet = new HttpGet(url);

                httpResponse = httpClient.execute(httpGet);
            }

            // Get the Entity from the httResponse
            httpEntity = httpResponse.getEntity();

            // httpEntity is content returned by URl and create inputstream from it
            responseStream = httpEntity.getContent();

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // This second block runs even when the request failed; with responseStream null, building
        // the reader throws and the catch below logs it.
        try {

            //  Buffered reader is created using the inputstream we received
            BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream, "UTF-8"), 8);
            StringBuilder sb = new StringBuilder();

            String line;
            // Each line loses its terminator and gets '\n', so a non-empty body always ends with a
            // newline.
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            responseBody = sb.toString(); // converting string builder object into String
        } catch (Exception e) {
            // Catches any failure, the null stream included; responseBody then keeps the null set
            // at the start.
            Log.e("Buffer Error", "Error: " + e.toString());
        } finally {
            // Closed after a failed read too, which hands the client's connection back.
            if (responseStream != null) {
                try {
                    responseStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return responseBody;
    }

    /**
     * Same as sendRequest with null params, so a GET uses the URL as given and a POST has no body.
     */
    public String requestWithoutParams(String url, int method) {
        return sendRequest(url, method, null);
    }
}
