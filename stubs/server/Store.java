// Stand-in for the app's backend, written from the app's calls: the in-memory state (seeded from data.json) and
// the reply rows the app's parsers read.
package server;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.annotations.SerializedName;

final class Store {

	static final int PAGE = 10;

	static final class City {
		String id, city, status;
		double longitude, latitude;
	}

	static final class Zone {
		String zone_id, zone, city_id;
	}

	static final class Plate {
		String plate, image;
		List<String> sub_plates = new ArrayList<String>();
	}

	static final class Slideshow {
		String title, type, image, item_id, topic_id, url;
	}

	static final class Item {
		String item_id, city_id, plate, sub_plate, title, venue, zone_id, address, price_desc, price_list, start_date,
				end_date, start_time, end_time, help_tags, image, image_color, phone, long_desc, image_copyright;
		@SerializedName("class")
		String kind;
		double longitude, latitude;
		boolean featured;
		List<String> tags = new ArrayList<String>(), images;
		List<Map<String, String>> deals = new ArrayList<Map<String, String>>(),
				media_reviews = new ArrayList<Map<String, String>>(), other_params = new ArrayList<Map<String, String>>();
	}

	static final class Topic {
		String topic_id, city_id, title, desc, content, image, image_color;
		List<String> item_ids = new ArrayList<String>();
	}

	static final class Member {
		String member_id, mobile, password, token, name, avatar, desc, weibo_uid, qq_openid, wechat_openid;
		boolean recommended;
		List<String> following = new ArrayList<String>(), wishes = new ArrayList<String>(),
				dones = new ArrayList<String>(), likes = new ArrayList<String>(),
				favorite_topics = new ArrayList<String>(), custom_tags = new ArrayList<String>();
		List<Map<String, String>> weibo_friends = new ArrayList<Map<String, String>>();
	}

	static final class Review {
		String review_id, item_id, member_id, content, date;
		List<String> goods = new ArrayList<String>(), images = new ArrayList<String>();
		List<Reply> replies = new ArrayList<Reply>();
	}

	static final class Reply {
		String member_id, content;
	}

	static final class Message {
		String message_id, member_id, type, item_id, topic_id, title, url, content, date, is_read;
	}

	String sign_salt, welcome_image, partner_image, about_url;
	Map<String, String> version, picture_ad;
	List<City> cities;
	List<Zone> zones;
	List<Plate> plates;
	List<Map<String, String>> date_filters, weather, custom_tags, featured_apps;
	LinkedHashMap<String, Integer> hot_keywords;
	List<Slideshow> slideshows;
	List<Item> items;
	List<Topic> topics;
	List<Member> members;
	List<Review> reviews;
	List<Message> messages;

	// State the calls add: member_token -> member_id, sent codes, a device's city and tags, uploaded files by
	// path, counted shares and coupon views.
	final Map<String, String> tokens = new HashMap<String, String>();
	final Map<String, String> codes = new HashMap<String, String>();
	final Map<String, String> cityOf = new HashMap<String, String>();
	final Map<String, List<String>> tagsOf = new HashMap<String, List<String>>();
	final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	private int lastId = 1000;

