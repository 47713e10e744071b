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
		if (!Backend.sha1(p.get("ZHSJH") + account.get("password").getAsString()).equals(p.get("DLMM"))) {
			return error("2", "密码错误");
		}
		JsonObject reply = ok();
		for (String key : new String[] { "ZHXM", "ZHNC", "ZHLX", "ZHZT", "ZHTXURL", "YXDZ", "XB" }) {
			reply.add(key, account.get(key));
		}
		reply.add("DATA", account.get("rooms"));
		return reply;
	}
}
