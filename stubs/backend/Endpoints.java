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
			return range(newest(b.store.getAsJsonArray("notices"), "FBSJ"), p, o -> o.get("XMBH").getAsString().equals(p.get("XMBH"))
					&& o.get("GGLX").getAsString().equals(p.get("GGLX")));
		case "app_tzggmx":
			return notice(b, p);
		case "app_tsbxsq":
			return newTicket(b, p);
		case "app_tsbxlist":
			JsonArray tickets = new JsonArray();
			b.store.getAsJsonArray("tickets").forEach(t -> tickets.add(listed(t.getAsJsonObject())));
			return range(newest(tickets, "TJSJ"), p,
					o -> o.get("XMBH").getAsString().equals(p.get("XMBH")) && o.get("FYRSJH").getAsString().equals(p.get("ZHSJH"))
							&& o.get("SJLX").getAsString().equals(p.get("SJLX")));
		case "app_tsbxmx":
			return ticketSteps(b, p);
		case "app_tsbxpj":
			return rateTicket(b, p);
		case "app_pay_his":
			return fees(b, p);
		case "wxpayPropertyPay":
		case "alipayPropertyPay":
			return payOrder(b, p, name.startsWith("wx"));
		case "app_fwbh_info":
		case "app_Lease_sle":
			return roomState(b, p, name.equals("app_fwbh_info") ? "FJZT" : "SHZT");
		case "app_Lease_req":
			return leaseRequest(b, p);
		case "app_sspfb":
			return newPost(b, p);
		case "app_sspmx":
			return post(b, p);
		case "app_ssppl_list":
			return comments(b, find(b.store.getAsJsonArray("posts"), "SSPBH", p.get("SSPBH")), p);
		case "app_ssppl":
			return addComment(find(b.store.getAsJsonArray("posts"), "SSPBH", p.get("SSPBH")), p, "PLBH");
		case "app_hd_his":
			JsonArray activities = new JsonArray();
			b.store.getAsJsonArray("activities").forEach(a -> {
				JsonObject copy = a.getAsJsonObject().deepCopy();
				copy.remove("comments");
				activities.add(copy);
			});
			return range(newest(activities, "FBSJ"), p, a -> a.get("XMBH").getAsString().equals(p.get("XMBH"))
					&& ("1".equals(p.get("FBRLX")) || a.get("FBRSJH").getAsString().equals(p.get("ZHSJH"))));
		case "app_hd_fb":
			return newActivity(b, p);
		case "app_hd_qd":
			return activity(b, p);
		case "app_hdpl_list":
			return comments(b, find(b.store.getAsJsonArray("activities"), "HDBH", p.get("HDBH")), p);
		case "app_hd_pl":
			return addComment(find(b.store.getAsJsonArray("activities"), "HDBH", p.get("HDBH")), p, "PLDX");
		case "app_sjcx_list":
			return range(newest(b.store.getAsJsonArray("promotions"), "FBSJ"), p,
					o -> o.get("XMBH").getAsString().equals(p.get("XMBH")));
		case "app_sjcx_qd":
			JsonObject promotion = find(b.store.getAsJsonArray("promotions"), "CXBH", p.get("CXBH"));
			JsonArray one = new JsonArray();
			one.add(promotion);
			return promotion == null ? error("0", "促销已结束") : list(one);
		case "app_user_update":
			return updateUser(b, p);
		case "app_zh_list":
			return members(b, p);
		case "app_add_family":
			return addMember(b, p);
		case "del_family":
			return removeMember(b, p);
		case "app_message_list":
			return range(newest(b.store.getAsJsonArray("messages"), "CJSJ"), p,
					m -> m.get("ZHSJH").getAsString().equals(p.get("ZHSJH")));
		case "app_message_stu":
			JsonObject message = find(b.store.getAsJsonArray("messages"), "TSBH", p.get("BH"));
			if (message == null) {
				return error("0", "消息不存在");
			}
			message.addProperty("DQZT", "2");
			return ok();
		case "app_ssp_del":
			JsonObject post = find(b.store.getAsJsonArray("posts"), "SSPBH", p.get("SSPBH"));
			if (post == null || !post.get("FBRSJH").getAsString().equals(p.get("FBRSJH"))) {
				return error("0", "只能删除自己发布的内容");
			}
			b.store.getAsJsonArray("posts").remove(post);
			return ok();
		case "app_xxtx":
			return news(b, p);
		case "app_version":
			JsonArray version = new JsonArray();
			version.add(b.store.getAsJsonObject("version"));
			return list(version);
		case "app_edit_person":
			JsonObject account = b.account(p.get("ZHSJH"));
			if (account == null || !account.get("DLMM").getAsString().equals(p.get("OLDPASSWORD"))) {
				return error("0", "原密码错误");
			}
			account.addProperty("DLMM", p.get("NEWPASSWORD"));
			return ok();
		case "app_wtfk":
			JsonObject feedback = new JsonObject();
			feedback.addProperty("ZHSJH", p.get("ZHSJH"));
			feedback.addProperty("FKRMC", p.get("FKRMC"));
			feedback.addProperty("FKNR", decoded(p.get("FKNR")));
			feedback.addProperty("FKSJ", now());
			b.store.getAsJsonArray("feedback").add(feedback);
			return ok();
		default:
			return error("0", "接口不存在: " + name);
		}
	}

	/**
	 * What is new for the main screen's tabs: home (the newest notice's time, then the user's
	 * repair, complaint and suggestion tickets finished and not yet rated), neighbours (the newest
	 * post's, activity's and promotion's times), me (the user's unread messages).
	 */
	private static JsonObject news(Backend b, Map<String, String> p) {
		java.util.function.Predicate<JsonObject> here = o -> o.get("XMBH").getAsString().equals(p.get("XMBH"));
		JsonArray home = new JsonArray();
		home.add(newestTime(b.store.getAsJsonArray("notices"), o -> here.test(o) && o.get("GGLX").getAsString().equals("1")));
		for (String sjlx : new String[] { "2", "1", "3" }) {
			int unrated = 0;
			for (JsonElement e : b.store.getAsJsonArray("tickets")) {
				JsonObject t = e.getAsJsonObject();
				JsonObject last = lastStep(t);
				if (here.test(t) && t.get("FYRSJH").getAsString().equals(p.get("ZHSJH")) && t.get("SJLX").getAsString().equals(sjlx)
						&& last.get("CLZT").getAsString().equals("5") && last.get("PJDJ").getAsString().equals("")) {
					unrated++;
				}
			}
			home.add(String.valueOf(unrated));
		}
		JsonArray neighbours = new JsonArray();
		for (String part : new String[] { "posts", "activities", "promotions" }) {
			neighbours.add(newestTime(b.store.getAsJsonArray(part), here));
		}
		int unread = 0;
		for (JsonElement e : b.store.getAsJsonArray("messages")) {
			JsonObject m = e.getAsJsonObject();
			if (m.get("ZHSJH").getAsString().equals(p.get("ZHSJH")) && m.get("DQZT").getAsString().equals("1")) {
				unread++;
			}
		}
		JsonArray me = new JsonArray();
		me.add(String.valueOf(unread));
		JsonArray data = new JsonArray();
		data.add(home);
		data.add(neighbours);
		data.add(me);
		return list(data);
	}

	/** The FBSJ of the newest item kept, "" when none. */
	private static String newestTime(JsonArray items, java.util.function.Predicate<JsonObject> keep) {
		String time = "";
		for (JsonElement e : items) {
			JsonObject o = e.getAsJsonObject();
			if (keep.test(o) && o.get("FBSJ").getAsString().compareTo(time) > 0) {
				time = o.get("FBSJ").getAsString();
			}
		}
		return time;
	}

	private static JsonObject pictures(Backend b, Map<String, String> p) {
		JsonArray data = new JsonArray();
		JsonArray names = b.store.getAsJsonObject("pictures").getAsJsonArray(p.get("GGLX"));
		for (JsonElement name : names == null ? new JsonArray() : names) {
			JsonObject o = new JsonObject();
			o.add("TPDZ", name);
			data.add(o);
		}
		return list(data);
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
		return list(data);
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
		return list(data);
	}

	private static JsonObject posts(Backend b, Map<String, String> p) {
		JsonArray posts = new JsonArray();
		for (JsonElement e : b.store.getAsJsonArray("posts")) {
			JsonObject post = e.getAsJsonObject().deepCopy();
			post.add("TP", post.get("TP1"));
			post.remove("comments");
			posts.add(post);
		}
		return page(posts, "FBSJ", p, o -> o.get("XMBH").getAsString().equals(p.get("XMBH"))
				&& ("1".equals(p.get("FBRLX")) || o.get("FBRSJH").getAsString().equals(p.get("FBRSJH"))));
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

	/** A copy of the items, newest first by the time field. */
	static JsonArray newest(JsonArray items, String timeField) {
		java.util.List<JsonObject> list = new java.util.ArrayList<JsonObject>();
		items.forEach(e -> list.add(e.getAsJsonObject()));
		list.sort((x, y) -> y.get(timeField).getAsString().compareTo(x.get(timeField).getAsString()));
		JsonArray sorted = new JsonArray();
		list.forEach(sorted::add);
		return sorted;
	}

	/** Text the app sent URL-encoded once more than the form needs. */
	static String decoded(String text) {
		try {
			return java.net.URLDecoder.decode(text, "utf-8");
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	static JsonObject find(JsonArray items, String key, String value) {
		for (JsonElement e : items) {
			if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
				return e.getAsJsonObject();
			}
		}
		return null;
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

	private static JsonObject newTicket(Backend b, Map<String, String> p) {
		JsonArray tickets = b.store.getAsJsonArray("tickets");
		JsonObject t = new JsonObject();
		t.addProperty("GDH", String.format("GD%03d", tickets.size() + 1));
		for (String key : new String[] { "XMBH", "FWBH", "FYRSJH", "SJLX", "WZ" }) {
			t.addProperty(key, p.get(key));
		}
		t.addProperty("FYR", decoded(p.get("FYR")));
		t.addProperty("SJMS", decoded(p.get("SJMS")));
		t.addProperty("TJSJ", now());
		for (int i = 1; i <= 4; i++) {
			t.addProperty("TP" + i, b.saveImage(p.get("TP" + i)));
		}
		t.addProperty("DQZT", "2");
		JsonObject submitted = new JsonObject();
		for (String key : new String[] { "BMBH", "PJDJ", "PJNR", "PJSJ" }) {
			submitted.addProperty(key, "");
		}
		submitted.addProperty("BMMC", "客服中心");
		submitted.addProperty("CLR", "系统");
		submitted.addProperty("CLZT", "1");
		submitted.addProperty("CLJGMS", "已提交");
		submitted.addProperty("CLSJ", now().substring(0, 14));
		JsonArray steps = new JsonArray();
		steps.add(submitted);
		t.add("steps", steps);
		tickets.add(t);
		return ok();
	}

	/** A ticket as the lists show it: its first picture and the small pictures (the same files here). */
	static JsonObject listed(JsonObject ticket) {
		JsonObject t = ticket.deepCopy();
		t.remove("steps");
		t.add("TP", t.get("TP1"));
		for (int i = 1; i <= 4; i++) {
			t.add("XTP" + i, t.get("TP" + i));
		}
		return t;
	}

	private static JsonObject ticketSteps(Backend b, Map<String, String> p) {
		JsonObject t = find(b.store.getAsJsonArray("tickets"), "GDH", p.get("GDH"));
		if (t == null) {
			return error("0", "工单不存在");
		}
		if (t.get("FYRSJH").getAsString().equals(p.get("ZHSJH"))) {
			t.addProperty("DQZT", "2");
		}
		return list(t.getAsJsonArray("steps"));
	}

	static JsonObject lastStep(JsonObject ticket) {
		JsonArray steps = ticket.getAsJsonArray("steps");
		return steps.get(steps.size() - 1).getAsJsonObject();
	}

	/** Rates a ticket whose last step is finished (CLZT 5) and not yet rated. */
	private static JsonObject rateTicket(Backend b, Map<String, String> p) {
		JsonObject t = find(b.store.getAsJsonArray("tickets"), "GDH", p.get("GDH"));
		if (t == null) {
			return error("0", "工单不存在");
		}
		JsonObject last = lastStep(t);
		if (!last.get("CLZT").getAsString().equals("5")) {
			return error("0", "工单还没有处理完成，不能评价");
		}
		if (!last.get("PJDJ").getAsString().equals("")) {
			return error("0", "该工单已评价");
		}
		last.addProperty("PJDJ", p.get("PJDJ"));
		last.addProperty("PJNR", p.get("PJNR"));
		last.addProperty("PJSJ", now().substring(0, 14));
		return ok();
	}

	/** The rooms of the account with this phone number. */
	static java.util.Set<String> rooms(Backend b, String phone) {
		java.util.Set<String> rooms = new java.util.HashSet<String>();
		JsonObject account = b.account(phone);
		if (account != null) {
			account.getAsJsonArray("rooms").forEach(r -> rooms.add(r.getAsJsonObject().get("FWBH").getAsString()));
		}
		return rooms;
	}

	/** The fees of the user's rooms for the months from KSSJ to JSSJ (yyyyMMdd). */
	private static JsonObject fees(Backend b, Map<String, String> p) {
		java.util.Set<String> rooms = rooms(b, p.get("ZHSJH"));
		String from = p.get("KSSJ").substring(0, 6);
		String to = p.get("JSSJ").substring(0, 6);
		JsonArray data = new JsonArray();
		for (JsonElement e : b.store.getAsJsonArray("fees")) {
			JsonObject fee = e.getAsJsonObject();
			String month = fee.get("JFNY").getAsString();
			if (rooms.contains(fee.get("FWBH").getAsString()) && month.compareTo(from) >= 0 && month.compareTo(to) <= 0) {
				data.add(fee);
			}
		}
		return data.size() == 0 ? error("0", "该时间段没有缴费记录") : list(data);
	}

	/**
	 * An order for the unpaid fees named in "no", signed with this backend's own key: the key of
	 * the real payment service can't be had, so the app's check of the signature refuses it and
	 * nothing is paid.
	 */
	private static JsonObject payOrder(Backend b, Map<String, String> p, boolean wechat) {
		double total = 0;
		for (String no : p.get("no").split(",")) {
			JsonObject fee = find(b.store.getAsJsonArray("fees"), "DJBH", no);
			if (fee == null || !fee.get("SFZT").getAsString().equals("1")) {
				return error("0", "缴费单" + no + "不存在或已缴");
			}
			total += Double.parseDouble(fee.get("SYJE").getAsString());
		}
		String orderNo = "PO" + now();
		String fee = String.format("%.2f", total);
		JsonObject reply = ok();
		if (wechat) {
			JsonObject data = new JsonObject();
			data.addProperty("appid", "wxstandin");
			data.addProperty("partnerid", "1000000001");
			data.addProperty("prepayid", orderNo);
			data.addProperty("package", "Sign=WXPay");
			data.addProperty("noncestr", Long.toHexString(System.nanoTime()));
			data.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
			data.addProperty("sign", Backend.sha1(data.toString()));
			reply.add("DATA", data);
			reply.addProperty("SIGN", b.sign(data.toString()));
		} else {
			String info = "out_trade_no=\"" + orderNo + "\"&subject=\"物业费\"&total_fee=\"" + fee + "\"";
			reply.addProperty("DATA", info);
			reply.addProperty("SIGN", b.sign(info));
		}
		reply.addProperty("FEE", fee);
		return reply;
	}

	private static JsonObject roomState(Backend b, Map<String, String> p, String field) {
		JsonObject state = b.store.getAsJsonObject("roomStates").getAsJsonObject(p.get("FWBH"));
		if (state == null) {
			return error("0", "房屋不存在");
		}
		JsonObject o = new JsonObject();
		o.add(field, state.get(field));
		JsonArray data = new JsonArray();
		data.add(o);
		return list(data);
	}

	/** SQLX 1 apply to let (in review), 2 stop (lived in), 3 revoke the application, 4 let. */
	private static JsonObject leaseRequest(Backend b, Map<String, String> p) {
		JsonObject state = b.store.getAsJsonObject("roomStates").getAsJsonObject(p.get("FWBH"));
		if (state == null || !rooms(b, p.get("ZHSJH")).contains(p.get("FWBH"))) {
			return error("0", "不是您的房屋");
		}
		String[] fjztShzt;
		switch (p.get("SQLX")) {
		case "1":
			fjztShzt = new String[] { "1", "1" };
			break;
		case "2":
			fjztShzt = new String[] { "2", "0" };
			break;
		case "3":
			fjztShzt = new String[] { state.get("FJZT").getAsString(), "0" };
			break;
		case "4":
			fjztShzt = new String[] { "3", "0" };
			break;
		default:
			return error("0", "申请类型不对");
		}
		state.addProperty("FJZT", fjztShzt[0]);
		state.addProperty("SHZT", fjztShzt[1]);
		JsonObject request = new JsonObject();
		p.forEach(request::addProperty);
		b.store.getAsJsonArray("leaseRequests").add(request);
		return ok();
	}

	private static JsonObject newPost(Backend b, Map<String, String> p) {
		JsonArray posts = b.store.getAsJsonArray("posts");
		JsonObject post = new JsonObject();
		post.addProperty("SSPBH", String.format("SSP%03d", posts.size() + 1));
		post.addProperty("XMBH", p.get("XMBH"));
		post.addProperty("SSPLB", p.get("SSPLB"));
		post.addProperty("SSPBT", p.get("SSPBT"));
		post.addProperty("SSPNR", decoded(p.get("SSPNR")));
		post.addProperty("FBRSJH", p.get("ZHSJH"));
		post.addProperty("FBRXM", decoded(p.get("FBR")));
		post.addProperty("FBRNC", decoded(p.get("FBRNC")));
		post.addProperty("FBSJ", now());
		post.addProperty("YDSL", "0");
		for (int i = 1; i <= 4; i++) {
			post.addProperty("TP" + i, b.saveImage(p.get("TP" + i)));
		}
		post.add("comments", new JsonArray());
		posts.add(post);
		return ok();
	}

	/** The avatar file of the account with this phone number, "" if none. */
	static String avatar(Backend b, String phone) {
		JsonObject account = b.account(phone);
		return account == null ? "" : account.get("ZHTXURL").getAsString();
	}

	/** A post with its pictures; each reading counts up its read count. */
	private static JsonObject post(Backend b, Map<String, String> p) {
		JsonObject post = find(b.store.getAsJsonArray("posts"), "SSPBH", p.get("SSPBH"));
		if (post == null) {
			return error("0", "该内容已删除");
		}
		post.addProperty("YDSL", String.valueOf(post.get("YDSL").getAsInt() + 1));
		JsonObject reply = ok();
		for (String key : new String[] { "SSPNR", "FBSJ", "YDSL", "TP1", "TP2", "TP3", "TP4" }) {
			reply.add(key, post.get(key));
		}
		for (int i = 1; i <= 4; i++) {
			reply.add("XTP" + i, post.get("TP" + i));
		}
		reply.addProperty("FBR", post.get("FBRNC").getAsString().isEmpty() ? post.get("FBRXM").getAsString()
				: post.get("FBRNC").getAsString());
		reply.addProperty("TX", avatar(b, post.get("FBRSJH").getAsString()));
		return reply;
	}

	private static JsonObject newActivity(Backend b, Map<String, String> p) {
		JsonArray activities = b.store.getAsJsonArray("activities");
		JsonObject a = new JsonObject();
		a.addProperty("HDBH", String.format("HD%03d", activities.size() + 1));
		a.addProperty("XMBH", p.get("XMBH"));
		a.addProperty("HDBT", decoded(p.get("HDBT")));
		a.addProperty("HDNR", decoded(p.get("HDNR")));
		a.addProperty("TP", b.saveImage(p.get("TP")));
		a.addProperty("FBR", decoded(p.get("FBRXM")));
		a.addProperty("FBRNC", decoded(p.get("FBRNC")));
		a.addProperty("FBRSJH", p.get("FBRSJH"));
		a.addProperty("FBSJ", now());
		a.addProperty("HDKSSJ", p.get("HDKSSJ"));
		a.addProperty("HDJSSJ", p.get("HDJSSJ"));
		a.addProperty("HDZT", "1");
		a.addProperty("YDSL", "0");
		a.add("comments", new JsonArray());
		activities.add(a);
		return ok();
	}

	/** An activity; each reading counts up its read count. */
	private static JsonObject activity(Backend b, Map<String, String> p) {
		JsonObject a = find(b.store.getAsJsonArray("activities"), "HDBH", p.get("SSPBH"));
		if (a == null) {
			return error("0", "活动不存在");
		}
		a.addProperty("YDSL", String.valueOf(a.get("YDSL").getAsInt() + 1));
		JsonObject shown = new JsonObject();
		for (String key : new String[] { "HDBT", "HDNR", "TP" }) {
			shown.add(key, a.get(key));
		}
		shown.add("HDFBSJ", a.get("FBSJ"));
		JsonObject reply = list(new JsonArray());
		reply.getAsJsonArray("DATA").add(shown);
		reply.add("YDSL", a.get("YDSL"));
		return reply;
	}

	/** Changes the gender and, when TX holds a picture, the avatar, served under the account's avatar name. */
	private static JsonObject updateUser(Backend b, Map<String, String> p) {
		JsonObject account = b.account(p.get("ZHSJH"));
		if (account == null) {
			return error("0", "该手机号未注册");
		}
		if (p.get("TX") != null && !p.get("TX").isEmpty()) {
			if (account.get("ZHTXURL").getAsString().isEmpty()) {
				account.addProperty("ZHTXURL", p.get("ZHSJH") + ".jpg");
			}
			b.images.put(account.get("ZHTXURL").getAsString(), java.util.Base64.getMimeDecoder().decode(p.get("TX")));
		}
		account.addProperty("XB", p.get("XB"));
		return ok();
	}

	/** The family members (ZHLX 2) and tenants (ZHLX 3) who have the room. */
	private static JsonObject members(Backend b, Map<String, String> p) {
		JsonArray data = new JsonArray();
		for (JsonElement e : b.store.getAsJsonArray("accounts")) {
			JsonObject a = e.getAsJsonObject();
			if (!a.get("ZHLX").getAsString().equals("1") && rooms(b, a.get("ZHSJH").getAsString()).contains(p.get("FWBH"))) {
				JsonObject member = new JsonObject();
				for (String key : new String[] { "ZHSJH", "ZHXM", "ZHLX" }) {
					member.add(key, a.get(key));
				}
				data.add(member);
			}
		}
		return data.size() == 0 ? error("0", "暂无成员") : list(data);
	}

	/** A family member (JRLX 2) or tenant (3) of the owner's rooms in FWBH, as an account still to be activated. */
	private static JsonObject addMember(Backend b, Map<String, String> p) {
		if (b.account(p.get("JRSJH")) != null) {
			return error("0", "该手机号已注册");
		}
		JsonObject owner = b.account(p.get("ZHSJH"));
		JsonObject member = new JsonObject();
		member.addProperty("ZHSJH", p.get("JRSJH"));
		member.addProperty("ZHXM", decoded(p.get("JRXM")));
		member.addProperty("ZHNC", "");
		member.addProperty("ZHLX", p.get("JRLX"));
		member.addProperty("ZHZT", "0");
		member.addProperty("ZHTXURL", "");
		member.addProperty("YXDZ", "");
		member.addProperty("XB", "");
		member.addProperty("DLMM", "");
		member.add("XMBH", owner.get("XMBH").deepCopy());
		JsonArray rooms = new JsonArray();
		java.util.List<String> wanted = java.util.Arrays.asList(p.get("FWBH").split(","));
		for (JsonElement room : owner.getAsJsonArray("rooms")) {
			if (wanted.contains(room.getAsJsonObject().get("FWBH").getAsString())) {
				JsonObject copy = room.getAsJsonObject().deepCopy();
				copy.addProperty("ZHLX", p.get("JRLX"));
				rooms.add(copy);
			}
		}
		if (rooms.size() == 0) {
			return error("0", "请选择房屋编号");
		}
		member.add("rooms", rooms);
		b.store.getAsJsonArray("accounts").add(member);
		return ok();
	}

	/** Takes the owner's rooms from the member; a member left with no room is removed. */
	private static JsonObject removeMember(Backend b, Map<String, String> p) {
		JsonObject member = b.account(p.get("JRSJH"));
		java.util.Set<String> owned = rooms(b, p.get("ZHSJH"));
		if (member == null || member.get("ZHLX").getAsString().equals("1")) {
			return error("0", "成员不存在");
		}
		JsonArray kept = new JsonArray();
		member.getAsJsonArray("rooms").forEach(r -> {
			if (!owned.contains(r.getAsJsonObject().get("FWBH").getAsString())) {
				kept.add(r);
			}
		});
		member.add("rooms", kept);
		if (kept.size() == 0) {
			b.store.getAsJsonArray("accounts").remove(member);
		}
		return ok();
	}

	/** The comments of a post or an activity, newest first, paged by time, with their count (PLZS). */
	private static JsonObject comments(Backend b, JsonObject owner, Map<String, String> p) {
		if (owner == null) {
			return error("0", "该内容已删除");
		}
		JsonArray comments = new JsonArray();
		for (JsonElement e : owner.getAsJsonArray("comments")) {
			JsonObject c = e.getAsJsonObject().deepCopy();
			c.addProperty("TX", avatar(b, c.get("PLRSJH").getAsString()));
			comments.add(c);
		}
		JsonObject reply = page(comments, "PLSJ", p, c -> true);
		reply.addProperty("PLZS", String.valueOf(comments.size()));
		return reply;
	}

	/**
	 * A comment on a post or an activity, or a reply to the comment whose id (in the id field)
	 * is BPLBH, when that is not "0".
	 */
	private static JsonObject addComment(JsonObject owner, Map<String, String> p, String idField) {
		if (owner == null) {
			return error("0", "该内容已删除");
		}
		JsonArray comments = owner.getAsJsonArray("comments");
		if (!p.get("BPLBH").equals("0") && find(comments, idField, p.get("BPLBH")) == null) {
			return error("0", "回复的评论不存在");
		}
		JsonObject c = new JsonObject();
		c.addProperty(idField, "PL" + now());
		c.addProperty("PLRSJH", p.get("ZHSJH"));
		for (String key : new String[] { "PLRIP", "BPLBH", "BPLRSJH" }) {
			c.addProperty(key, p.get(key));
		}
		for (String key : new String[] { "PLRXM", "PLRNC", "PLNR", "BPLRXM", "BPLRNC" }) {
			c.addProperty(key, decoded(p.get(key)));
		}
		c.addProperty("PLSJ", now());
		comments.add(c);
		return ok();
	}
}
