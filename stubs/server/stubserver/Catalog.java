/*
 * Catalog: the server replacement's view of stubs/catalog.json (MVs, singers, categories, sites, channels,
 * specials, hot keys, service lines, the current app version). Every answer of StubServer is computed here
 * from it and the request values. See StubServer.java for the formats.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the parsed catalog and turns it, together with request values, into the text of each
 * server answer: JSON for categories, ranks, singers, hot keys, specials, update and app records,
 * and XML for site settings, flvcat results and service lines. The constructor splits the root
 * into lists of MVs, singers, sites and categories and indexes singers by id. The other methods
 * read those fields. Values per MV, such as singer, language, time and popularity rank, are worked
 * out on each call rather than stored. Paged answers cut their sorted lists with page.
 */
final class Catalog {
	final JSONObject root, app;
	final List<JSONObject> mvs, singers, sites, categories;
	final Map<Long, JSONObject> singerById = new HashMap<Long, JSONObject>();

	/**
	 * A missing "app" object throws a JSONException, but missing lists just become empty through
	 * list. If two singers share an id, the later one replaces the earlier one in singerById.
	 */
	Catalog(JSONObject root) throws JSONException {
		this.root = root;
		app = root.getJSONObject("app");
		mvs = list(root, "mvs");
		singers = list(root, "singers");
		sites = list(root, "sites");
		categories = list(root, "categories");
		for (JSONObject s : singers)
			singerById.put(s.getLong("id"), s);
	}

	/**
	 * optJSONArray gives null for a missing key or a value that is not an array, so the result is
	 * empty. getJSONObject throws if an element is not an object.
	 */
	static List<JSONObject> list(JSONObject o, String key) throws JSONException {
		List<JSONObject> l = new ArrayList<JSONObject>();
		JSONArray a = o.optJSONArray(key);
		for (int i = 0; a != null && i < a.length(); i++)
			l.add(a.getJSONObject(i));
		return l;
	}

	/**
	 * Both bounds are clamped to the list. For example, with 10 items, start 8 and rows 5 give
	 * subList(8,10). Start -3 counts as 0, and start 12 gives an empty subList(10,10).
	 */
	static <T> List<T> page(List<T> l, int start, int rows) {
		return l.subList(Math.min(Math.max(start, 0), l.size()), Math.min(Math.max(start, 0) + Math.max(rows, 0), l.size()));
	}

	// ---- values derived from an MV

	JSONObject singer(JSONObject mv) {
		// optLong gives 0 when "singer" is absent, so such an MV resolves to a singer with id 0 if
		// the catalog has one, and otherwise to null.
		return singerById.get(mv.optLong("singer"));
	}

	String singerName(JSONObject mv) {
		JSONObject s = singer(mv);
		return s == null ? "" : s.optString("name");
	}

	int language(JSONObject mv) {
		JSONObject s = singer(mv);
		return s == null ? 0 : s.optInt("lang");
	}

	/**
	 * The result is the catalog epoch plus whole days in milliseconds. For example, day 3 adds
	 * 259200000.
	 */
	long time(JSONObject mv) {
		return root.optLong("epoch") + mv.optLong("day") * 86400000L;
	}

	/**
	 * The rank is 1 plus the number of MVs with a higher count, and on equal counts the lower id
	 * ranks first. For example, ids 1, 2, 3 with counts 50, 80, 80 rank 3, 1, 2. Each call scans
	 * every MV.
	 */
	int popularity(JSONObject mv) {
		int rank = 1;
		for (JSONObject o : mvs)
			if (o.optLong("count") > mv.optLong("count") || (o.optLong("count") == mv.optLong("count") && o.optLong("id") < mv.optLong("id")))
				rank++;
		return rank;
	}

	/**
	 * An unknown code gives an empty object, so callers' optString and optInt reads yield "" and 0
	 * instead of failing.
	 */
	JSONObject site(String code) {
		for (JSONObject s : sites)
			if (s.optString("code").equals(code))
				return s;
		return new JSONObject();
	}

	/**
	 * Maps Solr sort field names onto derived values. A missing type counts as 4, and any other
	 * name reads the MV's own field, or 0 when it is absent.
	 */
	long sortValue(JSONObject mv, String field) {
		switch (field) {
		case "reservedint1": return popularity(mv);
		case "lastmodify": case "createtime": return time(mv);
		case "language": return language(mv);
		case "type": return mv.optInt("type", 4);
		default: return mv.optLong(field);
		}
	}