	static Store load(File file) throws Exception {
		Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8);
		Store s;
		try {
			s = StubServer.GSON.fromJson(in, Store.class);
		} finally {
			in.close();
		}
		for (Item it : s.items) {
			it.start_date = day(it.start_date);
			it.end_date = day(it.end_date);
			if (it.image == null) it.image = "http://files.example/files/item/" + it.item_id + ".jpg";
			if (it.images == null) it.images = new ArrayList<String>(Collections.singletonList(it.image));
		}
		for (Member m : s.members) {
			if (m.token != null) s.tokens.put(m.token, m.member_id);
		}
		for (Review r : s.reviews) r.date = day(r.date);
		for (Message m : s.messages) m.date = day(m.date);
		return s;
	}

	/** A seeded date: yyyy-MM-dd as is, "today", "today+N" or "today-N" from the current date. */
	static String day(String v) {
		if (v == null || !v.startsWith("today")) return v == null ? "" : v;
		return LocalDate.now().plusDays(v.length() > 5 ? Integer.parseInt(v.substring(5)) : 0).toString();
	}

	String newId() {
		return String.valueOf(++lastId);
	}

	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static Map<String, Object> ok(Object... kv) {
		Map<String, Object> m = map("error", 0);
		m.putAll(map(kv));
		return m;
	}

	static Map<String, Object> fail(String message) {
		return map("error", 1, "message", message);
	}

	static String orEmpty(String v) {
		return v == null ? "" : v;
	}

	/** The page asked for by page_no, with page_count and current_page_no put into the reply. */
	static <T> List<T> page(StubServer.Req r, List<T> all, Map<String, Object> reply) {
		int no = r.page();
		reply.put("page_count", Math.max(1, (all.size() + PAGE - 1) / PAGE));
		reply.put("current_page_no", no);
		int from = Math.min((no - 1) * PAGE, all.size());
		return all.subList(from, Math.min(from + PAGE, all.size()));
	}

	Item item(String id) {
		for (Item it : items) if (it.item_id.equals(id)) return it;
		return null;
	}

	Item needItem(String id) {
		Item it = item(id);
		if (it == null) throw new StubServer.Refused("活动不存在");
		return it;
	}

	Member member(String id) {
		for (Member m : members) if (m.member_id.equals(id)) return m;
		return null;
	}

	Topic topic(String id) {
		for (Topic t : topics) if (t.topic_id.equals(id)) return t;
		return null;
	}

	City city(String id) {
		for (City c : cities) if (c.id.equals(id)) return c;
		return null;
	}

	String zone(String id) {
		for (Zone z : zones) if (z.zone_id.equals(id)) return z.zone;
		return "";
	}

	/** The caller's city: the city_id sent, else the one chosen by area/city-change, else the first. */
	City city(StubServer.Req r) {
		City c = city(r.get("city_id"));
		if (c == null) c = city(cityOf.get(owner(r)));
		return c != null ? c : cities.get(0);
	}

	/** Whose choices (city, tags) a request stores: the member's, else the device's. */
	String owner(StubServer.Req r) {
		Member m = r.member();
		return m != null ? "member:" + m.member_id : "device:" + r.get("device_id");
	}

	List<Item> cityItems(StubServer.Req r) {
		String city = city(r).id;
		List<Item> list = new ArrayList<Item>();
		for (Item it : items) if (city.equals(it.city_id)) list.add(it);
		return list;
	}

	List<Item> items(List<String> ids) {
		List<Item> list = new ArrayList<Item>();
		for (String id : ids) if (item(id) != null) list.add(item(id));
		return list;
	}

	List<Member> wishers(Item it) {
		List<Member> list = new ArrayList<Member>();
		for (Member m : members) if (m.wishes.contains(it.item_id)) list.add(m);
		return list;
	}

	List<Member> doers(Item it) {
		List<Member> list = new ArrayList<Member>();
		for (Member m : members) if (m.dones.contains(it.item_id)) list.add(m);
		return list;
	}

	List<Member> fans(Member of) {
		List<Member> list = new ArrayList<Member>();
		for (Member m : members) if (m.following.contains(of.member_id)) list.add(m);
		return list;
	}

	/** Whether a dated item runs on some day from..to; an item without dates (a place) always does. */
	static boolean runs(Item it, LocalDate from, LocalDate to) {
		if (it.start_date.isEmpty() || it.end_date.isEmpty()) return true;
		return !LocalDate.parse(it.start_date).isAfter(to) && !LocalDate.parse(it.end_date).isBefore(from);
	}

	static String endTips(Item it) {
		if (it.end_date.isEmpty()) return "";
		LocalDate end = LocalDate.parse(it.end_date), today = LocalDate.now();
		if (end.isBefore(today)) return "已结束";
		return end.isAfter(today.plusDays(3)) ? "" : "即将结束";
	}

	static String dateCn(String date) {
		LocalDate d = LocalDate.parse(date);
		return d.getMonthValue() + "月" + d.getDayOfMonth() + "日";
	}

	/** The dates an item runs ("" for a place without dates). */
	static String timeString(Item it) {
		if (it.start_date.isEmpty()) return "";
		if (it.start_date.equals(it.end_date)) return dateCn(it.start_date) + " " + hours(it);
		return dateCn(it.start_date) + " - " + dateCn(it.end_date);
	}

	static String hours(Item it) {
		return orEmpty(it.start_time).isEmpty() ? "" : it.start_time + " - " + orEmpty(it.end_time);
	}

	/** Distance in metres (haversine). */
	static double distance(double lon1, double lat1, double lon2, double lat2) {
		double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	static String distanceText(double metres) {
		return metres < 1000 ? "距离" + Math.round(metres) + "m" : String.format("距离%.1fkm", metres / 1000);
	}

	/** An item as the lists read it; longDesc replaces the item's own long_desc when given (a distance). */
	Map<String, Object> itemRow(Item it, Member me, String longDesc) {
		return map("item_id", it.item_id, "title", it.title, "venue", orEmpty(it.venue), "price_desc", orEmpty(it.price_desc),
				"image", it.image, "image_color", orEmpty(it.image_color), "help_tags", orEmpty(it.help_tags),
				"show_end_tips", endTips(it), "zone", zone(it.zone_id), "wish", wishers(it).size(),
				"do", doers(it).size(), "time_string", timeString(it),
				"long_desc", longDesc != null ? longDesc : orEmpty(it.long_desc), "start_date", it.start_date,
				"end_date", it.end_date, "start_time", orEmpty(it.start_time), "end_time", orEmpty(it.end_time),
				"is_click_like", me != null && me.likes.contains(it.item_id) ? 1 : 0);
	}

	List<Map<String, Object>> itemRows(List<Item> list, Member me) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Item it : list) rows.add(itemRow(it, me, null));
		return rows;
	}

	/** A topic with its item rows, as home/topic and the calendar read it. */
	Map<String, Object> topicRow(Topic t, List<Item> list, Member me) {
		return map("topic_id", t.topic_id, "title", t.title, "desc", orEmpty(t.desc), "item_rows", itemRows(list, me));
	}

	/** 0 not following, 1 following, 2 self. */
	static int isFollow(Member me, Member m) {
		if (me == null) return 0;
		if (me == m) return 2;
		return me.following.contains(m.member_id) ? 1 : 0;
	}

	/** A member as the member lists read it (the counts as strings). */
	Map<String, Object> memberRow(Member m, Member me) {
		return map("member_id", m.member_id, "name", m.name, "avatar", orEmpty(m.avatar), "desc", orEmpty(m.desc),
				"following_num", String.valueOf(m.following.size()), "fans_num", String.valueOf(fans(m).size()),
				"wish_num", String.valueOf(m.wishes.size()), "do_num", String.valueOf(m.dones.size()),
				"is_follow", isFollow(me, m));
	}

	List<Map<String, Object>> memberRows(List<Member> list, Member me) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Member m : list) rows.add(memberRow(m, me));
		return rows;
	}

	byte[] upload(String path) {
		return uploads.get(path);
	}

	/** Keeps an uploaded file under a files.example path and returns its URL. */
	String keep(String dir, String name, byte[] bytes) {
		String path = "/files/" + dir + "/" + name;
		uploads.put(path, bytes);
		return "http://files.example" + path;
	}

	/** The thumbnail URL of a review image (served the same way). */
	static String thumb(String url) {
		int dot = url.lastIndexOf('.');
		return dot > url.lastIndexOf('/') ? url.substring(0, dot) + "-thumb" + url.substring(dot) : url + "-thumb";
	}
}
