/*
 * Exercises HttpGetThread against an in-process HttpServer bound to loopback on a free port. The
 * server records every request line and header set, and answers with a URL-encoded JSON body:
 * status 200 for path /ok and 500 for any other path. request() sends two fixed parameters, waits
 * until either callback has fired, and checks that the callback runs on the main looper. The tests
 * then inspect the recorded query and headers, and check that failure is reported both for an
 * error status and for a port with no listener.
 */
package com.eltatro.diandeows.http;

import static org.junit.Assert.*;

import android.app.Application;
import android.os.Looper;

import com.eltatro.diandeows.ApiConstants;
import com.eltatro.diandeows.hash.ResponseDecoder;
import com.eltatro.diandeows.util.SystemUtils;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Await;
import standin.StandInServer;

/** Requests of HttpGetThread, seen by a loopback server that keeps their headers. */
@RunWith(RobolectricTestRunner.class)
public class HttpGetThreadTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Copy-on-write lists, because the server's handler threads append while the test thread
	 * reads.
	 */
	private final List<String> uris = new CopyOnWriteArrayList<String>();
	private final List<Headers> headers = new CopyOnWriteArrayList<Headers>();
	private HttpServer http;

	@Before
	public void setUp() throws Exception {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/", ex -> {
			uris.add(ex.getRequestMethod() + " " + ex.getRequestURI());
			headers.add(ex.getRequestHeaders());
			// Only the exact path /ok succeeds; the test below uses /bad to get a 500.
			int code = ex.getRequestURI().getPath().equals("/ok") ? 200 : 500;
			// The body is sent URL-encoded, yet onSuccess is expected to receive the decoded JSON
			// text, so the response is decoded before it is handed on.
			StandInServer.send(ex, code, "text/plain", URLEncoder.encode("{\"code\":\"103\"}", StandardCharsets.UTF_8));
			ex.close();
		});
		http.start();
	}

	@After
	public void tearDown() {
		http.stop(0);
	}

	/** Runs one request: {onSuccess's text, onFailure's text}, each checked to be on the main thread. */
	private String[] request(String url) {
		// Slot 0 receives the onSuccess text and slot 1 the onFailure text; exactly one is
		// expected to become non-null.
		String[] answer = new String[2];
		ParamList params = new ParamList();
		// A value with a space and an ampersand shows the encoding: it must arrive as a+b%26c, as
		// asserted in the test.
		params.getItems().add(new KeyValue("adid", "a b&c", null));
		params.getItems().add(new KeyValue("pkg", "x.y", null));
		new HttpGetThread(app).startRequest(params, url, new ResultListener() {
			public void onSuccess(String response) {
				assertSame(Looper.getMainLooper(), Looper.myLooper());
				answer[0] = response;
			}

			public void onFailure(String message) {
				assertSame(Looper.getMainLooper(), Looper.myLooper());
				answer[1] = message;
			}
		});
		Await.until("answer", () -> answer[0] != null || answer[1] != null);
		return answer;
	}

	private String base() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	@Test
	public void getCarriesParamsAndSignedHeaders() {
		// Two requests, so that the KX headers of the first and second can be compared.
		for (int i = 0; i < 2; i++) {
			assertArrayEquals(new String[] { "{\"code\":\"103\"}", null }, request(base() + "ok"));
		}
		assertEquals("GET /ok?adid=a+b%26c&pkg=x.y", uris.get(0));
		Headers h = headers.get(0);
		// SN and AI carry the device's serial number and Android id exactly as SystemUtils reports
		// them.
		assertEquals(SystemUtils.getSerialNumber(app), h.getFirst("SN"));
		assertEquals(SystemUtils.getAndroidId(app), h.getFirst("AI"));
		// KX is encrypted with SECRET_KEY; once decrypted it must be eight alphanumerics, a '#',
		// and then the device id.
		String kx = ResponseDecoder.decrypt(ApiConstants.SECRET_KEY, h.getFirst("KX"));
		// Pattern.quote keeps any regex characters in the device id literal.
		assertTrue(kx, Pattern.matches("[0-9A-Za-z]{8}#" + Pattern.quote(SystemUtils.getDeviceId(app)), kx));
		// a new serial in each request
		assertNotEquals(kx, ResponseDecoder.decrypt(ApiConstants.SECRET_KEY, headers.get(1).getFirst("KX")));
	}

	@Test
	public void errorAnswerAndRefusedConnectionFail() throws Exception {
		assertArrayEquals(new String[] { null, "请求失败" }, request(base() + "bad"));
		int port;
		// A socket is bound and then closed at once, leaving a loopback port that nothing listens
		// on, so the connection is refused.
		try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = closed.getLocalPort();
		}
		// A refused connection produces the same failure text as the HTTP 500 answer.
		assertArrayEquals(new String[] { null, "请求失败" }, request("http://127.0.0.1:" + port + "/"));
	}
}
