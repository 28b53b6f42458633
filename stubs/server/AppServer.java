// 应用服务器的替代品（供测试和 README 的启动命令在本机运行；也可 main 单独启动，端口默认 80）
package server;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * 应用服务器的替代品：在本机回答应用调用的全部接口，数据放在几张表里（由 stubs/server/data.json 播种，
 * 也可用系统属性 server.data 指定），增、删、改、查、搜索、分页都真实作用在表上。
 * <p>
 * 地址：http://appserver.example/Service/&lt;Action&gt;?参数（GET 或表单 POST，UTF-8；参数可以是 URL 编码的），
 * 另有 /Weather/Weather?city=、/IMEI/saveImei、/MobiSoftManage/upload/&lt;文件&gt;（图片）、
 * http://appstore.example/AppStore/Down!Android（安装包）。
 * <p>
 * 回答：列表是 JSON 数组，_Json 是单个对象，字段名就是 bean 的字段名；找不到时回答空串 ""；
 * 调用方按 int 解析的接口回答裸数字：1 成功，0 失败，-1 重复（Cart_Add、ShopOrder_Add、Fav_Add）或新密码为空（User_Pass）。
 * <p>
 * 登录与注册：
 * <ul>
 * <li>User_Login?username=&amp;password= 回答用户 id（裸数字），用户名或密码不对时回答 0；</li>
 * <li>User_Reg?username=&amp;password=&amp;type= 回答新用户的 id，用户名为空或已被占用时回答 0；</li>
 * <li>之后 User_Json?id= 给出用户资料（含 type、username）。</li>
 * </ul>
 * 付款页（Alipay_Send、ShopPay_Send）是账单的替身：只显示“未付款”，从不改订单；只有测试调用 {@link #markPaid(String)} 才付款。
 * <p>
 * 列表按 page（从 1 起）与 size（默认 10）分页，超出时回答 []；按栏目取的列表包含子栏目的内容；新增的行排在最前。
 * <p>
 * 每个接口是一行声明：表、操作（list 列表、one 单个、add 新增、del 删除、set 修改）和条件。条件用空格分开：
 * "列=参数" 等于请求参数（列表里参数为空时不筛选；删改查单个时参数为空则不匹配）；"列:值" 等于常量；
 * "列?参数" 等于参数或该列为空（地区）；"列|列~参数" 包含关键字；"列^参数" 属于该栏目或其子栏目。
 * set 的赋值写法相同："列=参数" 取参数，"列:值" 取常量，"*" 取全部非空的请求参数（去掉 obj. 前缀）。
 */
public class AppServer {

	/** 全 JVM 共用的状态（Robolectric 的每个沙箱有自己的类加载器，所以只放 JDK 类型），存在系统属性表里 */
	private static final String STATE = "server.AppServer.state";
	private static final byte[] PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAAC0lEQVR4nGNgAAIAAAUAAXpeqz8AAAAASUVORK5CYII=");
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static final Pattern COND = Pattern.compile("([\\w|]+)([=?~^:])(.*)");
	/** 各表的主键列（与 bean 一致），其余表是 id */
	private static final Map<String, String> KEYS = Map.of("channels", "chid", "news", "iid", "blogs", "bid",
			"products", "proid", "groups", "gid");
	/** _Json / _Page / _Content 的前缀对应的表 */
	private static final Map<String, String> PREFIX = new HashMap<>(Map.ofEntries(Map.entry("Channel", "channels"),
			Map.entry("News", "news"), Map.entry("Image", "news"), Map.entry("Company", "companies"),
			Map.entry("CompanyPro", "companyProducts"), Map.entry("Blog", "blogs"), Map.entry("Pro", "products"),
			Map.entry("Product", "products"), Map.entry("Group", "groups"), Map.entry("Show", "shows"),
			Map.entry("Needs", "needs"), Map.entry("ShopPro", "shopProducts"), Map.entry("Adv", "adverts"),
			Map.entry("Help", "help")));

	interface Action {
		Object run(Req r);
	}

	private static final Map<String, Action> ACTIONS = new HashMap<>();

	static {
		// 栏目、广告、帮助、版本、热门关键词
		on("Channel_List", AppServer::channel);
		on("Adv_List", list("adverts", "cid=cid area?area"));
		on("Help_List", list("help", "cid=cid"));
		on("Ver_Android", one("version", "cid=cid"));
		on("SchKey_Cid", list("hotKeys", "cid=id"));
		// 资讯与图片、商品、企业、企业产品、论坛、团购、展会、供求
		on("News_List", list("news", "chid^id area?area"));
		on("News_ListSon", list("news", "chid^id area?area"));
		on("News_SchAll", list("news", "cid=id title|des~str"));
		on("Pro_List", list("products", "chid^id area?area"));
		on("Pro_ListSon", list("products", "chid^id area?area"));
		on("Pro_ListSonTj", list("products", "chid^id tj=str area?area"));
		on("Pro_SchAll", list("products", "cid=id title|des1~str"));
		on("Company_List", r -> near(select("companies", "chid^id area?area", r, false), r));
		on("Company_SchAll", list("companies", "cid=id title|address~str"));
		on("Company_MapCid", r -> near(select("companies", "cid=id title|address~str", r, false), r));
		on("CompanyPro_List", list("companyProducts", "chid^id companyid=companyid"));
		on("Blog_List", list("blogs", "chid^id uid=uid"));
		on("Blog_Add", add("blogs"));
		on("BlogRe_List", list("comments", "linkid=id type:blog"));
		on("Group_List", list("groups", "chid^id area?area"));
		on("Show_List", list("shows", "chid^id area?area"));
		on("Needs_List", list("needs", "chid^id type=type area?area"));
		on("Needs_SchAll", list("needs", "cid=id title|content~str"));
		on("Needs_Add", add("needs"));
		for (Map.Entry<String, String> e : PREFIX.entrySet()) {
			ACTIONS.putIfAbsent(e.getKey() + "_Json", one(e.getValue(), key(e.getValue()) + "=id"));
		}
		// 收藏、评论、分享、意见反馈
		on("Fav_List", list("favourites", "uid=id cid=cid"));
		on("Fav_Add", r -> exists("favourites", "uid=obj.uid infoid=obj.infoid infotype=obj.infotype", r) ? -1 : add("favourites").run(r));
		on("Fav_Del", del("favourites", "id=id uid=uid"));
		on("Dis_Add", r -> {
			Map<String, String> row = obj(r), user = first(select("users", "id=obj.uid", r, true));
			row.putIfAbsent("btitle", row.getOrDefault("title", ""));
			if (row.getOrDefault("logo", "").isEmpty()) {
				row.put("logo", user == null ? "" : user.getOrDefault("userLogo", ""));
			}
			insert("comments", row);
			return 1;
		});
		on("DisAll_List", list("comments", "linkid=id type=type"));
		on("DisAll_Local", list("comments", "uid=uid cid=cid"));
		on("DisAll_Num", r -> select("comments", "linkid=id type=type", r, true).size());
		on("Share_List", list("shares", "uid=id cid=cid"));
		on("Share_Add", add("shares"));
		on("Sug_Add", add("suggestions"));
		// 用户
		on("User_Login", r -> {
			Map<String, String> u = first(select("users", "username=username password=password", r, true));
			return u == null ? 0 : Integer.parseInt(u.get("id"));
		});
		on("User_Reg", r -> {
			if (r.get("username").isEmpty() || exists("users", "username=username", r)) {
				return 0;
			}
			Map<String, String> u = insert("users", obj(r));
			u.put("uid", u.get("id"));
			return Integer.parseInt(u.get("id"));
		});
		on("User_Json", one("users", "id=id"));
		on("User_Modify", r -> {
			Map<String, String> u = first(select("users", "id=id", r, true));
			String[] head = r.get("head").split(","), data = r.get("data").split(",", -1);
			for (int i = 0; u != null && i < head.length; i++) {
				u.put(head[i], i < data.length ? data[i] : "");
			}
			return u == null ? 0 : 1;
		});
		on("User_Pass", r -> {
			Map<String, String> u = first(select("users", "id=uid", r, true));
			if (u == null || !u.get("password").equals(r.get("obj.password"))) {
				return 0;
			}
			if (r.get("password").isEmpty()) {
				return -1;
			}
			u.put("password", r.get("password"));
			return 1;
		});
		on("User_Logo", r -> {
			Map<String, String> u = first(select("users", "id=id", r, true));
			return u == null ? "" : logo64(u); // MyInfoActivity 用 Utils.getBitmap 解码
		});
		on("User_upLogo", r -> setUser(r.get("id"), "userLogo", save(Base64.getMimeDecoder().decode(r.get("data")))));
		on("User_companyLogo", r -> setUser(r.get("uid"), "companylogo", upload(r.get("str"))));
		on("UserView_ShopList", list("users", "cid=cid shop:1"));
		on("UserView_UserList", r -> {
			// 名人头像同 User_Logo，FamousPersonListAdapter 用 Utils.getBitmap 解码
			List<Map<String, String>> rows = new ArrayList<>();
			for (Map<String, String> u : page(select("users", "cid=cid star:1", r, false), r)) {
				Map<String, String> row = new LinkedHashMap<>(u);
				row.put("userLogo", logo64(u));
				rows.add(row);
			}
			return rows;
		});
		// 购物车与订单
		on("Cart_List", list("carts", "cid=cid uid=uid"));
		on("Cart_Add", AppServer::cartAdd);
		on("Cart_Num", set("carts", "id=id", "num=num"));
		on("Cart_Del", del("carts", "id=id"));
		on("Order_Add", AppServer::orderAdd);
		on("Order_List", list("orders", "cid=cid uid=uid"));
		on("Order_Json", one("orders", "id=id"));
		on("OrderDetail_List", list("orderDetails", "order=order"));
		on("Order_Status", set("orders", "id=id uid=uid payStatus:1", "sendStatus:2 makeSure:1"));
		on("Alipay_Send", r -> payPage("orders", r, o -> o.get("price"))); // 商品订单的 price 是总价
		// 收货地址
		on("Address_List", list("addresses", "uid=uid"));
		on("Address_Json", one("addresses", "id=id"));
		on("Address_Add", add("addresses"));
		on("Address_Del", del("addresses", "id=id uid=uid"));
		// 商铺：商品、分类、购物车与订单（isTurn 0 在购物车，1 已下单）
		on("ProType_List", list("productTypes", "cid=cid"));
		on("ShopPro_List", list("shopProducts", "cid=cid uid=uid"));
		on("ShopPro_cidList", list("shopProducts", "cid=cid"));
		on("ShopPro_Add", add("shopProducts"));
		on("ShopPro_Update", set("shopProducts", "id=obj.id uid=obj.uid", "*"));
		on("ShopPro_Del", del("shopProducts", "id=obj.id uid=obj.uid"));
		on("ShopOrder_Add", AppServer::shopOrderAdd);
		on("ShopOrder_List", list("shopOrders", "cid=cid uid=uid isTurn=result"));
		on("ShopOrder_Json", one("shopOrders", "ordernum=str"));
		on("ShopOrder_Num", set("shopOrders", "ordernum=str isTurn:0", "num=size"));
		on("ShopOrder_Del", del("shopOrders", "ordernum=str"));
		on("ShopOrder_Sure", set("shopOrders", "ordernum=str", "isTurn:1"));
		on("ShopOrder_Status", set("shopOrders", "ordernum=str payStatus:1", "sendStatus:2 makeSure:1"));
		on("ShopPay_Send", r -> payPage("shopOrders", r, // 商铺订单的 price 是单价
				o -> String.format("%.2f", parse(o.get("price")) * parse(o.get("num")))));
	}

	private final HttpServer mServer;
	private final int mPort;

	private AppServer(HttpServer server, int port) {
		mServer = server;
		mPort = port;
	}

	/** 在 127.0.0.1:port 上启动；本 JVM 已在该端口启动过时返回那一个 */
	@SuppressWarnings("unchecked")
	public static AppServer start(int port) {
		Map<String, Object> state = state();
		synchronized (state) {
			Map<Integer, HttpServer> servers = (Map<Integer, HttpServer>) state.get("servers");
			HttpServer server = servers.get(port);
			if (server == null) {
				try {
					server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
				} catch (IOException e) {
					throw new UncheckedIOException("端口 " + port + " 无法使用", e);
				}
				server.createContext("/", AppServer::handle);
				server.setExecutor(Executors.newCachedThreadPool(task -> {
					Thread thread = new Thread(task, "AppServer-" + port);
					thread.setDaemon(true);
					return thread;
				}));
				server.start();
				servers.put(port, server);
			}
			return new AppServer(server, port);
		}
	}

	@SuppressWarnings("unchecked")
	public void stop() {
		Map<String, Object> state = state();
		synchronized (state) {
			((Map<Integer, HttpServer>) state.get("servers")).remove(mPort);
		}
		mServer.stop(0);
	}

	public static void main(String[] args) {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
		start(port);
		System.out.println("AppServer 已在 127.0.0.1:" + port + " 启动，数据：" + dataPath());
	}

	/** 从数据文件重新载入全部表（每个测试从种子数据开始） */
	public static void reset() {
		Map<String, List<Map<String, String>>> db = db();
		synchronized (db) {
			db.clear();
			db.putAll(load());
			uploads().clear();
			requestLog().clear();
		}
	}

	/**
	 * 账单替身：把订单标为已付款，这是订单变成已付款的唯一途径。
	 * @param orderId 商品订单或商铺订单的订单号（ordernum），或商品订单的 id
	 * @return 找到了订单
	 */
	public static boolean markPaid(String orderId) {
		Map<String, List<Map<String, String>>> db = db();
		synchronized (db) {
			boolean found = false;
			for (String table : new String[] { "orders", "shopOrders" }) {
				for (Map<String, String> row : db.get(table)) {
					if (orderId.equals(row.get("ordernum")) || table.equals("orders") && orderId.equals(row.get("id"))) {
						row.put("payStatus", "1");
						row.put("payTime", now());
						row.put("payInfo", "测试付款");
						found = true;
					}
				}
			}
			return found;
		}
	}

	/** 一张表当前内容的副本 */
	public static List<Map<String, String>> table(String name) {
		Map<String, List<Map<String, String>>> db = db();
		synchronized (db) {
			List<Map<String, String>> copy = new ArrayList<>();
			for (Map<String, String> row : db.getOrDefault(name, new ArrayList<>())) {
				copy.add(new LinkedHashMap<>(row));
			}
			return copy;
		}
	}

	/** 测试用：自上次 reset 起收到的请求地址（路径与查询串；表单 POST 的内容不在其中） */
	public static List<String> requests() {
		return new ArrayList<>(requestLog());
	}

	/** 测试用：把一张表各行的一列改成给定的值（如让 Ver_Android 回答正在用的版本） */
	public static void setAll(String name, String column, String value) {
		Map<String, List<Map<String, String>>> db = db();
		synchronized (db) {
			for (Map<String, String> row : db.getOrDefault(name, new ArrayList<>())) {
				row.put(column, value);
			}
		}
	}

	// ---------------------------------------------------------------- 状态

	@SuppressWarnings("unchecked")
	private static Map<String, Object> state() {
		synchronized (System.getProperties()) {
			Map<String, Object> state = (Map<String, Object>) System.getProperties().get(STATE);
			if (state == null) {
				state = new HashMap<>();
				state.put("servers", new HashMap<Integer, HttpServer>());
				state.put("uploads", new HashMap<String, byte[]>());
				state.put("requests", new Vector<String>());
				state.put("seq", new AtomicInteger());
				state.put("tables", load());
				System.getProperties().put(STATE, state);
			}
			return state;
		}
	}

	@SuppressWarnings("unchecked")
	private static Map<String, List<Map<String, String>>> db() {
		return (Map<String, List<Map<String, String>>>) state().get("tables");
	}

	@SuppressWarnings("unchecked")
	private static List<String> requestLog() {
		return (List<String>) state().get("requests");
	}

	@SuppressWarnings("unchecked")
	private static Map<String, byte[]> uploads() {
		return (Map<String, byte[]>) state().get("uploads");
	}

	private static String dataPath() {
		return System.getProperty("server.data", "stubs/server/data.json");
	}

	private static Map<String, List<Map<String, String>>> load() {
		try {
			String json = new String(Files.readAllBytes(Paths.get(dataPath())), StandardCharsets.UTF_8);
			return GSON.fromJson(json, new TypeToken<LinkedHashMap<String, ArrayList<LinkedHashMap<String, String>>>>() {
			}.getType());
		} catch (IOException e) {
			throw new UncheckedIOException("读不到数据文件 " + dataPath(), e);
		}
	}

	// ---------------------------------------------------------------- HTTP

	private static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getRawPath();
		requestLog().add(ex.getRequestURI().toString());
		Req r = new Req();
		r.parse(ex.getRequestURI().getRawQuery());
		r.parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1));
		String action = path.substring(path.lastIndexOf('/') + 1);
		byte[] body;
		String type = "application/json; charset=utf-8";
		int status = 200;
		try {
			Object answer;
			Map<String, List<Map<String, String>>> db = db();
			synchronized (db) {
				if (path.startsWith("/MobiSoftManage/upload/")) {
					answer = uploads().getOrDefault(URLDecoder.decode(action, StandardCharsets.UTF_8), PNG);
					type = "image/png";
				} else if (path.startsWith("/AppStore/")) {
					answer = "APK".getBytes(StandardCharsets.US_ASCII);
					type = "application/vnd.android.package-archive";
					ex.getResponseHeaders().add("Content-Disposition", "attachment; filename=\"zsbaoshan.apk\"");
				} else if (path.startsWith("/IMEI/")) {
					answer = 1;
				} else if (path.startsWith("/Weather/")) {
					answer = weather(r);
				} else if (action.endsWith("_Page") || action.endsWith("_Content")) {
					answer = page(action.substring(0, action.lastIndexOf('_')), r);
				} else if (ACTIONS.containsKey(action)) {
					answer = ACTIONS.get(action).run(r);
				} else {
					System.err.println("AppServer: 未知的接口 " + path);
					answer = "";
					status = 404;
				}
			}
			if (answer instanceof String && ((String) answer).startsWith("<html")) {
				type = "text/html; charset=utf-8";
			}
			body = answer instanceof byte[] ? (byte[]) answer
					: (answer instanceof String || answer instanceof Number ? answer.toString() : json(answer))
							.getBytes(StandardCharsets.UTF_8);
		} catch (RuntimeException e) {
			e.printStackTrace();
			body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
			status = 500;
		}
		ex.getResponseHeaders().add("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** JSON 回答，用户的密码不外传 */
	private static String json(Object answer) {
		JsonElement tree = GSON.toJsonTree(answer);
		for (JsonElement e : tree.isJsonArray() ? tree.getAsJsonArray() : List.of(tree)) {
			if (e.isJsonObject()) {
				e.getAsJsonObject().remove("password");
			}
		}
		return GSON.toJson(tree);
	}

	/** 请求参数（查询串与表单），已按 UTF-8 解码 */
	static class Req {
		final Map<String, String> p = new LinkedHashMap<>();
		final Map<String, Set<String>> trees = new HashMap<>();

		void parse(String raw) {
			if (raw == null || raw.isEmpty()) {
				return;
			}
			// 按 ISO-8859-1 读入的原始字节还原成 UTF-8 字符（百分号编码的部分不受影响）
			raw = new String(raw.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
			for (String pair : raw.split("&")) {
				int i = pair.indexOf('=');
				String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
				p.put(decode(k), decode(v));
			}
		}

		private static String decode(String s) {
			try {
				return URLDecoder.decode(s, StandardCharsets.UTF_8);
			} catch (IllegalArgumentException e) {
				return s;
			}
		}

		boolean has(String k) {
			return !get(k).isEmpty();
		}

		String get(String k) {
			String v = p.get(k);
			return v == null ? "" : v.trim();
		}

		int num(String k, int def) {
			try {
				return Integer.parseInt(get(k));
			} catch (NumberFormatException e) {
				return def;
			}
		}
	}

	// ---------------------------------------------------------------- 通用引擎

	private static void on(String action, Action a) {
		ACTIONS.put(action, a);
	}

	private static Action list(String table, String where) {
		return r -> page(select(table, where, r, false), r);
	}

	private static Action one(String table, String where) {
		return r -> {
			Map<String, String> row = first(select(table, where, r, true));
			return row == null ? "" : row;
		};
	}

	private static Action add(String table) {
		return r -> {
			insert(table, obj(r));
			return 1;
		};
	}

	private static Action del(String table, String where) {
		return r -> {
			List<Map<String, String>> rows = select(table, where, r, true);
			db().get(table).removeAll(rows);
			return rows.isEmpty() ? 0 : 1;
		};
	}

	private static Action set(String table, String where, String assign) {
		return r -> {
			List<Map<String, String>> rows = select(table, where, r, true);
			for (Map<String, String> row : rows) {
				for (String a : assign.split(" ")) {
					if (a.equals("*")) {
						Map<String, String> values = obj(r);
						values.remove(key(table));
						values.values().removeIf(String::isEmpty);
						row.putAll(values);
					} else {
						Matcher m = cond(a);
						row.put(m.group(1), m.group(2).equals(":") ? m.group(3) : r.get(m.group(3)));
					}
				}
			}
			return rows.isEmpty() ? 0 : 1;
		};
	}

	/** 满足全部条件的行；strict 时请求里缺的参数使条件不成立（删、改、取单个），否则不筛选（列表） */
	private static List<Map<String, String>> select(String table, String where, Req r, boolean strict) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> row : db().getOrDefault(table, new ArrayList<>())) {
			if (matches(row, where, r, strict)) {
				out.add(row);
			}
		}
		return out;
	}

	private static boolean matches(Map<String, String> row, String where, Req r, boolean strict) {
		for (String c : where.split(" ")) {
			Matcher m = cond(c);
			String op = m.group(2), v = op.equals(":") ? m.group(3) : r.get(m.group(3));
			if (v.isEmpty() && !op.equals(":")) {
				if (strict) {
					return false;
				}
				continue;
			}
			String cell = row.getOrDefault(m.group(1), "");
			boolean ok = switch (op) {
			case "?" -> cell.isEmpty() || cell.equals(v);
			case "^" -> r.trees.computeIfAbsent(v, AppServer::channelTree).contains(cell);
			case "~" -> {
				boolean any = false;
				for (String col : m.group(1).split("\\|")) {
					any |= row.getOrDefault(col, "").contains(v);
				}
				yield any;
			}
			default -> cell.equals(v);
			};
			if (!ok) {
				return false;
			}
		}
		return true;
	}

	private static Matcher cond(String c) {
		Matcher m = COND.matcher(c);
		if (!m.matches()) {
			throw new IllegalArgumentException("条件写错了：" + c);
		}
		return m;
	}

	private static boolean exists(String table, String where, Req r) {
		return !select(table, where, r, true).isEmpty();
	}

	/** 该栏目及其全部子栏目的 chid */
	private static Set<String> channelTree(String chid) {
		Set<String> ids = new HashSet<>();
		ids.add(chid);
		for (int size = 0; size != ids.size();) {
			size = ids.size();
			for (Map<String, String> ch : db().get("channels")) {
				if (ids.contains(ch.get("parent"))) {
					ids.add(ch.get("chid"));
				}
			}
		}
		return ids;
	}

	/** 按 page（从 1 起，默认 1）与 size（默认 10）取一页 */
	private static List<Map<String, String>> page(List<Map<String, String>> rows, Req r) {
		int size = Math.max(1, r.num("size", 10)), from = (Math.max(1, r.num("page", 1)) - 1) * size;
		return from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + size));
	}

	private static Map<String, String> first(List<Map<String, String>> rows) {
		return rows.isEmpty() ? null : rows.get(0);
	}

	private static String key(String table) {
		return KEYS.getOrDefault(table, "id");
	}

	/** 新行放在表的最前面（最新的先列出），给新的主键，没有时间的记下当前时间 */
	private static Map<String, String> insert(String table, Map<String, String> row) {
		List<Map<String, String>> rows = db().computeIfAbsent(table, t -> new ArrayList<>());
		int max = 0;
		for (Map<String, String> old : rows) {
			try {
				max = Math.max(max, Integer.parseInt(old.get(key(table))));
			} catch (NumberFormatException e) {
				// 不是数字的主键不参与编号
			}
		}
		row.put(key(table), String.valueOf(max + 1));
		row.putIfAbsent("regtime", now());
		rows.add(0, row);
		return row;
	}

	/** 请求参数成为一行：去掉 "obj." 前缀，page/size 不算；logo 是字节串时存成上传的图片 */
	private static Map<String, String> obj(Req r) {
		Map<String, String> row = new LinkedHashMap<>();
		for (Map.Entry<String, String> e : r.p.entrySet()) {
			String k = e.getKey().startsWith("obj.") ? e.getKey().substring(4) : e.getKey();
			if (!k.equals("page") && !k.equals("size")) {
				row.put(k, k.equals("logo") ? upload(e.getValue()) : e.getValue());
			}
		}
		return row;
	}

	/** "12,-3,..." 形式的字节串（UtilString.bytesToString）存成上传的图片，返回文件名；别的值原样返回 */
	private static String upload(String value) {
		if (value == null || !value.matches("-?\\d+(,-?\\d+)+")) {
			return value == null ? "" : value;
		}
		String[] parts = value.split(",");
		byte[] bytes = new byte[parts.length];
		for (int i = 0; i < parts.length; i++) {
			bytes[i] = (byte) Integer.parseInt(parts[i]);
		}
		return save(bytes);
	}

	private static String save(byte[] bytes) {
		String name = "up" + seq() + ".png";
		uploads().put(name, bytes);
		return name;
	}

	/** 用户头像按 User_upLogo 上传时的样子（Base64）送回；没有头像时为空串 */
	private static String logo64(Map<String, String> u) {
		return u.getOrDefault("userLogo", "").isEmpty() ? ""
				: Base64.getEncoder().encodeToString(uploads().getOrDefault(u.get("userLogo"), PNG));
	}

	private static int setUser(String id, String column, String value) {
		for (Map<String, String> u : db().get("users")) {
			if (u.get("id").equals(id)) {
				u.put(column, value);
				return 1;
			}
		}
		return 0;
	}

	private static int seq() {
		return ((AtomicInteger) state().get("seq")).incrementAndGet();
	}

	private static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	}

	private static String orderNumber() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + String.format("%03d", seq() % 1000);
	}

	// ---------------------------------------------------------------- 少数几个有自己规则的接口

	/**
	 * Channel_List?cid=：顶层栏目；?id=：子栏目；不带 size 时不分页（应用取栏目从不分页）。
	 * 文字栏目（TYPE_CONST.TXT，如关于我们）回答栏目本身（MainAboutAsActivity 按单个对象解析）
	 */
	private static Object channel(Req r) {
		Map<String, String> self = first(select("channels", "chid=id", r, true));
		if (self != null && self.get("type").equals("txt") && !exists("channels", "parent=id", r)) {
			return self;
		}
		List<Map<String, String>> rows = select("channels", r.has("cid") ? "cid=cid parent:0 area?area" : "parent=id area?area", r, false);
		return r.has("size") ? page(rows, r) : rows;
	}

	/** 有 lat/lng 时按距离排序，有 km 时只留这个距离以内的（km 的值按米计：地图页的默认范围 1000000 即 1000 公里） */
	private static Object near(List<Map<String, String>> rows, Req r) {
		double lat = parse(r.get("lat")), lng = parse(r.get("lng")), km = r.has("km") ? parse(r.get("km")) / 1000 : Double.MAX_VALUE;
		if (lat != 0 || lng != 0) {
			List<Map<String, String>> kept = new ArrayList<>();
			Map<Map<String, String>, Double> dist = new IdentityHashMap<>();
			for (Map<String, String> row : rows) {
				double d = distance(lat, lng, parse(row.get("maplat")), parse(row.get("maplng")));
				if (d <= km) {
					dist.put(row, d);
					kept.add(row);
				}
			}
			kept.sort((a, b) -> Double.compare(dist.get(a), dist.get(b)));
			rows = kept;
		}
		return page(rows, r);
	}

	private static double parse(String s) {
		try {
			return Double.parseDouble(s);
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** Cart_Add?obj.proid=&obj.isGroup=&obj.uid=&obj.cid=：1 加入，-1 已在购物车里，0 没有这个商品 */
	private static Object cartAdd(Req r) {
		boolean group = r.get("obj.isGroup").equals("1");
		Map<String, String> src = first(select(group ? "groups" : "products", (group ? "gid" : "proid") + "=obj.proid", r, true));
		if (src == null || !r.has("obj.uid")) {
			return 0;
		}
		if (exists("carts", "uid=obj.uid proid=obj.proid isGroup:" + (group ? "1" : "0"), r)) {
			return -1;
		}
		Map<String, String> row = obj(r);
		row.put("isGroup", group ? "1" : "0");
		row.put("num", "1");
		row.put("price", src.get("price2"));
		row.put("title", src.get("title"));
		row.put("logo", src.get("logo"));
		insert("carts", row);
		return 1;
	}

	/** Order_Add?obj.uid=&obj.addr=&obj.cid=：购物车里的商品生成一条订单，回答订单号；购物车空时回答 "" */
	private static Object orderAdd(Req r) {
		List<Map<String, String>> cart = select("carts", "uid=obj.uid", r, true);
		if (cart.isEmpty()) {
			return "";
		}
		String ordernum = orderNumber();
		double total = 0;
		int count = 0;
		for (Map<String, String> item : cart) {
			total += parse(item.get("price")) * parse(item.get("num"));
			count += (int) parse(item.get("num"));
			Map<String, String> detail = new LinkedHashMap<>(item);
			detail.put("order", ordernum);
			insert("orderDetails", detail);
		}
		db().get("carts").removeAll(cart);
		Map<String, String> order = obj(r);
		order.put("ordernum", ordernum);
		order.put("title", cart.get(0).get("title") + (cart.size() > 1 ? "等" + cart.size() + "件商品" : ""));
		order.put("logo", cart.get(0).get("logo"));
		order.put("price", String.format("%.2f", total));
		order.put("num", String.valueOf(count));
		unpaid(order);
		insert("orders", order);
		return ordernum;
	}

	/** ShopOrder_Add?id=<商铺商品>&obj.uid=&obj.cid=&obj.addr=：1 加入购物车，-1 已在购物车里，0 没有这个商品 */
	private static Object shopOrderAdd(Req r) {
		Map<String, String> src = first(select("shopProducts", "id=id", r, true));
		if (src == null || !r.has("obj.uid")) {
			return 0;
		}
		if (exists("shopOrders", "uid=obj.uid proid=id isTurn:0", r)) {
			return -1;
		}
		Map<String, String> row = obj(r);
		row.put("proid", src.get("id"));
		row.put("shopuid", src.get("uid"));
		row.put("title", src.get("title"));
		row.put("logo", src.get("logo"));
		row.put("price", src.get("price"));
		row.put("num", "1");
		row.put("ordernum", orderNumber());
		row.put("isTurn", "0");
		unpaid(row);
		insert("shopOrders", row);
		return 1;
	}

	private static void unpaid(Map<String, String> order) {
		order.put("payStatus", "0");
		order.put("sendStatus", "0");
		order.put("payInfo", "");
		order.put("payTime", "");
		order.put("makeSure", "0");
	}

	/** 账单替身的付款页：只显示订单未付款，不改任何东西 */
	private static String payPage(String table, Req r, Function<Map<String, String>, String> amount) {
		Map<String, String> order = first(select(table, "ordernum=str", r, true));
		if (order == null) {
			return html("支付", "订单不存在");
		}
		return html("支付", "订单号：" + order.get("ordernum") + "<br/>金额：" + amount.apply(order) + "元<br/>状态："
				+ (order.get("payStatus").equals("1") ? "已付款" : "未付款") + "<br/>（本机的替代服务器不接入支付）");
	}

	/** <X>_Page / <X>_Content / Adv_Page / Help_Page：一页简单的 HTML */
	private static String page(String prefix, Req r) {
		String table = PREFIX.get(prefix);
		Map<String, String> row = table == null ? null : first(select(table, key(table) + "=id", r, true));
		if (row == null) {
			return html("", "内容不存在");
		}
		return html(row.getOrDefault("title", ""), row.getOrDefault("content", row.getOrDefault("des", "")));
	}

	private static String html(String title, String body) {
		return "<html><head><meta charset=\"utf-8\"/><title>" + title + "</title></head><body><h3>" + title
				+ "</h3><div>" + body + "</div></body></html>";
	}

	/** /Weather/Weather?city=：WeatherJsonBean 的形状，另带 WeatherUtil 读的 weatherinfo；城市不认识时是空回答 */
	private static Object weather(Req r) {
		Map<String, String> w = first(select("weather", "city=city", r, true));
		if (w == null) {
			return "";
		}
		Map<String, Object> answer = new LinkedHashMap<>();
		answer.put("city", Map.of("city", w.get("city")));
		for (int i = 0; i < 4; i++) {
			answer.put("weather" + i, w);
		}
		answer.put("weatherinfo", Map.of("city", w.get("city"), "weather1", w.get("weather"), "temp1", w.get("temperature")));
		return answer;
	}
}