	/** The texts a Solr field holds for an MV; pinyin fields hold the syllables, the joined form and the initials. */
	List<String> fieldValues(JSONObject mv, String field) {
		List<String> l = new ArrayList<String>();
		JSONObject s = singer(mv);
		// A field name not listed below leaves the list empty.
		switch (field) {
		case "singer": l.add(singerName(mv)); break;
		case "assetName": case "lowercaseassetname": l.add(mv.optString("name")); break;
		case "pinyinassetname": pinyin(mv.optString("py"), l); break;
		case "pinyinsinger": pinyin(s == null ? "" : s.optString("py"), l); break;
		case "id": l.add(String.valueOf(mv.optLong("id"))); break;
		case "type": l.add(String.valueOf(mv.optInt("type", 4))); break;
		case "language": l.add(String.valueOf(language(mv))); break;
		case "reservedstr2": l.add(mv.optString("site")); break;
		case "reservedstr1": l.add(site(mv.optString("site")).optString("name")); break;
		}
		return l;
	}

	/**
	 * For example, "zhou jie lun" adds "zhou jie lun", "zhoujielun" and "zjl". An empty py adds
	 * "", "" and "". Only spaces are removed for the joined form, although the split also breaks
	 * on other whitespace.
	 */
	static void pinyin(String py, List<String> l) {
		StringBuilder initials = new StringBuilder();
		for (String w : py.trim().split("\\s+"))
			if (!w.isEmpty())
				initials.append(w.charAt(0));
		l.add(py);
		l.add(py.replace(" ", ""));
		l.add(initials.toString());
	}

	/**
	 * Unlike the opt reads elsewhere, getLong and getString throw if id, name, page, site or
	 * poster is missing.
	 */
	JSONObject mvJson(JSONObject mv) throws JSONException {
		return new JSONObject().put("id", mv.getLong("id")).put("assetname", mv.getString("name"))
				.put("playurl", mv.getString("page")).put("singer", singerName(mv))
				.put("lastmodifystamp", time(mv)).put("resourcescode", mv.getString("site")).put("oplusphoto", mv.getString("poster"));
	}

	// ---- endpoints

	String categories() throws JSONException {
		JSONArray a = new JSONArray();
		// The image base is required. Each category's picture URLs are built from its id, which is
		// also sent as its index.
		String images = root.getString("images");
		for (JSONObject c : categories) {
			int id = c.getInt("id");
			a.put(new JSONObject().put("id", id).put("index", id).put("type", c.getInt("type")).put("typename", c.getString("typename"))
					.put("oplusphoto", images + "/category/" + id + ".png").put("smallphoto", images + "/category/" + id + "_s.png"));
		}
		return a.toString();
	}

	String siteConfig() throws JSONException {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<DOCUMENT><sites>");
		// Each text value passes through StubServer.xml before insertion. A missing referer or
		// bitratelevel is written as 0, and each entry of match becomes one match element.
		for (JSONObject s : sites) {
			sb.append("<site><code>").append(StubServer.xml(s.getString("code"))).append("</code><name>").append(StubServer.xml(s.getString("name")))
					.append("</name><referer>").append(s.optInt("referer")).append("</referer><filetype>").append(StubServer.xml(s.getString("filetype")))
					.append("</filetype><bitratelevel>").append(s.optInt("bitratelevel")).append("</bitratelevel><urlrules>");
			JSONArray m = s.getJSONArray("match");
			for (int i = 0; i < m.length(); i++)
				sb.append("<match>").append(StubServer.xml(m.getString(i))).append("</match>");
			sb.append("</urlrules></site>");
		}
		return sb.append("</sites></DOCUMENT>").toString();
	}

	String channels() throws JSONException {
		JSONArray rows = new JSONArray();
		// One row is made per series of each channel. Series ids not found in the MVs are skipped,
		// and a row's playurl is that of its first resolved part, or "" when none resolve.
		for (JSONObject ch : list(root, "channels")) {
			for (JSONObject series : list(ch, "series")) {
				JSONArray parts = new JSONArray();
				JSONArray ids = series.getJSONArray("mvs");
				for (int i = 0; i < ids.length(); i++) {
					JSONObject mv = mv(ids.getLong(i));
					if (mv != null)
						parts.put(new JSONObject().put("title", singerName(mv) + " - " + mv.getString("name")).put("playurl", mv.getString("page")));
				}
				rows.put(new JSONObject().put("channelid", ch.getInt("id")).put("channelname", ch.getString("name"))
						.put("programid", ch.getLong("programid")).put("title", series.getString("title"))
						.put("playurl", parts.length() > 0 ? parts.getJSONObject(0).getString("playurl") : "").put("contentlist", parts));
			}
		}
		return new JSONObject().put("response", rows).toString();
	}

