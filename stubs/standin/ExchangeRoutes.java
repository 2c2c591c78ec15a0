// Stand-in for the exchange server (promoted apps) that the library's com.umeng part talks to:
// the promoter list of a slot, page by page, the report endpoint and a landing page, each answer
// computed from the request's query. GET /xp/promoters?slot_id=S[&page_index=N][&sid=..]:
// slot "fail" (or none) -> {"status":0}; slot "single" -> 1 promoter; any other slot -> 4 promoters
// on pages 1-3, then []. GET /xp/report?action_type=..&promoters=id,..: {"status":1} (0 when either
// is missing). GET /xp/page?promoter=ID: the landing page.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

class ExchangeRoutes {
	/** Pages of promoters a slot has; a later page_index gets an empty list. */
	static final int PAGES = 3;
	/** Promoters on each page (slot "single": one). */
	static final int PER_PAGE = 4;
	private static final int[] ANIM_IN = { 7, 8, 3, 6 };
	private static final String[] COLOURS = { "3366cc", "cc6633", "339966", "996699" };

	static boolean handle(StandInServer server, HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = StandInServer.query(ex);
		if (path.equals("/xp/promoters")) {
			StandInServer.send(ex, 200, "application/json", promoters(server, q));
		} else if (path.equals("/xp/report")) {
			// A report names its action and at least one promoter.
			boolean ok = q.containsKey("action_type") && !q.getOrDefault("promoters", "").isEmpty();
			StandInServer.send(ex, 200, "application/json", "{\"status\":" + (ok ? 1 : 0) + "}");
		} else if (path.equals("/xp/page")) {
			String id = q.getOrDefault("promoter", "");
			StandInServer.send(ex, 200, "text/html", "<html><body><h1>Promoted app " + html(id) + "</h1>"
					+ "<a href=\"" + server.base() + "file/" + 2048 + ".apk\">Download</a></body></html>");
		} else {
			return false;
		}
		return true;
	}

	/** page_index absent or 0 is page 1; promoter ids are slot-page-n, n from 0. */
	private static String promoters(StandInServer server, Map<String, String> q) {
		String slot = q.getOrDefault("slot_id", "");
		if (slot.isEmpty() || slot.equals("fail")) {
			return "{\"status\":0}";
		}
		String sid = q.getOrDefault("sid", "");
		int page = Math.max(1, Integer.parseInt(q.getOrDefault("page_index", "1")));
		int count = page > PAGES ? 0 : slot.equals("single") ? 1 : PER_PAGE;
		StringBuilder sb = new StringBuilder("{\"status\":1,\"sid\":\"")
				.append(esc(sid.isEmpty() ? "sid-" + slot : sid)).append("\",\"promoters\":[");
		for (int n = 0; n < count; n++) {
			String id = slot + "-" + page + "-" + n;
			int size = 1024 * (page * 10 + n + 1);
			int landing = n % 3;
			String url = landing == 0 ? server.base() + "file/" + size + ".apk"
					: landing == 1 ? server.base() + "xp/page?promoter=" + URLEncoder.encode(id, StandardCharsets.UTF_8) : "tel:5550" + page + n;
			sb.append(n > 0 ? "," : "").append("{\"promoter\":\"").append(esc(id))
					.append("\",\"title\":\"App ").append(page).append('.').append(n)
					.append("\",\"ad_words\":\"Try app ").append(page).append('.').append(n)
					.append("\",\"icon\":\"").append(server.base()).append("img/icon_").append(page).append('_').append(n).append(".png?c=").append(COLOURS[n])
					.append("\",\"img\":\"").append(server.base()).append("img/banner_").append(page).append('_').append(n).append(".png?c=").append(COLOURS[3 - n])
					.append("\",\"url\":\"").append(esc(url))
					.append("\",\"app_package_name\":\"com.example.promoted.p").append(page).append('n').append(n)
					.append("\",\"size\":").append(size)
					.append(",\"display_type\":").append(n == 1 ? 1 : 0)
					.append(",\"anim_in\":").append(ANIM_IN[n])
					.append(",\"landing_type\":").append(landing).append('}');
		}
		return sb.append("]}").toString();
	}

	private static String esc(String s) {
		StringBuilder sb = new StringBuilder();
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\') {
				sb.append('\\').append(c);
			} else if (c < 0x20) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	private static String html(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
