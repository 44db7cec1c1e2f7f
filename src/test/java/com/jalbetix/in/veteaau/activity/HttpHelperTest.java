/*
 * Checks HttpHelper's request methods against an HttpServer that each test starts fresh on a
 * loopback port. The /echo handler answers with the method, raw query, Content-Type and body it
 * received, so each assertion reads straight off how the helper built the request, while /error
 * always answers 500. Method code 1 yields a GET in the echo and 2 a POST.
 */
package com.jalbetix.in.veteaau.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** HttpHelper against a loopback server that answers with what it received. */
@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {
    /**
     * The second value holds spaces and an ampersand, so the expected strings prove the encoding:
     * it must arrive as Oxicams+%26+co, or the & would split it into a third pair.
     */
    private final List<NameValuePair> params = Arrays.<NameValuePair>asList(
            new BasicNameValuePair("drug_name", "NSAIDs"), new BasicNameValuePair("drug_sname", "Oxicams & co"));
    private HttpServer server;
    private String url;

    @Before
    public void serve() throws IOException {
        // Port 0 lets the system pick a free port, which url reads back once the server has
        // started.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/echo", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            // A missing query or Content-Type prints as null, which is why GET expectations hold
            // null in the header slot and POST ones in the query slot.
            byte[] echo = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " "
                    + exchange.getRequestHeaders().getFirst("Content-Type") + " " + body).getBytes();
            exchange.sendResponseHeaders(200, echo.length);
            exchange.getResponseBody().write(echo);
            exchange.close();
        });
        server.createContext("/error", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void getAppendsTheParamsAfterAQuestionMark() {
        // The echo adds no newline, so the trailing newline in each expected string comes from the
        // helper's reading of the body.
        assertEquals("GET drug_name=NSAIDs&drug_sname=Oxicams+%26+co null \n",
                new HttpHelper().sendRequest(url + "/echo", 1, params));
    }

    @Test
    public void postSendsTheParamsFormEncoded() {
        assertEquals("POST null application/x-www-form-urlencoded; charset=ISO-8859-1 drug_name=NSAIDs&drug_sname=Oxicams+%26+co\n",
                new HttpHelper().sendRequest(url + "/echo", 2, params));
    }

    @Test
    public void requestWithoutParamsKeepsTheUrlsOwnQuery() {
        assertEquals("GET drug_name=NSAIDs null \n", new HttpHelper().requestWithoutParams(url + "/echo?drug_name=NSAIDs", 1));
    }

    @Test
    public void readUrlGivesNullOnAnHttpErrorStatus() {
        assertNull(new HttpHelper().readUrl(url + "/error", 1));
    }

    @Test
    public void aFailedRequestGivesNullNotTheBodyOfTheOneBefore() {
        HttpHelper helper = new HttpHelper();
        assertEquals("GET null null \n", helper.requestWithoutParams(url + "/echo", 1));
        // With the server stopped the second call cannot connect; the null proves the helper keeps
        // no body from the call before.
        server.stop(0);
        assertNull(helper.requestWithoutParams(url + "/echo", 1));
    }
}
