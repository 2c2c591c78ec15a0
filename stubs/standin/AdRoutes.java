// Stand-in for the ad server (the ad part of StandInServer): answers the library's ad requests
// from what each request carries. Paths and codes mirror ApiConstants and the code classes of
// com.eltatro.diandeows (copied here so the stand-in builds on its own). JSON answers are
// URL-encoded, as HttpGetThread URL-decodes what it reads.
//
// Ad ids (slot -> what it gives):
//   banner-1  banner slot (adtype 3): state 103, an ad sized to the request (105)
//   insert-1  interstitial slot (adtype 4): state 103, an ad sized to the request (105)
//   full-1    full-screen slot (adtype 5): state 103, an ad sized to the request (105)
//   closed-1  closed slot: 102 on state and ad requests
//   empty-1   open slot (103) with no ad: 104
//   nopage-1  open slot (103) whose ad has a null html5Str: 105
//   bad-1     unreadable (cut-off JSON) answers on state and ad requests
//   any other id: 101 (unknown slot). A known slot asked with another adtype, or without a
//   positive aw/ah, has no ad (104).
// An ad's ids: cid "c-<id>", sourcekey "sk-<id>", rid "r<n>-<id>", pkgName "standin.app.<id
// without '-'>"; its page is ad/page?id=..&w=..&h=.. (an image with width/height="100%"), its
// landing page ad/landing?id=.. links base()+"file/30001.apk".
// Received/impression reports (ibreceived.php, ibimpression.php): 111 when cid, sourcekey and rid
// name one known ad, else 110. Conversion (acallback.php): 109 when they do and pkg is the ad's
// pkgName, else 108. A click (ibclick.php) with such ids redirects (302) to the landing page,
// else 404.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

class AdRoutes {

	private static final String[] AD_IDS = { "banner-1", "insert-1", "full-1" };
	private static final String[] COLOURS = { "3366cc", "339966", "cc6633" };
	private static final int FILE_SIZE = 30001;
	private static final AtomicInteger requestCount = new AtomicInteger();

	static boolean handle(StandInServer server, HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = StandInServer.query(ex);
		String id = q.getOrDefault("adid", "");
		String ad = adOf(q);
		switch (path) {
		case "/ibstates.php":
			json(ex, slotAnswer(id) != null ? slotAnswer(id) : code("103"));
			return true;
		case "/ibrequest.php":
			requestAd(server, ex, q, id);
			return true;
		case "/ibreceived.php":
		case "/ibimpression.php":
			json(ex, code(ad != null ? "111" : "110"));
			return true;
		case "/acallback.php":
			json(ex, code(ad != null && pkgName(ad).equals(q.get("pkg")) ? "109" : "108"));
			return true;
		case "/ibclick.php":
			if (ad == null) {
				StandInServer.send(ex, 404, "text/plain", "unknown ad");
			} else {
				ex.getResponseHeaders().set("Location", server.base() + "ad/landing?id=" + ad);
				StandInServer.send(ex, 302, "text/plain", "");
			}
			return true;
		case "/ad/page":
			int type = indexOf(q.get("id"));
			if (type < 0) {
				StandInServer.send(ex, 404, "text/plain", "unknown ad");
			} else {
				StandInServer.send(ex, 200, "text/html", "<html><body style=\"margin:0\">\n<img src=\"" + server.base()
						+ "img/" + q.get("id") + ".png?c=" + COLOURS[type] + "\" width=\"100%\" height=\"100%\">\n</body></html>");
			}
			return true;
		case "/ad/landing":
			if (indexOf(q.get("id")) < 0) {
				StandInServer.send(ex, 404, "text/plain", "unknown ad");
			} else {
				StandInServer.send(ex, 200, "text/html", "<html><body><h1>" + q.get("id") + "</h1>\n<a href=\"" + server.base()
						+ "file/" + FILE_SIZE + ".apk\">Download</a>\n</body></html>");
			}
			return true;
		default:
			return false;
		}
	}

	/** The answer of a slot that gives no ad whatever is asked (closed, unreadable, unknown), or null. */
	private static String slotAnswer(String id) {
		if ("closed-1".equals(id)) {
			return code("102");
		} else if ("bad-1".equals(id)) {
			return "{\"code\":\"105\",\"html5Str\":";
		}
		return indexOf(id) >= 0 || "empty-1".equals(id) || "nopage-1".equals(id) ? null : code("101");
	}

	private static void requestAd(StandInServer server, HttpExchange ex, Map<String, String> q, String id)
			throws IOException {
		int i = indexOf(id);
		int w = number(q.get("aw")), h = number(q.get("ah"));
		if (slotAnswer(id) != null) {
			json(ex, slotAnswer(id));
		} else if ("nopage-1".equals(id)) {
			json(ex, "{\"code\":\"105\",\"html5Str\":null}");
		} else if (i < 0 || !String.valueOf(i + 3).equals(q.get("adtype")) || w <= 0 || h <= 0) {
			json(ex, code("104"));
		} else {
			json(ex, "{\"code\":\"105\",\"html5Str\":\"" + server.base() + "ad/page?id=" + id + "&w=" + w + "&h=" + h
					+ "\",\"aw\":\"" + w + "\",\"ah\":\"" + h + "\",\"cid\":\"c-" + id + "\",\"sourcekey\":\"sk-" + id
					+ "\",\"rid\":\"r" + requestCount.incrementAndGet() + "-" + id + "\",\"pkgName\":\"" + pkgName(id) + "\"}");
		}
	}

	/** The known ad named by the request's cid, sourcekey and rid (all of one ad), or null. */
	private static String adOf(Map<String, String> q) {
		String cid = q.getOrDefault("cid", "");
		String ad = cid.startsWith("c-") ? cid.substring(2) : "";
		return indexOf(ad) >= 0 && ("sk-" + ad).equals(q.get("sourcekey"))
				&& q.getOrDefault("rid", "").matches("r\\d+-" + ad) ? ad : null;
	}

	private static String code(String code) {
		return "{\"code\":\"" + code + "\"}";
	}

	private static String pkgName(String id) {
		return "standin.app." + id.replace("-", "");
	}

	private static int indexOf(String id) {
		for (int i = 0; i < AD_IDS.length; i++) {
			if (AD_IDS[i].equals(id)) {
				return i;
			}
		}
		return -1;
	}

	private static int number(String s) {
		try {
			return Integer.parseInt(s);
		} catch (RuntimeException e) {
			return -1;
		}
	}

	private static void json(HttpExchange ex, String body) throws IOException {
		StandInServer.send(ex, 200, "application/json", URLEncoder.encode(body, StandardCharsets.UTF_8));
	}
}
