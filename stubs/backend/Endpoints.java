/*
 * Backend stand-in (see Backend): what each endpoint does with the store. An endpoint is named by
 * the last segment of the app's URL, without ".do".
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class Endpoints {

	private Endpoints() {
	}

	static JsonObject ok() {
		JsonObject o = new JsonObject();
		o.addProperty("STATUS", "1");
		o.addProperty("ERROR", "");
		return o;
	}

	static JsonObject error(String status, String message) {
		JsonObject o = new JsonObject();
		o.addProperty("STATUS", status);
		o.addProperty("ERROR", message);
		return o;
	}

	static JsonObject answer(Backend b, String name, Map<String, String> p) {
		switch (name) {
		case "app_add_pic":
			return pictures(b, p);
		case "app_getquarters":
			return quarters(b, p);
		case "app_login":
			return login(b, p);
		case "app_get_yzm":
			return smsCode(b, p);
		case "app_firstedit_mm":
			return setPassword(b, p, true);
		case "app_up_mm":
			return setPassword(b, p, false);
		case "app_ssplist":
			return posts(b, p);
		case "app_shfwlb_list":
			return list(b.store.getAsJsonArray("categories"));
		case "app_shwf_list":
			return range(b.store.getAsJsonArray("merchants"), p, o -> o.get("XMBH").getAsString().equals(p.get("XMBH"))
					&& o.get("SJLXBH").getAsString().equals(p.get("SJLXBH")));
		case "app_tzgglist":
			return range(notices(b, p), p, o -> o.get("GGLX").getAsString().equals(p.get("GGLX")));
		case "app_tzggmx":
			return notice(b, p);
		default:
			return error("0", "接口不存在: " + name);
		}
	}

	private static JsonObject pictures(Backend b, Map<String, String> p) {
		JsonArray data = new JsonArray();
		JsonArray names = b.store.getAsJsonObject("pictures").getAsJsonArray(p.get("GGLX"));
		for (JsonElement name : names == null ? new JsonArray() : names) {
			JsonObject o = new JsonObject();
			o.add("TPDZ", name);
			data.add(o);
		}
		JsonObject reply = ok();
		reply.add("DATA", data);
		return reply;
	}

	private static JsonObject quarters(Backend b, Map<String, String> p) {
		JsonObject account = b.account(p.get("ZHSJH"));
		if (account == null) {
			return error("0", "该手机号未注册");
		}
		JsonArray data = new JsonArray();
		for (JsonElement q : b.store.getAsJsonArray("quarters")) {
			if (account.getAsJsonArray("XMBH").contains(q.getAsJsonObject().get("XMBH"))) {
				data.add(q);
			}
		}
		JsonObject reply = ok();
		reply.add("DATA", data);
		return reply;
	}

	private static JsonObject login(Backend b, Map<String, String> p) {
		JsonObject account = b.account(p.get("ZHSJH"));
		if (account == null) {
			return error("0", "该手机号未注册");
		}
		if ("2".equals(p.get("LOGIN_TYPE"))) {
			return ok();
		}
		if (!account.get("ZHZT").getAsString().equals("1")) {
			return error("3", "账号未激活，请先激活");
		}
		if (!account.get("DLMM").getAsString().equals(p.get("DLMM"))) {
			return error("2", "密码错误");
		}
		JsonObject reply = ok();
		for (String key : new String[] { "ZHXM", "ZHNC", "ZHLX", "ZHZT", "ZHTXURL", "YXDZ", "XB" }) {
			reply.add(key, account.get(key));
		}
		reply.add("DATA", account.get("rooms"));
		return reply;
	}

	private static JsonObject smsCode(Backend b, Map<String, String> p) {
		if (b.account(p.get("SJH")) == null) {
			return error("0", "该手机号未注册");
		}
		String code = String.format("%06d", new java.util.Random().nextInt(1000000));
		b.smsCodes.put(p.get("SJH"), code);
		Backend.log("SMS code for " + p.get("SJH") + ": " + code);
		return ok();
	}

	/** Activates the account (first) or resets its password, when the SMS code is right. */
	private static JsonObject setPassword(Backend b, Map<String, String> p, boolean first) {
		JsonObject account = b.account(p.get("DQSJH"));
		if (account == null) {
			return error("0", "该手机号未注册");
		}
		String code = b.smsCodes.get(p.get("DQSJH"));
		if (code == null || !code.equals(p.get("YZM"))) {
			return error("0", "验证码错误");
		}
		if (first == account.get("ZHZT").getAsString().equals("1")) {
			return error("0", first ? "账号已激活，请直接登录" : "账号未激活，请先激活");
		}
		b.smsCodes.remove(p.get("DQSJH"));
		account.addProperty("DLMM", p.get("PASSWORD"));
		account.addProperty("ZHZT", "1");
		JsonObject reply = ok();
		reply.addProperty("ERROR", first ? "激活成功，请登录" : "密码修改成功");
		return reply;
	}

	/** The current time as the server writes it: yyyyMMddHHmmss and milliseconds. */
	static String now() {
		return new java.text.SimpleDateFormat("yyyyMMddHHmmssSSS").format(new java.util.Date());
	}

	/** Whether the time is older than QSSJ; a QSSJ of whole seconds takes in all of that second. */
	static boolean olderThan(String time, String qssj) {
		return time.compareTo(qssj.length() == 14 ? qssj + "999" : qssj) < 0;
	}

	/** The newest TS items of the list that are older than QSSJ, newest first; an error when none. */
	static JsonObject page(JsonArray items, String timeField, Map<String, String> p,
			java.util.function.Predicate<JsonObject> keep) {
		java.util.List<JsonObject> list = new java.util.ArrayList<JsonObject>();
		for (JsonElement e : items) {
			JsonObject o = e.getAsJsonObject();
			if (keep.test(o) && olderThan(o.get(timeField).getAsString(), p.get("QSSJ"))) {
				list.add(o);
			}
		}
		list.sort((x, y) -> y.get(timeField).getAsString().compareTo(x.get(timeField).getAsString()));
		if (list.isEmpty()) {
			return error("0", "没有更多数据了");
		}
		JsonArray data = new JsonArray();
		for (JsonObject o : list.subList(0, Math.min(list.size(), Integer.parseInt(p.get("TS"))))) {
			data.add(o);
		}
		JsonObject reply = ok();
		reply.add("DATA", data);
		return reply;
	}

	private static JsonObject posts(Backend b, Map<String, String> p) {
		JsonArray posts = new JsonArray();
		for (JsonElement e : b.store.getAsJsonArray("posts")) {
			JsonObject post = e.getAsJsonObject().deepCopy();
			post.add("TP", post.get("TP1"));
			posts.add(post);
		}
		return page(posts, "FBSJ", p, o -> o.get("XMBH").getAsString().equals(p.get("XMBH"))
				&& ("1".equals(p.get("FBRLX")) || o.get("FBR").getAsString().equals(p.get("FBRSJH"))));
	}

	static JsonObject list(JsonArray data) {
		JsonObject reply = ok();
		reply.add("DATA", data);
		return reply;
	}

	/** Items QSTS to JZTS (inclusive, counted from 0) of those kept; an error when none. */
	static JsonObject range(JsonArray items, Map<String, String> p, java.util.function.Predicate<JsonObject> keep) {
		JsonArray kept = new JsonArray();
		for (JsonElement e : items) {
			if (keep.test(e.getAsJsonObject())) {
				kept.add(e);
			}
		}
		JsonArray data = new JsonArray();
		for (int i = Integer.parseInt(p.get("QSTS")); i <= Integer.parseInt(p.get("JZTS")) && i < kept.size(); i++) {
			data.add(kept.get(i));
		}
		return data.size() == 0 ? error("0", "没有更多数据了") : list(data);
	}

	/** The community's notices and news, newest first. */
	private static JsonArray notices(Backend b, Map<String, String> p) {
		java.util.List<JsonObject> list = new java.util.ArrayList<JsonObject>();
		for (JsonElement e : b.store.getAsJsonArray("notices")) {
			if (e.getAsJsonObject().get("XMBH").getAsString().equals(p.get("XMBH"))) {
				list.add(e.getAsJsonObject());
			}
		}
		list.sort((x, y) -> y.get("FBSJ").getAsString().compareTo(x.get("FBSJ").getAsString()));
		JsonArray sorted = new JsonArray();
		list.forEach(sorted::add);
		return sorted;
	}

	private static JsonObject notice(Backend b, Map<String, String> p) {
		for (JsonElement e : b.store.getAsJsonArray("notices")) {
			JsonObject n = e.getAsJsonObject();
			if (n.get("GGBH").getAsString().equals(p.get("GGBH"))) {
				JsonObject reply = ok();
				for (String key : new String[] { "FBBT", "FBR", "FBNR", "FBSJ" }) {
					reply.add(key, n.get(key));
				}
				reply.add("TP1", n.get("TP"));
				return reply;
			}
		}
		return error("0", "公告不存在");
	}
}
