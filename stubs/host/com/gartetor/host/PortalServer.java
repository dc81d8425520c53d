package com.gartetor.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A plain stand-in of the portal server (http://portal.example/culture/*.jspx), of the key service
 * (http://mobile-api.example/apis/other/lYStaticKey.jspx) and of the image host. The app reaches it as
 * an HTTP proxy (http.proxyHost=127.0.0.1, http.proxyPort=getPort()), so requests arrive in absolute
 * form and are routed by path only. Every answer is computed from the request and the data file named
 * by the system property portal.data (default stubs/host/portal.json).
 * Run alone: java com.gartetor.host.PortalServer [port]
 */
public class PortalServer implements HttpHandler {

	public static final String DATA_PROPERTY = "portal.data";
	public static final String DEFAULT_DATA = "stubs/host/portal.json";
	/** Images are served for any path under this prefix ending in .png or .jpg. */
	public static final String IMAGE_PREFIX = "/upload/";
	/** nearCorpsInfo answers the corps within this distance. */
	public static final double NEAR_RADIUS_KM = 50;

	private final JSONObject data;
	private HttpServer server;

	public PortalServer(File dataFile) throws IOException, JSONException {
		data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), "UTF-8"));
	}

	/** Loads the data file of the setting portal.data and serves on 127.0.0.1:port (0: a free port). */
	public static PortalServer start(int port) throws IOException, JSONException {
		PortalServer portal = new PortalServer(new File(System.getProperty(DATA_PROPERTY, DEFAULT_DATA)));
		portal.listen(port);
		return portal;
	}

	public void listen(int port) throws IOException {
		System.setProperty("java.awt.headless", "true");
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws Exception {
		PortalServer portal = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("portal stand-in on 127.0.0.1:" + portal.getPort());
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> q = parseQuery(ex.getRequestURI().getRawQuery());
			String name = path.substring(path.lastIndexOf('/') + 1);
			String lower = path.toLowerCase();
			if (path.startsWith(IMAGE_PREFIX) && (lower.endsWith(".png") || lower.endsWith(".jpg"))) {
				send(ex, 200, "image/png", image(path));
				return;
			}
			JSONObject answer = null;
			if (path.startsWith("/culture/")) {
				answer = culture(name, q);
			} else if (path.equals("/apis/other/lYStaticKey.jspx")) {
				answer = staticKey(q);
			}
			if (answer == null) {
				send(ex, 404, "text/plain", new byte[0]);
			} else {
				send(ex, 200, "application/json;charset=UTF-8", answer.toString().getBytes("UTF-8"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", new byte[0]);
		}
	}

	private JSONObject culture(String name, Map<String, String> q) throws JSONException {
		String region = q.get("region");
		JSONObject regionData = data.getJSONObject("regions").optJSONObject(region == null ? "" : region);
		if (name.equals("menuInfo.jspx") || name.equals("corptypesInfo.jspx") || name.equals("pictureNewsInfo.jspx")) {
			String key = name.equals("menuInfo.jspx") ? "menus" : name.equals("corptypesInfo.jspx") ? "corptypes" : "picturenews";
			JSONArray entries = regionData == null ? null : regionData.optJSONArray(key);
			return new JSONObject().put(key, entries == null ? new JSONArray() : entries);
		} else if (name.equals("articleList2Info.jspx")) {
			return new JSONObject().put("articlelist", articleList(region, q));
		} else if (name.equals("article2Info.jspx")) {
			return article(q.get("articleid"));
		} else if (name.equals("corpsInfo.jspx")) {
			JSONArray corps = new JSONArray();
			String type = q.get("corptypeid");
			for (JSONObject c : list(data.getJSONArray("corps"))) {
				if (inRegion(c.optString("regioncode"), region) && matches(type, c.optString("corptypeid")))
					corps.put(c);
			}
			return new JSONObject().put("corps", corps).put("orderType", "pinyin");
		} else if (name.equals("nearCorpsInfo.jspx")) {
			return new JSONObject().put("corps", nearCorps(region, q));
		} else if (name.equals("registClient.jspx")) {
			String type = q.get("registtype");
			return new JSONObject().put("result", "1".equals(type) || "2".equals(type) ? 1 : 0);
		}
		return null;
	}

	/** The region's articles of menuid and corpid (organizers count too), from first, at most length. */
	private JSONArray articleList(String region, Map<String, String> q) throws JSONException {
		String menuid = q.get("menuid");
		String corpid = q.get("corpid");
		int first = toInt(q.get("first"), 0);
		int length = toInt(q.get("length"), 10);
		JSONArray page = new JSONArray();
		int index = 0;
		for (JSONObject a : list(data.getJSONArray("articles"))) {
			if (!inRegion(a.optString("region"), region) || !matches(menuid, a.optString("menuid")))
				continue;
			if (!matches(corpid, a.optString("corpid")) && !contains(a.optJSONArray("actcorp"), corpid))
				continue;
			if (index >= first && index < first + length) {
				JSONObject item = new JSONObject(a.toString());
				item.remove("actcorp");
				item.remove("article");
				page.put(item);
			}
			index++;
		}
		return page;
	}

	/** The article with its organizers as corp objects, or null (404) for an unknown id. */
	private JSONObject article(String articleid) throws JSONException {
		for (JSONObject a : list(data.getJSONArray("articles"))) {
			if (a.optString("articleid").equals(articleid)) {
				JSONObject detail = new JSONObject(a.toString());
				JSONArray corps = new JSONArray();
				JSONArray ids = a.optJSONArray("actcorp");
				for (int i = 0; ids != null && i < ids.length(); i++) {
					JSONObject c = corp(ids.optString(i));
					if (c != null) {
						corps.put(new JSONObject().put("corpid", c.optInt("corpid")).put("name", c.optString("name"))
							.put("logoimage", c.optString("logoimg")).put("corptype", c.optInt("corptypeid"))
							.put("longitude", c.opt("longitude")).put("latitude", c.opt("latitude"))
							.put("shortname", c.optString("shortname")).put("description", c.optString("description")));
					}
				}
				return detail.put("actcorp", corps);
			}
		}
		return null;
	}

	/** The region's corps within NEAR_RADIUS_KM of longitude/latitude, nearest first, name under corpname. */
	private JSONArray nearCorps(String region, Map<String, String> q) throws JSONException {
		final double lon = toDouble(q.get("longitude"));
		final double lat = toDouble(q.get("latitude"));
		List<JSONObject> near = new ArrayList<JSONObject>();
		final Map<JSONObject, Double> distance = new HashMap<JSONObject, Double>();
		for (JSONObject c : list(data.getJSONArray("corps"))) {
			double d = haversineKm(lat, lon, c.optDouble("latitude"), c.optDouble("longitude"));
			if (inRegion(c.optString("regioncode"), region) && d <= NEAR_RADIUS_KM) {
				JSONObject item = new JSONObject(c.toString());
				item.put("corpname", item.remove("name"));
				near.add(item);
				distance.put(item, d);
			}
		}
		Collections.sort(near, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return Double.compare(distance.get(a), distance.get(b));
			}
		});
		return new JSONArray(near);
	}

	private JSONObject staticKey(Map<String, String> q) throws Exception {
		String secretKey = q.get("secretKey");
		if (secretKey == null || secretKey.length() == 0)
			return new JSONObject().put("result", 0).put("errorMsg", "secretKey不能为空");
		String type = q.containsKey("type") ? q.get("type") : "";
		String passageName = q.containsKey("passageName") ? q.get("passageName") : "";
		StringBuilder key = new StringBuilder();
		for (byte b : MessageDigest.getInstance("SHA-1").digest((type + secretKey + passageName).getBytes("UTF-8")))
			key.append(String.format("%02x", b & 0xff));
		return new JSONObject().put("result", 1)
			.put("msg", new JSONObject().put("StaticKey", key.toString()).put("passageName", passageName));
	}

	/** A 160x120 PNG of one colour taken from the path. */
	private static byte[] image(String path) throws IOException {
		BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((path.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f);
		for (int y = 0; y < img.getHeight(); y++)
			for (int x = 0; x < img.getWidth(); x++)
				img.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private JSONObject corp(String corpid) throws JSONException {
		for (JSONObject c : list(data.getJSONArray("corps")))
			if (c.optString("corpid").equals(corpid))
				return c;
		return null;
	}

	/** A region code matches its own region and the ones below it (220100000000 is in 220000000000). */
	private static boolean inRegion(String code, String region) {
		if (region == null || region.length() == 0)
			return true;
		String prefix = region.replaceAll("0+$", "");
		return code.startsWith(prefix);
	}

	/** An empty or missing wanted value matches all. */
	private static boolean matches(String wanted, String value) {
		return wanted == null || wanted.length() == 0 || wanted.equals(value);
	}

	private static boolean contains(JSONArray ids, String id) {
		for (int i = 0; ids != null && id != null && i < ids.length(); i++)
			if (ids.optString(i).equals(id))
				return true;
		return false;
	}

	private static double haversineKm(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
			+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * 6371 * Math.asin(Math.sqrt(h));
	}

	private static List<JSONObject> list(JSONArray array) {
		List<JSONObject> objects = new ArrayList<JSONObject>();
		for (int i = 0; i < array.length(); i++)
			objects.add(array.optJSONObject(i));
		return objects;
	}

	private static int toInt(String s, int def) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private static double toDouble(String s) {
		try {
			return Double.parseDouble(s);
		} catch (Exception e) {
			return Double.NaN;
		}
	}

	private static Map<String, String> parseQuery(String raw) throws UnsupportedEncodingException {
		Map<String, String> q = new HashMap<String, String>();
		if (raw == null)
			return q;
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			if (!q.containsKey(key))
				q.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return q;
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		if (body.length > 0)
			out.write(body);
		out.close();
	}
}