	JSONObject mv(long id) {
		for (JSONObject mv : mvs)
			if (mv.optLong("id") == id)
				return mv;
		return null;
	}

	/**
	 * The catalog id is compared as text against the trimmed request value, so " 7 " matches
	 * category 7 of the given type. Type 2 is used for boards and type 1 for languages.
	 */
	boolean isCategory(String id, int type) {
		for (JSONObject c : categories)
			if (String.valueOf(c.optInt("id")).equals(id.trim()) && c.optInt("type") == type)
				return true;
		return false;
	}

	static boolean contains(JSONArray a, long v) {
		for (int i = 0; a != null && i < a.length(); i++)
			if (a.optLong(i) == v)
				return true;
		return false;
	}

	/**
	 * Only when toptype names a board category are MVs filtered by their "boards" list. In that
	 * case the trimmed value is numeric, because it matched a category id. Any other toptype
	 * returns every MV.
	 */
	String rank(String toptype, int start, int rows) throws JSONException {
		boolean board = isCategory(toptype, 2);
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject mv : mvs)
			if (!board || contains(mv.optJSONArray("boards"), Long.parseLong(toptype.trim())))
				l.add(mv);
		l.sort(Comparator.comparingInt(this::popularity));
		JSONArray a = new JSONArray();
		List<JSONObject> p = page(l, start, rows);
		for (int i = 0; i < p.size(); i++)
			a.put(mvJson(p.get(i)).put("count", p.get(i).optLong("count")).put("topsort", start + i + 1));
		return a.toString();
	}

	/**
	 * The sum of counts over every MV whose singer field is this singer's id.
	 */
	long hotness(JSONObject singer) {
		long dr = 0;
		for (JSONObject mv : mvs)
			if (mv.optLong("singer") == singer.optLong("id"))
				dr += mv.optLong("count");
		return dr;
	}

	List<JSONObject> hotSingers() {
		List<JSONObject> l = new ArrayList<JSONObject>(singers);
		// The negated hotness sorts descending. List.sort is stable, so singers with equal hotness
		// keep their catalog order.
		l.sort(Comparator.comparingLong((JSONObject s) -> -hotness(s)));
		return l;
	}

	List<JSONObject> singersByLanguage(String language) {
		// A value that is not a type-1 category, such as an unknown id, disables the filter and
		// returns every singer.
		boolean lang = isCategory(language, 1);
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject s : singers)
			if (!lang || String.valueOf(s.optInt("lang")).equals(language.trim()))
				l.add(s);
		return l;
	}

	static String firstLetter(JSONObject s) {
		String py = s.optString("py").trim().toLowerCase();
		return py.isEmpty() ? "" : py.substring(0, 1);
	}

	/**
	 * average is integer division of the summed count by the singer's MV count, or 0 with no MVs.
	 * For example, 250 over 3 MVs gives 83.
	 */
	String singerList(List<JSONObject> l, int start, int rows) throws JSONException {
		JSONArray a = new JSONArray();
		for (JSONObject s : page(l, start, rows)) {
			long dr = hotness(s);
			int n = 0;
			for (JSONObject mv : mvs)
				if (mv.optLong("singer") == s.optLong("id"))
					n++;
			a.put(new JSONObject().put("id", s.getLong("id")).put("singer", s.getString("name")).put("singerpic", s.getString("pic"))
					.put("firstletter", firstLetter(s)).put("letter", firstLetter(s).toUpperCase()).put("stype", s.optInt("stype"))
					.put("language", s.optInt("lang")).put("average", n == 0 ? 0 : dr / n).put("dr", dr));
		}
		return a.toString();
	}

	String hotKeys() throws JSONException {
		JSONArray a = new JSONArray(), keys = root.getJSONArray("hotkeys");
		// Ids are 1-based positions in the hotkeys array.
		for (int i = 0; i < keys.length(); i++)
			a.put(new JSONObject().put("id", i + 1).put("singer", keys.getString(i)));
		return a.toString();
	}

	/**
	 * A letter starting with a digit matches every singer whose pinyin starts with any digit.
	 * Otherwise the first letter must match exactly, so an empty letter matches singers with empty
	 * pinyin.
	 */
	String searchSinger(String language, String letter) throws JSONException {
		String want = letter.trim().toLowerCase();
		boolean digits = want.isEmpty() ? false : Character.isDigit(want.charAt(0));
		JSONArray a = new JSONArray();
		for (JSONObject s : singersByLanguage(language)) {
			String fl = firstLetter(s);
			if (digits ? !fl.isEmpty() && Character.isDigit(fl.charAt(0)) : fl.equals(want))
				a.put(new JSONObject().put("id", s.getLong("id")).put("singerpic", s.getString("pic")).put("singername", s.getString("name")));
		}
		return new JSONObject().put("list", a).toString();
	}

	/**
	 * Only the special whose id equals the trimmed request id is used, and an unknown id gives
	 * "{}". Its MVs are those whose singer language is in the special's list, sorted newest first
	 * with ties by ascending id. total counts them before paging.
	 */
	String special(String id, int start, int rows) throws JSONException {
		for (JSONObject sp : list(root, "specials")) {
			if (!String.valueOf(sp.getLong("id")).equals(id.trim()))
				continue;
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject mv : mvs)
				if (contains(sp.getJSONArray("languages"), language(mv)))
					l.add(mv);
			l.sort(Comparator.comparingLong((JSONObject mv) -> -time(mv)).thenComparingLong(mv -> mv.optLong("id")));
			JSONArray a = new JSONArray();
			for (JSONObject mv : page(l, start, rows))
				a.put(mvJson(mv));
			return new JSONObject().put("special", new JSONObject().put("total", l.size())
					.put("props", new JSONObject().put("title", sp.getString("title"))).put("list", a)).toString();
		}
		return "{}";
	}

	String flvcat(String sourceUrl) throws JSONException {
		JSONObject found = null;
		// The loop does not stop at a match, so the last MV with this page URL wins.
		for (JSONObject mv : mvs)
			if (mv.getString("page").equals(sourceUrl.trim()))
				found = mv;
		JSONArray streams = found == null ? null : found.optJSONArray("streams");
		boolean ok = streams != null && streams.length() > 0;
		// Only the first comma-separated entry of the site's filetype is sent. An unmatched URL
		// gives an empty filetype, resultcode 1 and no flvurl elements.
		String filetype = found == null ? "" : site(found.getString("site")).optString("filetype").split(",")[0];
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<DOCUMENT><resultcode>").append(ok ? 0 : 1)
				.append("</resultcode><filetype>").append(StubServer.xml(filetype)).append("</filetype><videotype>1</videotype><isRealfilepath>")
				.append(ok ? 1 : 0).append("</isRealfilepath><referer>").append(StubServer.xml(sourceUrl)).append("</referer><valid>")
				.append(ok ? 1 : 0).append("</valid><flvinfolist>");
		for (int i = 0; ok && i < streams.length(); i++)
			sb.append("<flvurl>").append(StubServer.xml(streams.getString(i))).append("</flvurl>");
		return sb.append("</flvinfolist></DOCUMENT>").toString();
	}

	String updateConfig(int appVersion) throws JSONException {
		// update is true only when the client's version code is below the catalog's.
		return new JSONObject().put("update", appVersion < app.getInt("versionCode")).put("umeng", app.optInt("umeng"))
				.put("advice", app.optString("advice")).put("versionCode", app.getInt("versionCode")).toString();
	}

	String appRecord() throws JSONException {
		JSONObject o = new JSONObject();
		// app.get throws if any of these keys is missing.
		for (String k : new String[] { "appName", "packageName", "versionName", "versionCode", "description", "downloadUrl", "apkName" })
			o.put(k, app.get(k));
		return o.toString();
	}

	String lines() throws JSONException {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<DOCUMENT><services>");
		for (JSONObject l : list(root, "lines")) {
			// The same escaped address fills both the value and the address elements.
			String address = StubServer.xml(l.getString("address"));
			sb.append("<service><name>").append(StubServer.xml(l.getString("name"))).append("</name><value>").append(address)
					.append("</value><address>").append(address).append("</address></service>");
		}
		return sb.append("</services></DOCUMENT>").toString();
	}
}
