/*
 * Replacement of the app's IM server (Constant.IM_BASEADDRESS, port 9998), written from the app's
 * callers (ImApi): socket.io 0.9 through netty-socketio, as AndroidAsync's SocketIOClient speaks
 * it. Each {"eventType", "data"} JSON message is answered through its ack ({status, message, ...})
 * on the same users and orders as HttpBackend. The shop's side is played here: a use request is
 * accepted and a checkout done shortly after the ack, an order still unused 30 minutes past its
 * time expires, and Alipay's notice marks a deposit paid. Each of these is filed as a message and
 * pushed to the user's logged-in clients as {"eventType", "data"}: handleApplyUseOrder,
 * orderCheckout, orderExpire, receivePay.
 */
package com.hl.stubs;

import static com.hl.stubs.HttpBackend.*;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOPipelineFactory;
import com.corundumstudio.socketio.SocketIOServer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelDownstreamHandler;
import org.jboss.netty.handler.codec.http.HttpResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ImServer {
	static final ObjectMapper JACKSON = new ObjectMapper();
	static final Map<UUID, String> logins = new ConcurrentHashMap<>(); // session -> Tel
	static final Map<UUID, SocketIOClient> clients = new ConcurrentHashMap<>();
	static final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread t = new Thread(r, "im-shop");
		t.setDaemon(true);
		return t;
	});
	static final long SHOP_DELAY = 500, EXPIRE_AFTER = 30 * 60_000L;

	@SuppressWarnings("rawtypes")
	static void start(int port) {
		Configuration c = new Configuration();
		c.setHostname("127.0.0.1");
		c.setPort(port);
		SocketIOServer server = new SocketIOServer(c);
		// netty-socketio closes the connection after each HTTP answer while its header says
		// keep-alive; AndroidAsync would then reuse the closed socket (the websocket upgrade after
		// the handshake never gets through), so say what it does
		server.setPipelineFactory(new SocketIOPipelineFactory() {
			@Override
			public ChannelPipeline getPipeline() throws Exception {
				ChannelPipeline p = super.getPipeline();
				p.addLast("connectionClose", new SimpleChannelDownstreamHandler() {
					private boolean upgraded;

					@Override
					public void writeRequested(ChannelHandlerContext ctx, MessageEvent e) throws Exception {
						if (e.getMessage() instanceof HttpResponse && "keep-alive".equals(((HttpResponse) e.getMessage()).getHeader("Connection")))
							((HttpResponse) e.getMessage()).setHeader("Connection", "close");
						if (upgraded) {
							// the first frame after the websocket upgrade: AndroidAsync loses it when it comes
							// in the same read as the 101 answer, so it goes a moment later
							upgraded = false;
							timer.schedule(() -> ctx.sendDownstream(e), 100, TimeUnit.MILLISECONDS);
							return;
						}
						if (e.getMessage() instanceof HttpResponse && ((HttpResponse) e.getMessage()).getStatus().getCode() == 101)
							upgraded = true;
						super.writeRequested(ctx, e);
					}
				});
				return p;
			}
		});
		server.addJsonObjectListener(LinkedHashMap.class, (client, msg, ack) -> {
			JsonObject in = GSON.toJsonTree(msg).getAsJsonObject();
			JsonElement d = in.get("data");
			JsonObject out;
			synchronized (HttpBackend.class) {
				out = handle(client, str(in, "eventType"), d != null && d.isJsonObject() ? d.getAsJsonObject() : new JsonObject());
			}
			if (ack.isAckRequested())
				ack.sendAckData(tree(out));
		});
		server.addDisconnectListener(client -> {
			logins.remove(client.getSessionId());
			clients.remove(client.getSessionId());
		});
		server.start();
		timer.scheduleWithFixedDelay(ImServer::expire, 1, 1, TimeUnit.SECONDS);
	}

	static JsonObject handle(SocketIOClient client, String type, JsonObject d) {
		if (type.equals("userLogin")) {
			String tel = sessions.get(str(d, "token"));
			if (tel == null)
				return ack(0, "登录已失效，请重新登录");
			logins.put(client.getSessionId(), tel);
			clients.put(client.getSessionId(), client);
			return ack(1, "登录成功");
		}
		String tel = logins.get(client.getSessionId());
		if (tel == null)
			return ack(-1, "请先登录");
		JsonObject s = store(str(d, "storeId")), desk = s == null ? null : desk(s, str(d, "deskId"));
		JsonObject o = order(str(d, "orderNo"), tel);
		switch (type) {
		case "logout":
			logins.remove(client.getSessionId());
			return ack(1, "已退出");
		case "canPreordain": // the demo screen's form of checkStoreOnline: the store's Id under "id"
			s = store(str(d, "id"));
		case "checkStoreOnline":
			return online(s) ? ack(1, "商家在线") : ack(0, "商家未在线或者未开通预定系统");
		case "reserve": {
			if (!online(s))
				return ack(0, "商家未在线或者未开通预定系统");
			if (desk == null)
				return ack(0, "请选择就餐餐桌");
			long time = (long) num(d, "reserveTime");
			if (deskTaken(str(s, "Id"), str(desk, "Id"), time))
				return ack(0, "该餐桌在这个时间已被预定，请选择其他餐桌");
			o = newOrder(tel, s, desk, time);
			if (!addDishes(o, s, str(d, "dishes")))
				return ack(0, "所选菜品不存在");
			double deposit = num(s, "Deposit");
			o.addProperty("RealName", str(d, "name"));
			o.addProperty("UserPhone", str(d, "phone"));
			o.addProperty("ReserveCount", (int) num(d, "expCount"));
			o.addProperty("UserMemo", str(d, "memo"));
			o.addProperty("ChoiceOnlinePay", num(d, "choiceOnlinePay") == 1);
			o.addProperty("TotalDeposit", deposit);
			o.addProperty("Status", deposit > 0 ? 3 : 2);
			orders.add(o);
			fileMessage(o, 0, deposit > 0 ? "您已预订" + str(s, "StoreName") + str(desk, "DeskName") + "，请支付定金" + deposit + "元"
					: "您已成功预订" + str(s, "StoreName") + str(desk, "DeskName") + "，就餐时间" + str(o, "ReserveTime"));
			JsonObject a = ack(1, deposit > 0 ? "订单已提交，请支付定金" : "预定成功");
			a.addProperty("orderNo", str(o, "OrderNo"));
			a.addProperty("deposit", deposit);
			a.addProperty("totalPrice", num(o, "TotalConsumePrice"));
			return a;
		}
		case "scanQR": {
			if (desk == null)
				return ack(0, "无效的二维码");
			JsonObject a = ack(1, "欢迎光临" + str(s, "StoreName"));
			a.addProperty("storeName", str(s, "StoreName"));
			a.addProperty("deskName", str(desk, "DeskName"));
			return a;
		}
		case "scanSubmitDishes": {
			if (desk == null)
				return ack(0, "无效的二维码");
			JsonObject at = orders.stream().filter(x -> owned(x, tel) && num(x, "Status") == 5 && str(x, "DeskId").equals(str(desk, "Id")))
					.findFirst().orElse(null);
			JsonObject n = at != null ? at : newOrder(tel, s, desk, System.currentTimeMillis());
			if (!addDishes(n.deepCopy(), s, str(d, "dishes")) || str(d, "dishes").isEmpty())
				return ack(0, "所选菜品不存在");
			addDishes(n, s, str(d, "dishes"));
			if (at == null) {
				n.addProperty("RealName", str(users.get(tel), "NickName"));
				n.addProperty("UserPhone", tel);
				n.addProperty("Status", 5);
				orders.add(n);
			}
			fileMessage(n, 0, "您在" + str(s, "StoreName") + str(desk, "DeskName") + "的点菜已提交");
			return ack(1, "下单成功");
		}
		case "cancelOrder":
			if (o == null)
				return ack(0, "该订单不存在");
			if (!List.of(1, 2, 3).contains((int) num(o, "Status")))
				return ack(0, "当前订单状态不能取消");
			o.addProperty("Status", 7);
			if (num(o, "PayStatus") == 1) {
				o.addProperty("RefundStatus", 1);
				o.addProperty("ShouldRefundMoney", num(o, "TotalDeposit"));
			}
			fileMessage(o, 0, "您在" + str(o, "StoreName") + "的订单已取消" + (num(o, "PayStatus") == 1 ? "，定金" + num(o, "TotalDeposit") + "元将退还" : ""));
			return ack(1, "订单已取消");
		case "applyUseOrder":
			if (o == null)
				return ack(0, "该订单不存在");
			if (num(o, "Status") != 2)
				return ack(0, "当前订单状态不能申请到店消费");
			// No shop answers the request: it is always granted by useAccepted SHOP_DELAY (500 ms)
			// after this ack, if the order is still in status 2 by then, although the ack asks the
			// user to wait for the shop to confirm.
			later(ImServer::useAccepted, str(o, "OrderNo"));
			return ack(1, "已向商家发出到店消费申请，请等待商家确认");
		case "applyCheckout":
			if (o == null)
				return ack(0, "该订单不存在");
			if (num(o, "Status") != 5)
				return ack(0, "当前订单状态不能结账");
			later(ImServer::checkout, str(o, "OrderNo"));
			return ack(1, "结账请求已发出");
		}
		return ack(0, "未知的请求类型");
	}

	static boolean online(JsonObject s) {
		return s != null && s.get("Online").getAsBoolean() && s.get("OpenReserveDesk").getAsBoolean();
	}

	static JsonObject desk(JsonObject s, String id) {
		return list(s.getAsJsonArray("Desks"), k -> str(k, "Id").equals(id)).stream().findFirst().orElse(null);
	}

	static JsonObject newOrder(String tel, JsonObject s, JsonObject desk, long time) {
		JsonObject o = pick(s, "StoreName", "ImgUrl", "Longitude", "Latitude", "Address");
		o.addProperty("Id", String.valueOf(++seq));
		o.addProperty("OrderNo", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + seq);
		o.addProperty("Account", tel);
		o.addProperty("StoreId", str(s, "Id"));
		o.addProperty("DeskId", str(desk, "Id"));
		o.addProperty("DeskName", str(desk, "DeskName"));
		o.addProperty("ReserveMs", time);
		o.addProperty("ReserveTime", date(time));
		o.addProperty("CreationDate", date(System.currentTimeMillis()));
		o.add("Dishes", new JsonArray());
		o.add("Meal", new JsonArray());
		for (String k : new String[] { "PayStatus", "RefundStatus", "ReserveCount", "TotalDeposit", "TotalCheckoutPrice", "ShouldRefundMoney" })
			o.addProperty(k, 0);
		o.addProperty("ChoiceOnlinePay", true);
		return o;
	}

	/** Adds "id,0,n;" (dish) and "id,2,n;" (set meal) entries to the order; false if one is not the shop's. */
	static boolean addDishes(JsonObject o, JsonObject s, String codes) {
		for (String entry : codes.split(";")) {
			String[] f = entry.split(",");
			if (entry.trim().isEmpty())
				continue;
			JsonObject item = f.length != 3 ? null : f[1].equals("0") ? dish(s, f[0]) : f[1].equals("2") ? meal(s, f[0]) : null;
			if (item == null)
				return false;
			JsonArray to = o.getAsJsonArray(f[1].equals("0") ? "Dishes" : "Meal");
			JsonObject line = list(to, x -> str(x, "Id").equals(f[0])).stream().findFirst().orElse(null);
			if (line == null) {
				line = pick(item, "Id", f[1].equals("0") ? "DishesName" : "MealName", "Price", "CurrentPrice");
				line.addProperty("Count", 0);
				to.add(line);
			}
			line.addProperty("Count", (int) num(line, "Count") + Integer.parseInt(f[2].trim()));
		}
		double total = 0;
		for (String k : new String[] { "Dishes", "Meal" })
			for (JsonElement e : o.getAsJsonArray(k))
				total += num(e.getAsJsonObject(), "CurrentPrice") * num(e.getAsJsonObject(), "Count");
		o.addProperty("TotalConsumePrice", round(total));
		o.addProperty("ConsumePrice", round(total));
		o.addProperty("IsDishes", o.getAsJsonArray("Dishes").size() + o.getAsJsonArray("Meal").size() > 0);
		return true;
	}

	/** Alipay's notice for an order's deposit: the booking becomes firm and the user is told. */
	static boolean paid(String orderNo) {
		synchronized (HttpBackend.class) {
			JsonObject o = orders.stream().filter(x -> str(x, "OrderNo").equals(orderNo)).findFirst().orElse(null);
			if (o == null || num(o, "Status") != 3)
				return o != null && num(o, "PayStatus") == 1;
			o.addProperty("Status", 2);
			o.addProperty("PayStatus", 1);
			JsonObject m = fileMessage(o, 0, "定金支付成功，您已成功预订" + str(o, "StoreName") + str(o, "DeskName"));
			JsonObject p = event(o, m, "deskId", "deskName", "orderNo", "storeName");
			p.addProperty("paySuccessTime", str(m, "MsgDate"));
			p.addProperty("userSerial", (int) num(users.get(str(o, "Account")), "UserSerial"));
			p.addProperty("orderStatus", 2);
			p.addProperty("payStatus", 1);
			p.addProperty("refundStatus", 0);
			p.addProperty("toAccountType", 0);
			p.addProperty("residentServer", false);
			push(str(o, "Account"), "receivePay", p);
			return true;
		}
	}

	static void useAccepted(JsonObject o) {
		if (num(o, "Status") != 2)
			return;
		o.addProperty("Status", 5);
		JsonObject m = fileMessage(o, 1, str(o, "StoreName") + "已同意您的到店消费申请，请到" + str(o, "DeskName") + "就座");
		JsonObject p = event(o, m, "deskId", "deskName", "orderNo", "storeName");
		p.addProperty("notifyId", str(m, "Id"));
		// isAccept is always true here, because no path refuses a use request.
		p.addProperty("isAccept", true);
		p.addProperty("defaultUseTime", str(m, "MsgDate"));
		p.addProperty("residentServer", "false");
		push(str(o, "Account"), "handleApplyUseOrder", p);
	}

	static void checkout(JsonObject o) {
		if (num(o, "Status") != 5)
			return;
		double all = num(o, "TotalConsumePrice"), deposit = num(o, "PayStatus") == 1 ? num(o, "TotalDeposit") : 0;
		double pay = round(Math.max(0, all - deposit));
		o.addProperty("Status", 6);
		o.addProperty("TotalCheckoutPrice", pay);
		JsonObject m = fileMessage(o, 0, "您在" + str(o, "StoreName") + "的消费已结账，实付" + pay + "元");
		JsonObject p = event(o, m);
		for (String k : new String[] { "mainOrderNo", "myOrderNo", "allOrderNos" })
			p.addProperty(k, str(o, "OrderNo"));
		for (String k : new String[] { "allDeskNames", "mainDeskName", "myDeskName" })
			p.addProperty(k, str(o, "DeskName"));
		p.addProperty("myDeskId", str(o, "DeskId"));
		p.addProperty("isMerge", false);
		p.addProperty("allPrice", all);
		p.addProperty("allPayDeposit", deposit);
		p.addProperty("myPayDeposit", deposit);
		p.addProperty("myCheckoutPrice", pay);
		p.addProperty("toZero", 0);
		p.addProperty("discount", 1);
		p.addProperty("residentServer", false);
		push(str(o, "Account"), "orderCheckout", p);
	}

	/** Orders waiting, unpaid or booked that are 30 minutes past their time expire; a paid deposit is kept. */
	static void expire() {
		synchronized (HttpBackend.class) {
			long now = System.currentTimeMillis();
			for (JsonObject o : orders) {
				if (!List.of(1, 2, 3).contains((int) num(o, "Status")) || (long) num(o, "ReserveMs") + EXPIRE_AFTER > now)
					continue;
				double deposit = num(o, "PayStatus") == 1 ? num(o, "TotalDeposit") : 0;
				o.addProperty("Status", 8);
				if (deposit > 0) {
					o.addProperty("RefundStatus", 4);
					o.addProperty("ShouldRefundMoney", deposit);
				}
				JsonObject m = fileMessage(o, 0, "您在" + str(o, "StoreName") + "的订单已过期" + (deposit > 0 ? "，定金" + deposit + "元已扣除" : ""));
				JsonObject p = event(o, m, "deskId", "deskName", "orderNo", "reserveTime", "userPhone");
				p.addProperty("expireDate", str(m, "MsgDate"));
				p.addProperty("payMoney", deposit);
				p.addProperty("shouldRefundMoney", 0);
				p.addProperty("deductionMoney", deposit);
				push(str(o, "Account"), "orderExpire", p);
			}
		}
	}

	/** The common part of a push: the filed message's id, text and date, and order fields (named in lower camel case). */
	static JsonObject event(JsonObject o, JsonObject m, String... fields) {
		JsonObject p = new JsonObject();
		p.addProperty("id", str(m, "Id"));
		p.addProperty("message", str(m, "Message"));
		p.addProperty("msgDate", str(m, "MsgDate"));
		p.addProperty("isRead", false);
		for (String f : fields)
			p.addProperty(f, str(o, f));
		return p;
	}

	static void push(String tel, String type, JsonObject body) {
		JsonObject e = new JsonObject();
		e.addProperty("eventType", type);
		e.add("data", body);
		logins.forEach((session, who) -> {
			SocketIOClient c = clients.get(session);
			if (who.equals(tel) && c != null)
				c.sendJsonObject(tree(e));
		});
	}

	static void later(java.util.function.Consumer<JsonObject> step, String orderNo) {
		timer.schedule(() -> {
			synchronized (HttpBackend.class) {
				orders.stream().filter(x -> str(x, "OrderNo").equals(orderNo)).findFirst().ifPresent(step);
			}
		}, SHOP_DELAY, TimeUnit.MILLISECONDS);
	}

	static JsonObject ack(int status, String message) {
		JsonObject a = new JsonObject();
		a.addProperty("status", status);
		a.addProperty("message", message);
		return a;
	}

	static Object tree(JsonObject o) {
		try {
			return JACKSON.readTree(o.toString());
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
