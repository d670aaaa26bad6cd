/*
 * Replacement of the app's HTTP backend (every host name the app uses, port 9999; stubs/hosts
 * points them at 127.0.0.1), written from the app's callers. Shops, dishes, areas, banners and the
 * app version come from stubs/data.json; users, SMS codes, sessions (the XM cookie), favourites,
 * orders, messages, feedback and uploaded portraits live in memory and change with each call.
 * Also takes Alipay's payment notice (Constant.ALIPAY_NOTIFY_URL, port 6688).
 */
package com.hl.stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class HttpBackend {
	static final Gson GSON = new GsonBuilder().serializeNulls().create();
	static final SecureRandom RANDOM = new SecureRandom();
	static JsonObject data;
	static final Map<String, JsonObject> users = new LinkedHashMap<>(); // by Tel
	static final Map<String, String> codes = new HashMap<>(); // Tel -> last SMS code
	static final Map<String, String> sessions = new HashMap<>(); // XM token -> Tel
	static final Map<String, List<String>> collects = new HashMap<>(); // Tel -> StoreIds, newest first
	static final List<JsonObject> orders = new ArrayList<>();
	static final List<JsonObject> messages = new ArrayList<>();
	static final List<JsonObject> feedback = new ArrayList<>();
	static final Map<String, byte[]> uploads = new HashMap<>(); // ImgUrl -> uploaded image
	static int seq = 10000;

	/** The last SMS code sent to tel (what the user would read on the phone), or null. */
	public static synchronized String smsCode(String tel) {
		return codes.get(tel);
	}

	static void start(int port, int notifyPort) throws IOException {
		Path file = Paths.get(System.getProperty("jdk.net.hosts.file", "stubs/hosts")).resolveSibling("data.json");
		data = JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
		server.createContext("/", HttpBackend::exchange);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		HttpServer notify = HttpServer.create(new InetSocketAddress("127.0.0.1", notifyPort), 10);
		notify.createContext("/", ex -> {
			Map<String, String> p = params(ex);
			boolean ok = ex.getRequestURI().getPath().equalsIgnoreCase("/v/pay/notify.aspx")
					&& p.getOrDefault("trade_status", "").startsWith("TRADE_") && ImServer.paid(p.get("out_trade_no"));
			send(ex, ok ? 200 : 400, "text/plain", (ok ? "success" : "fail").getBytes(StandardCharsets.UTF_8));
		});
		notify.start();
	}

	static void exchange(HttpExchange ex) throws IOException {
		try {
			// the app's paths start with "//", which java.net.URI would read as an authority
			String path = ex.getRequestURI().toString().replaceFirst("[?#].*", "").replaceAll("/+", "/");
			String key = path.toLowerCase(Locale.ROOT).replaceFirst("^/(normal)?api/", "");
			if (key.startsWith("/")) {
				byte[] img;
				synchronized (HttpBackend.class) {
					img = uploads.get(path.substring(1));
				}
				if (img == null && key.matches(".*\\.(png|jpe?g|gif)$"))
					img = png(path.hashCode());
				send(ex, img == null ? 404 : 200, "image/png", img == null ? new byte[0] : img);
				return;
			}
			Map<String, String> p = params(ex);
			String raw = p.getOrDefault("Data", "");
			JsonObject d = raw.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(raw).getAsJsonObject();
			JsonObject answer;
			synchronized (HttpBackend.class) {
				answer = route(key, d, p, ex);
			}
			send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 200, "application/json; charset=utf-8", ans(-1, "参数错误", null).toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	static JsonObject route(String key, JsonObject d, Map<String, String> p, HttpExchange ex) {
		String tel = user(ex);
		JsonObject u = tel == null ? null : users.get(tel);
		switch (key) {
		case "helper/loading":
			return ans(1, "", data.get("Loading"));
		case "helper/appversion":
			return appVersion(str(d, "AppMark"), str(d, "Version"));
		case "helper/rotation":
			return ans(1, "", data.get("Rotation"));
		case "users/register":
		case "users/resetpwd": {
			String t = str(d, "Tel");
			boolean reg = key.equals("users/register");
			if (!t.matches("1\\d{10}"))
				return ans(0, "请输入正确的手机号码", null);
			if (reg == users.containsKey(t))
				return ans(0, reg ? "该手机号码已注册" : "该手机号码未注册", null);
			// No text message is sent here: the six-digit code is only printed to standard output
			// and kept in codes, where smsCode reads it, even though the reply tells the user to
			// check their SMS; a newer request for the same number replaces the code, and a
			// successful registervalid or resetpwdvalid removes it.
			String code = String.format("%06d", RANDOM.nextInt(1000000));
			codes.put(t, code);
			System.out.println("SMS code for " + t + ": " + code);
			return ans(1, "验证码已发送，请注意查收短信", null);
		}
		case "users/registervalid": {
			String t = str(d, "Tel");
			if (users.containsKey(t))
				return ans(0, "该手机号码已注册", null);
			if (!codeOk(t, str(d, "ToKen")))
				return ans(0, "验证码错误", null);
			if (str(d, "Pwd").isEmpty())
				return ans(0, "请输入密码", null);
			codes.remove(t);
			JsonObject nu = new JsonObject();
			nu.addProperty("Account", t);
			nu.addProperty("Pwd", str(d, "Pwd"));
			nu.addProperty("UserSerial", String.valueOf(++seq));
			nu.addProperty("NickName", "用户" + t.substring(7));
			nu.addProperty("Sex", "true");
			nu.addProperty("ImgUrl", "Upload/Head/u" + seq + ".png");
			users.put(t, nu);
			return ans(1, "注册成功", pick(nu, "Account", "NickName"));
		}
		case "users/login": {
			JsonObject lu = users.get(str(d, "UserName"));
			if (lu == null)
				return ans(0, "该用户不存在", null);
			if (!str(lu, "Pwd").equals(str(d, "Password")))
				return ans(0, "密码错误", null);
			String token = UUID.randomUUID().toString().replace("-", "");
			sessions.put(token, str(lu, "Account"));
			ex.getResponseHeaders().add("Set-Cookie", "XM=" + token + "; path=/");
			return ans(1, "登录成功", pick(lu, "ImgUrl", "NickName"));
		}
		case "users/validresetpasswordtoken":
			return codeOk(str(d, "UserName"), str(d, "ToKen")) ? ans(1, "验证成功", null) : ans(0, "验证码错误", null);
		case "users/resetpwdvalid": {
			String t = str(d, "Tel");
			if (!users.containsKey(t) || !codeOk(t, str(d, "ToKen")))
				return ans(0, "验证码错误", null);
			if (str(d, "NewPwd").isEmpty())
				return ans(0, "请输入新密码", null);
			codes.remove(t);
			users.get(t).addProperty("Pwd", str(d, "NewPwd"));
			return ans(1, "密码重置成功，请重新登录", null);
		}
		case "stores/list_vip":
		case "stores/indexrecommend":
		case "stores/list":
		case "stores/search":
			return storeList(key, d);
		case "dic/dishesseries":
			return ans(1, "", data.get("DishesSeries"));
		case "dic/area": {
			String city = str(d, "CityName");
			return ans(1, "", list(data.getAsJsonArray("Areas"), a -> city.isEmpty() || str(a, "CityName").equals(city)));
		}
		case "stores/detail": {
			JsonObject s = store(str(d, "StoreId"));
			if (s == null)
				return ans(-1, "该商户不存在", null);
			JsonObject o = s.deepCopy();
			for (String k : new String[] { "Desks", "DishTypes", "Dishes", "Meals", "SeriesIds" })
				o.remove(k);
			String series = seriesNames(s);
			o.addProperty("DishesSeries", series.isEmpty() ? null : series); // a shop of no series has none
			o.addProperty("IsCollect", tel != null && collects.getOrDefault(tel, List.of()).contains(str(s, "Id")));
			return ans(1, "", o);
		}
		case "stores/keywordremind": {
			String kw = str(d, "Keyword").toLowerCase(Locale.ROOT);
			Set<String> words = new LinkedHashSet<>();
			for (JsonObject s : stores(str(d, "CityName"))) {
				words.add(str(s, "StoreName"));
				words.addAll(Arrays.asList(seriesNames(s).split(",")));
				for (JsonElement e : s.getAsJsonArray("Dishes"))
					words.add(str(e.getAsJsonObject(), "DishesName"));
			}
			JsonArray a = new JsonArray();
			words.stream().filter(w -> !kw.isEmpty() && w.toLowerCase(Locale.ROOT).contains(kw)).limit(10).forEach(w -> {
				JsonObject o = new JsonObject();
				o.addProperty("Keyword", w);
				a.add(o);
			});
			return ans(1, "", a);
		}
		case "stores/usergetdesk": {
			JsonObject s = store(str(d, "StoreId"));
			if (s == null)
				return ans(-1, "该商户不存在", null);
			long time = (long) num(d, "ReserveTime");
			JsonArray a = new JsonArray();
			for (JsonElement e : s.getAsJsonArray("Desks")) {
				JsonObject k = e.getAsJsonObject().deepCopy();
				boolean taken = deskTaken(str(s, "Id"), str(k, "Id"), time);
				k.addProperty("ReserveTimeIsReserve", !taken);
				k.addProperty("Status", taken ? 1 : 0);
				a.add(k);
			}
			return ans(1, a.size() == 0 ? "该商户暂无可预订的餐桌" : "", a);
		}
		case "dic/list_dishestype": {
			JsonObject s = store(str(d, "StoreId"));
			return s == null ? ans(-1, "该商户不存在", new JsonArray()) : ans(1, "", s.get("DishTypes"));
		}
		case "dishes/list_dishes":
			return dishes(d);
		}
		// everything below needs a logged-in user (the XM cookie)
		if (u == null)
			return ans(-1, "您还未登录或登录已过期，请重新登录", null);
		switch (key) {
		case "users/changepwd":
			if (!str(u, "Pwd").equals(str(d, "Pwd")))
				return ans(0, "原密码错误", null);
			if (str(d, "NewPwd").isEmpty())
				return ans(0, "请输入新密码", null);
			u.addProperty("Pwd", str(d, "NewPwd"));
			return ans(1, "密码修改成功，请重新登录", null);
		case "users/myinfo": {
			JsonObject o = pick(u, "NickName", "UserSerial", "Sex", "ImgUrl", "Account");
			long done = orders.stream().filter(x -> owned(x, tel) && num(x, "Status") == 6).count();
			long expired = orders.stream().filter(x -> owned(x, tel) && num(x, "Status") == 8).count();
			o.addProperty("CreditValue", Math.max(0, Math.min(100, 80 + 2 * done - 10 * expired)));
			return ans(1, "", o);
		}
		case "users/changeuserinfo": {
			String head = p.get("Head");
			if (head != null) {
				String url = "Upload/Head/u" + str(u, "UserSerial") + "-" + (++seq) + p.getOrDefault("Head.ext", ".png");
				uploads.put(url, head.getBytes(StandardCharsets.ISO_8859_1));
				u.addProperty("ImgUrl", url);
				return ans(1, "头像上传成功", pick(u, "ImgUrl"));
			}
			if (d.has("NickName")) {
				if (str(d, "NickName").isEmpty())
					return ans(0, "昵称不能为空", null);
				u.addProperty("NickName", str(d, "NickName"));
			} else if (d.has("Sex"))
				u.addProperty("Sex", String.valueOf(!str(d, "Sex").equals("女") && !str(d, "Sex").equalsIgnoreCase("false")));
			else
				return ans(0, "没有要修改的内容", null);
			return ans(1, "修改成功", pick(u, "NickName", "Sex", "ImgUrl"));
		}
		case "users/feedback": {
			if (str(d, "Content").isEmpty())
				return ans(0, "请输入反馈内容", null);
			JsonObject f = new JsonObject();
			f.addProperty("Account", tel);
			f.addProperty("Content", str(d, "Content"));
			f.addProperty("CreationDate", date(System.currentTimeMillis()));
			feedback.add(f);
			return ans(1, "感谢您的反馈", null);
		}
		case "users/myfriends":
			return ans(1, "", new JsonArray()); // the backend keeps no friendships between users
		case "stores/collect": {
			JsonObject s = store(str(d, "StoreId"));
			if (s == null)
				return ans(0, "该商户不存在", null);
			List<String> mine = collects.computeIfAbsent(tel, k -> new ArrayList<>());
			if (mine.remove(str(s, "Id")))
				return ans(2, "已取消收藏", null);
			mine.add(0, str(s, "Id"));
			return ans(1, "收藏成功", null);
		}
		case "users/mycollect": {
			JsonArray a = new JsonArray();
			for (String id : page(collects.getOrDefault(tel, List.of()), d)) {
				JsonObject s = store(id), o = pick(s, "StoreName", "ImgUrl", "Percapita", "Address");
				o.addProperty("StoreId", id);
				a.add(o);
			}
			return ans(1, "", a);
		}
		case "users/list_order": {
			Set<String> st = new LinkedHashSet<>(Arrays.asList(str(d, "Status").split(",")));
			st.remove("");
			String kw = str(d, "Keyword");
			List<JsonObject> l = orders.stream().filter(o -> owned(o, tel)
					&& (st.isEmpty() || st.contains(str(o, "Status")))
					&& (kw.isEmpty() || (str(o, "StoreName") + str(o, "OrderNo") + str(o, "DeskName")).contains(kw)))
					.collect(Collectors.toList());
			return ans(1, "", page(reversedCopy(l), d));
		}
		case "users/orderdetail": {
			JsonObject o = order(str(d, "OrderNo"), tel);
			return o == null ? ans(0, "该订单不存在", null) : ans(1, "", o);
		}
		case "users/list_message": {
			String type = str(d, "MessageType");
			int read = d.has("IsRead") ? (int) num(d, "IsRead") : -1;
			List<JsonObject> l = messages.stream().filter(m -> owned(m, tel)
					&& (type.isEmpty() || type.equals(str(m, "MessageType")))
					&& (read < 0 || m.get("IsRead").getAsBoolean() == (read == 1))).collect(Collectors.toList());
			return ans(1, "", page(reversedCopy(l), d));
		}
		case "users/delete_message": {
			List<String> ids = Arrays.asList(str(d, "Ids").split(","));
			List<JsonObject> l = messages.stream().filter(m -> owned(m, tel) && ids.contains(str(m, "Id")))
					.collect(Collectors.toList());
			if (l.isEmpty())
				return ans(0, "该消息不存在", null);
			boolean delete = num(d, "Tag") == 0;
			for (JsonObject m : l)
				if (delete)
					messages.remove(m);
				else
					m.addProperty("IsRead", true);
			return ans(1, delete ? "删除成功" : "已标记为已读", null);
		}
		}
		return ans(-1, "接口不存在", null);
	}

	static JsonObject appVersion(String mark, String version) {
		for (JsonElement e : data.getAsJsonArray("AppVersion")) {
			JsonObject v = e.getAsJsonObject();
			if (!str(v, "AppMark").equals(mark) || version.isEmpty())
				continue;
			JsonObject o = pick(v, "DownloadPage");
			o.addProperty("NewVersion", str(v, "Version"));
			if (compare(version, str(v, "Version")) >= 0)
				return ans(1, "已是最新版本", o);
			return compare(version, str(v, "MinVersion")) < 0 ? ans(3, "当前版本过旧，必须更新", o) : ans(2, "有新版本可以更新", o);
		}
		return ans(-1, "获取最新版本失败", null);
	}

	static int compare(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int c = Integer.compare(i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0,
					i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0);
			if (c != 0)
				return c;
		}
		return 0;
	}

	/** Stores/List, List_Vip, IndexRecommend and Search: filter, measure from the caller, sort by distance, page. */
	static JsonObject storeList(String key, JsonObject d) {
		double uLat = num(d, "UserLatitude"), uLng = num(d, "UserLongitude");
		if (uLat == 0 && uLng == 0) {
			uLat = num(d, "Latitude");
			uLng = num(d, "Longitude");
		}
		double cLat = key.equals("stores/list") ? num(d, "Latitude") : uLat, cLng = key.equals("stores/list") ? num(d, "Longitude") : uLng;
		if (cLat == 0 && cLng == 0) {
			cLat = uLat;
			cLng = uLng;
		}
		double max = d.has("MaxDistance") ? num(d, "MaxDistance") : Double.MAX_VALUE;
		String district = str(d, "DistrictId"), circle = str(d, "CircleId"), series = str(d, "SeriesID");
		String kw = str(d, "Keyword").toLowerCase(Locale.ROOT);
		String[] range = str(d, "Percapita").split("-");
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject s : stores(str(d, "CityName"))) {
			double per = num(s, "Percapita");
			if ((key.equals("stores/list_vip") || key.equals("stores/indexrecommend")) && !s.get("IsVip").getAsBoolean()
					|| !circle.isEmpty() && !circle.equals(str(s, "CircleId"))
					|| circle.isEmpty() && !district.isEmpty() && !district.equals(str(s, "DistrictId"))
					|| !series.isEmpty() && !s.get("SeriesIds").toString().contains("\"" + series + "\"")
					|| range.length == 2 && !range[0].isEmpty() && (per < Double.parseDouble(range[0]) || per > Double.parseDouble(range[1]))
					|| (cLat != 0 || cLng != 0) && dist(cLat, cLng, num(s, "Latitude"), num(s, "Longitude")) > max
					|| key.equals("stores/search") && (kw.isEmpty() || !(str(s, "StoreName") + "," + str(s, "Address") + "," + seriesNames(s)
							+ list(s.getAsJsonArray("Dishes"), x -> true).stream().map(x -> "," + str(x, "DishesName")).collect(Collectors.joining()))
							.toLowerCase(Locale.ROOT).contains(kw)))
				continue;
			JsonObject o = pick(s, "Id", "ImgUrl", "StoreName", "StoreType", "Percapita", "Address", "Street",
					"OpenReserveDesk", "OpenReserveDishes", "Latitude", "Longitude");
			o.addProperty("DishesSeries", seriesNames(s));
			o.addProperty("Distance", uLat == 0 && uLng == 0 ? 0 : Math.round(dist(uLat, uLng, num(s, "Latitude"), num(s, "Longitude"))));
			found.add(o);
		}
		found.sort(Comparator.comparingDouble(o -> num(o, "Distance")));
		boolean paged = d.has("PageSize");
		JsonObject a = ans(1, found.isEmpty() ? "没有找到相关商户" : "共找到" + found.size() + "家商户",
				GSON.toJsonTree(paged ? page(found, d) : found));
		a.addProperty("Total", found.size());
		return a;
	}

	/** Dishes/List_Dishes: the shop's dishes of a type (0 = all) and its set meals, each with prices after discount. */
	static JsonObject dishes(JsonObject d) {
		JsonObject s = store(str(d, "StoreId"));
		if (s == null)
			return ans(-1, "该商户不存在", null);
		String type = str(d, "TypeId"), kw = str(d, "Keyword");
		List<JsonObject> dl = new ArrayList<>(), ml = new ArrayList<>();
		for (JsonElement e : s.getAsJsonArray("Dishes")) {
			JsonObject x = dish(s, str(e.getAsJsonObject(), "Id"));
			if ((type.isEmpty() || type.equals("0") || type.equals(str(x, "TypeId"))) && str(x, "DishesName").contains(kw))
				dl.add(x);
		}
		for (JsonElement e : s.getAsJsonArray("Meals")) {
			JsonObject x = meal(s, str(e.getAsJsonObject(), "Id"));
			if (str(x, "MealName").contains(kw))
				ml.add(x);
		}
		JsonObject o = new JsonObject();
		o.add("Dishes", GSON.toJsonTree(!d.has("RDishes") || d.get("RDishes").getAsBoolean() ? page(dl, d) : List.of()));
		o.add("Meal", GSON.toJsonTree(!d.has("RMeal") || d.get("RMeal").getAsBoolean() ? page(ml, d) : List.of()));
		return ans(1, "", o);
	}

	static JsonObject dish(JsonObject s, String id) {
		for (JsonElement e : s.getAsJsonArray("Dishes")) {
			JsonObject x = e.getAsJsonObject();
			if (str(x, "Id").equals(id)) {
				JsonObject o = x.deepCopy();
				o.addProperty("CurrentPrice", round(num(x, "Price") * num(x, "Discount")));
				for (JsonElement t : s.getAsJsonArray("DishTypes"))
					if (str(t.getAsJsonObject(), "Id").equals(str(x, "TypeId")))
						o.addProperty("TypeName", str(t.getAsJsonObject(), "TypeName"));
				return o;
			}
		}
		return null;
	}

	static JsonObject meal(JsonObject s, String id) {
		for (JsonElement e : s.getAsJsonArray("Meals")) {
			JsonObject x = e.getAsJsonObject();
			if (!str(x, "Id").equals(id))
				continue;
			JsonObject o = x.deepCopy();
			JsonArray in = new JsonArray();
			double price = 0;
			for (JsonElement c : x.getAsJsonArray("Dishes")) {
				JsonObject dd = dish(s, str(c.getAsJsonObject(), "Id"));
				dd.add("Count", c.getAsJsonObject().get("Count"));
				price += num(dd, "Price") * num(dd, "Count");
				in.add(dd);
			}
			o.add("Dishes", in);
			o.addProperty("Price", round(price));
			o.addProperty("CurrentPrice", round(price * num(x, "Discount")));
			return o;
		}
		return null;
	}

	/** A desk is taken when an open order of the shop holds it within two hours of that time. */
	static boolean deskTaken(String storeId, String deskId, long time) {
		return orders.stream().anyMatch(o -> str(o, "StoreId").equals(storeId) && str(o, "DeskId").equals(deskId)
				&& List.of(1, 2, 3, 5).contains((int) num(o, "Status"))
				&& Math.abs((long) num(o, "ReserveMs") - time) < 2 * 3600_000L);
	}

	static JsonObject store(String id) {
		for (JsonElement e : data.getAsJsonArray("Stores"))
			if (str(e.getAsJsonObject(), "Id").equals(id))
				return e.getAsJsonObject();
		return null;
	}

	static List<JsonObject> stores(String city) {
		return list(data.getAsJsonArray("Stores"), s -> city.isEmpty() || str(s, "CityName").equals(city));
	}

	static String seriesNames(JsonObject s) {
		List<String> names = new ArrayList<>();
		for (JsonElement id : s.getAsJsonArray("SeriesIds"))
			for (JsonElement e : data.getAsJsonArray("DishesSeries"))
				if (str(e.getAsJsonObject(), "Id").equals(id.getAsString()))
					names.add(str(e.getAsJsonObject(), "DishesSeriesName"));
		return String.join(",", names);
	}

	static JsonObject order(String orderNo, String tel) {
		return orders.stream().filter(o -> owned(o, tel) && str(o, "OrderNo").equals(orderNo)).findFirst().orElse(null);
	}

	/** Files a message for the order's owner (List_Message) and returns it. */
	static JsonObject fileMessage(JsonObject order, int type, String text) {
		JsonObject m = new JsonObject();
		m.addProperty("Id", String.valueOf(++seq));
		m.addProperty("Account", str(order, "Account"));
		m.addProperty("MessageType", type);
		m.addProperty("OrderNo", str(order, "OrderNo"));
		m.addProperty("StoreName", str(order, "StoreName"));
		m.addProperty("ImgUrl", str(order, "ImgUrl"));
		m.addProperty("Message", text);
		m.addProperty("MsgDate", date(System.currentTimeMillis()));
		m.addProperty("IsRead", false);
		messages.add(m);
		return m;
	}

	static boolean codeOk(String tel, String code) {
		return code != null && !code.isEmpty() && code.equals(codes.get(tel));
	}

	static String user(HttpExchange ex) {
		for (String h : ex.getRequestHeaders().getOrDefault("Cookie", List.of()))
			for (String c : h.split(";"))
				if (c.trim().startsWith("XM="))
					return sessions.get(c.trim().substring(3));
		return null;
	}

	static boolean owned(JsonObject o, String tel) {
		return str(o, "Account").equals(tel);
	}

	static JsonObject ans(int status, String message, Object d) {
		JsonObject o = new JsonObject();
		o.addProperty("Status", status);
		o.addProperty("Message", message);
		o.add("Data", d instanceof JsonElement ? (JsonElement) d : GSON.toJsonTree(d));
		return o;
	}

	static JsonObject pick(JsonObject src, String... keys) {
		JsonObject o = new JsonObject();
		for (String k : keys)
			o.add(k, src.get(k));
		return o;
	}

	static List<JsonObject> list(JsonArray a, Predicate<JsonObject> keep) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonElement e : a)
			if (keep.test(e.getAsJsonObject()))
				l.add(e.getAsJsonObject());
		return l;
	}

	static <T> List<T> page(List<T> l, JsonObject d) {
		long size = d.has("PageSize") ? (long) num(d, "PageSize") : l.size(), from = (long) num(d, "PageIndex") * size;
		return size <= 0 || from >= l.size() ? new ArrayList<>() : new ArrayList<>(l.subList((int) from, (int) Math.min(l.size(), from + size)));
	}

	/** Newest first. */
	static <T> List<T> reversedCopy(List<T> l) {
		List<T> r = new ArrayList<>(l);
		Collections.reverse(r);
		return r;
	}

	/** Case-insensitive read of a field as text ("" when missing or null). */
	static String str(JsonObject o, String key) {
		for (Map.Entry<String, JsonElement> e : o.entrySet())
			if (e.getKey().equalsIgnoreCase(key) && !e.getValue().isJsonNull())
				return e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString();
		return "";
	}

	static double num(JsonObject o, String key) {
		String s = str(o, key);
		return s.isEmpty() ? 0 : Double.parseDouble(s);
	}

	static double round(double v) {
		return Math.round(v * 100) / 100.0;
	}

	static double dist(double lat1, double lng1, double lat2, double lng2) {
		double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a));
	}

	static String date(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(ms));
	}

	/** Query and body fields: url-encoded form, or multipart (a file part comes as ISO-8859-1 text plus "<name>.ext"). */
	static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new LinkedHashMap<>();
		form(ex.getRequestURI().getRawQuery(), p);
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			String all = new String(body, StandardCharsets.ISO_8859_1), b = "--" + type.replaceFirst(".*boundary=", "");
			for (String part : all.split(java.util.regex.Pattern.quote(b))) {
				int h = part.indexOf("\r\n\r\n");
				java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"(; filename=\"[^\"]*?(\\.\\w+)?\")?").matcher(part);
				if (h < 0 || !m.find() || m.start() > h)
					continue;
				String v = part.substring(h + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
				p.put(m.group(1), m.group(2) != null ? v : new String(v.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
				if (m.group(3) != null)
					p.put(m.group(1) + ".ext", m.group(3).toLowerCase(Locale.ROOT));
			}
		} else
			form(new String(body, StandardCharsets.UTF_8), p);
		return p;
	}

	static void form(String s, Map<String, String> p) {
		if (s != null && !s.isEmpty())
			for (String kv : s.split("&")) {
				int i = kv.indexOf('=');
				if (i > 0)
					p.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
			}
	}

	static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	/** A plain 64x64 PNG of one solid colour (from the image path's hash). */
	static byte[] png(int hash) throws IOException {
		int w = 64;
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
			byte[] row = new byte[1 + 3 * w];
			for (int x = 0; x < w; x++) {
				row[1 + 3 * x] = (byte) (0x40 + (hash & 0x7f));
				row[2 + 3 * x] = (byte) (0x40 + (hash >> 8 & 0x7f));
				row[3 + 3 * x] = (byte) (0x40 + (hash >> 16 & 0x7f));
			}
			for (int y = 0; y < w; y++)
				z.write(row);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(out, "IHDR", new byte[] { 0, 0, 0, (byte) w, 0, 0, 0, (byte) w, 8, 2, 0, 0, 0 });
		chunk(out, "IDAT", raw.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
		CRC32 crc = new CRC32();
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		crc.update(t);
		crc.update(body);
		out.write(java.nio.ByteBuffer.allocate(4).putInt(body.length).array());
		out.write(t);
		out.write(body);
		out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}
}
