// Stand-in for the app's backend, written from the app's calls: start, home, calendar, city and discovery paths.
package server;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import server.StubServer.Api;
import server.StubServer.Refused;
import server.StubServer.Req;
import server.Store.City;
import server.Store.Item;
import server.Store.Member;
import server.Store.Topic;

final class HomeApi {

	static final String[] WEEK = { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };
	static final String[] WEEK_CN = { "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日" };

	private HomeApi() {
	}

	static void routes(Map<String, Api> m) {
		m.put("welcome/index", r -> Store.ok("welcome_image", Store.orEmpty(r.store.welcome_image),
				"partner_image", Store.orEmpty(r.store.partner_image)));
		m.put("version", HomeApi::version);
		m.put("about/about", r -> Store.ok("url", r.store.about_url));
		m.put("home/featured", r -> {
			List<Item> list = new ArrayList<Item>();
			for (Item it : r.store.cityItems(r)) if (it.featured) list.add(it);
			return itemPage(r, list, null);
		});
		m.put("home/featured-v2", HomeApi::featuredV2);
		m.put("home/topic", r -> {
			List<Object> rows = new ArrayList<Object>();
			for (Topic t : r.store.topics) {
				if (t.city_id.equals(r.store.city(r).id)) rows.add(r.store.topicRow(t, r.store.items(t.item_ids), r.member()));
			}
			return Store.ok("topic_rows", rows);
		});
		m.put("home/topic-item-list", r -> {
			Topic t = r.store.topic(r.get("topic_id"));
			if (t == null) throw new Refused("专题不存在");
			if (t.item_ids.isEmpty()) throw new Refused("专题暂无活动");
			Map<String, Object> reply = itemPage(r, r.store.items(t.item_ids), null);
			reply.put("title", t.title);
			reply.put("content", Store.orEmpty(t.content));
			reply.put("share_url", "http://www.service.example/topic/" + t.topic_id);
			return reply;
		});
		m.put("home/list", r -> near(r, r.get("class")));
		m.put("item/near", r -> near(r, ""));
		m.put("home/map", HomeApi::map);
		m.put("calendar/week", r -> {
			List<Object> week = new ArrayList<Object>();
			for (int i = 0; i < 7; i++) {
				LocalDate d = LocalDate.now().plusDays(i);
				Map<String, String> weather = r.store.weather.get(i % r.store.weather.size());
				int w = d.getDayOfWeek().getValue() - 1;
				week.add(Store.map("week", WEEK[w], "week_cn", WEEK_CN[w], "date", d.toString(),
						"date_cn", Store.dateCn(d.toString()), "day", String.valueOf(d.getDayOfMonth()),
						"weather", weather, "rows", dayTopics(r, d)));
			}
			return Store.ok("week", week);
		});
		m.put("calendar/day", r -> {
			LocalDate d;
			try {
				d = LocalDate.parse(r.get("date"));
			} catch (RuntimeException e) {
				throw new Refused("日期有误");
			}
			return Store.ok("row", Store.map("date", d.toString(), "rows", dayTopics(r, d)));
		});
		m.put("custom-tags/index", r -> {
			List<String> mine = tags(r);
			List<Object> rows = new ArrayList<Object>();
			for (Map<String, String> t : r.store.custom_tags) {
				rows.add(Store.map("tag_id", t.get("tag_id"), "tag", t.get("tag"),
						"selected", mine.contains(t.get("tag_id")) ? "1" : "0"));
			}
			return Store.ok("rows", rows);
		});
		m.put("custom-tags/save", r -> {
			List<String> ids = new ArrayList<String>();
			for (Map<String, String> t : r.store.custom_tags) if (split(r.get("tags")).contains(t.get("tag_id"))) ids.add(t.get("tag_id"));
			Member me = r.member();
			if (me != null) me.custom_tags = ids;
			else r.store.tagsOf.put(r.store.owner(r), ids);
			return Store.ok("message", "已保存");
		});
		m.put("area/city-change", r -> {
			City c = r.store.city(r.get("city_id"));
			if (c == null || !"Active".equals(c.status)) throw new Refused("暂不支持该城市");
			r.store.cityOf.put(r.store.owner(r), c.id);
			return Store.ok("message", "已切换到" + c.city);
		});
		m.put("find/slideshow", r -> {
			List<Object> rows = new ArrayList<Object>();
			for (Store.Slideshow s : r.store.slideshows) {
				Item it = "item_detail".equals(s.type) ? r.store.item(s.item_id) : null;
				rows.add(Store.map("title", s.title, "type", s.type, "image", s.image,
						"item_id", it == null ? 0 : Integer.parseInt(it.item_id), "slideshow_params", "",
						"url", Store.orEmpty(s.url), "item_title", it == null ? "" : it.title,
						"item_image", it == null ? "" : it.image, "item_image_color", it == null ? "" : Store.orEmpty(it.image_color),
						"item_help_tags", it == null ? "" : Store.orEmpty(it.help_tags), "topic_id", Store.orEmpty(s.topic_id)));
			}
			return Store.ok("rows", rows);
		});
		m.put("find/plate", r -> Store.ok("rows", r.store.plates));
		m.put("find/zone", r -> {
			List<Object> rows = new ArrayList<Object>();
			for (Store.Zone z : r.store.zones) {
				if (z.city_id.equals(r.store.city(r).id)) rows.add(Store.map("zone_id", z.zone_id, "zone", z.zone));
			}
			return Store.ok("rows", rows);
		});
		m.put("find/date", r -> Store.ok("date_list", r.store.date_filters));
		m.put("find/list", HomeApi::findList);
		m.put("find/search-hot-keywords", r -> {
			List<String> words = new ArrayList<String>(r.store.hot_keywords.keySet());
			words.sort(Comparator.comparing(w -> -r.store.hot_keywords.get(w)));
			return Store.ok("keywords", words.subList(0, Math.min(10, words.size())));
		});
	}

	static Map<String, Object> itemPage(Req r, List<Item> list, List<String> longDescs) {
		Map<String, Object> reply = Store.ok();
		int from = (r.page() - 1) * Store.PAGE;
		List<Item> page = Store.page(r, list, reply);
		List<Object> rows = new ArrayList<Object>();
		for (int i = 0; i < page.size(); i++) {
			rows.add(r.store.itemRow(page.get(i), r.member(), longDescs == null ? null : longDescs.get(from + i)));
		}
		reply.put("rows", rows);
		return reply;
	}

	/** Version check: 0 up to date, 1 an update is offered, 2 the version is below the minimum. */
	private static Map<String, Object> version(Req r) {
		Map<String, String> v = r.store.version;
		String mine = r.get("version");
		int result = mine.isEmpty() || compare(mine, v.get("latest")) >= 0 ? 0 : compare(mine, v.get("min")) < 0 ? 2 : 1;
		return Store.ok("result", result, "desc", v.get("desc"), "lastAppDownloadUrl", v.get("url"));
	}

	private static int compare(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(i < x.length ? num(x[i]) : 0, i < y.length ? num(y[i]) : 0);
			if (d != 0) return d;
		}
		return 0;
	}

	private static int num(String s) {
		try {
			return Integer.parseInt(s.replaceAll("\\D", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The point sent (longitude, lattitude), or null when none is known yet (0,0). */
	static double[] point(Req r) {
		try {
			double lon = Double.parseDouble(r.get("longitude")), lat = Double.parseDouble(r.get("lattitude"));
			return lon == 0 && lat == 0 ? null : new double[] { lon, lat };
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** Items of the city (of one class unless "all"), nearest the point first, with the distance as long_desc. */
	private static Map<String, Object> near(Req r, String kind) {
		List<Item> list = new ArrayList<Item>();
		for (Item it : r.store.cityItems(r)) {
			if (kind.isEmpty() || "all".equals(kind) || kind.equals(it.kind)) list.add(it);
		}
		double[] p = point(r);
		if (p == null) return itemPage(r, list, null);
		return byDistance(r, list, p[0], p[1]);
	}

	static Map<String, Object> byDistance(Req r, List<Item> list, double lon, double lat) {
		list.sort(Comparator.comparingDouble(it -> Store.distance(lon, lat, it.longitude, it.latitude)));
		List<String> texts = new ArrayList<String>();
		for (Item it : list) texts.add(Store.distanceText(Store.distance(lon, lat, it.longitude, it.latitude)));
		return itemPage(r, list, texts);
	}

	/** The map pins: the city's items nearest the point (or the city centre), 20 at most. */
	private static Map<String, Object> map(Req r) {
		City c = r.store.city(r);
		double[] p = point(r);
		double lon = p == null ? c.longitude : p[0], lat = p == null ? c.latitude : p[1];
		List<Item> list = r.store.cityItems(r);
		list.sort(Comparator.comparingDouble(it -> Store.distance(lon, lat, it.longitude, it.latitude)));
		List<Object> rows = new ArrayList<Object>();
		for (Item it : list.subList(0, Math.min(20, list.size()))) {
			double d = Store.distance(lon, lat, it.longitude, it.latitude);
			rows.add(Store.map("item_id", it.item_id, "title", it.title, "image", it.image, "help_tags",
					Store.orEmpty(it.help_tags), "price_desc", Store.orEmpty(it.price_desc), "long", String.valueOf(Math.round(d)),
					"venue", Store.orEmpty(it.venue), "address", Store.orEmpty(it.address), "lattitude", String.valueOf(it.latitude),
					"longitude", String.valueOf(it.longitude), "long_desc", Store.distanceText(d)));
		}
		return Store.ok("rows", rows);
	}

	/** The city's topics with their dated items that run on day d. */
	private static List<Object> dayTopics(Req r, LocalDate d) {
		List<Object> rows = new ArrayList<Object>();
		for (Topic t : r.store.topics) {
			if (!t.city_id.equals(r.store.city(r).id)) continue;
			List<Item> on = new ArrayList<Item>();
			for (Item it : r.store.items(t.item_ids)) {
				if (!it.start_date.isEmpty() && Store.runs(it, d, d)) on.add(it);
			}
			if (!on.isEmpty()) rows.add(r.store.topicRow(t, on, r.member()));
		}
		return rows;
	}

	private static List<String> tags(Req r) {
		Member me = r.member();
		if (me != null) return me.custom_tags;
		List<String> mine = r.store.tagsOf.get(r.store.owner(r));
		return mine == null ? new ArrayList<String>() : mine;
	}

	/** The v2 home list: the city's topics, then its featured items, limited to the saved tags if any. */
	private static Map<String, Object> featuredV2(Req r) {
		List<String> names = new ArrayList<String>();
		for (Map<String, String> t : r.store.custom_tags) if (tags(r).contains(t.get("tag_id"))) names.add(t.get("tag"));
		List<Object> all = new ArrayList<Object>();
		for (Topic t : r.store.topics) if (t.city_id.equals(r.store.city(r).id)) all.add(t);
		for (Item it : r.store.cityItems(r)) {
			boolean tagged = names.contains(it.help_tags);
			for (String tag : it.tags) tagged |= names.contains(tag);
			if (it.featured && (names.isEmpty() || tagged)) all.add(it);
		}
		Map<String, Object> reply = Store.ok();
		List<Object> rows = new ArrayList<Object>();
		for (Object o : Store.page(r, all, reply)) {
			if (o instanceof Topic) {
				Topic t = (Topic) o;
				Item first = t.item_ids.isEmpty() ? null : r.store.item(t.item_ids.get(0));
				rows.add(Store.map("row_data_type", "topic", "topic_id", t.topic_id, "image", t.image,
						"image_color", Store.orEmpty(t.image_color), "title", t.title, "desc", Store.orEmpty(t.desc),
						"category_image", plateImage(r, first)));
			} else {
				Item it = (Item) o;
				LocalDate start = it.start_date.isEmpty() ? null : LocalDate.parse(it.start_date);
				boolean fresh = start != null && !start.isBefore(LocalDate.now().minusDays(7));
				rows.add(Store.map("row_data_type", "item", "item_id", it.item_id, "image", it.image, "title", it.title,
						"desc", Store.orEmpty(it.long_desc), "help_tags", Store.orEmpty(it.help_tags), "venue", Store.orEmpty(it.venue),
						"zone", r.store.zone(it.zone_id), "price_desc", Store.orEmpty(it.price_desc),
						"time_string", Store.timeString(it), "image_color", Store.orEmpty(it.image_color),
						"show_end_tips", Store.endTips(it), "category_image", plateImage(r, it),
						"new", fresh ? "1" : "0", "hot", r.store.wishers(it).size() >= 2 ? "1" : "0",
						"have_deal", it.deals.isEmpty() ? "0" : "1"));
			}
		}
		reply.put("rows", rows);
		return reply;
	}

	private static String plateImage(Req r, Item it) {
		if (it != null) for (Store.Plate p : r.store.plates) if (p.plate.equals(it.plate)) return p.image;
		return "";
	}

	/** find/list: every non-empty filter applies (keyword, plate, sub_plate, zone_id, date_key). */
	private static Map<String, Object> findList(Req r) {
		String keyword = r.get("keyword");
		if (!keyword.isEmpty()) r.store.hot_keywords.merge(keyword, 1, Integer::sum);
		LocalDate[] range = range(r.get("date_key"));
		List<Item> list = new ArrayList<Item>();
		for (Item it : r.store.cityItems(r)) {
			String text = String.join(" ", it.title, Store.orEmpty(it.venue), Store.orEmpty(it.help_tags), Store.orEmpty(it.long_desc),
					Store.orEmpty(it.address), r.store.zone(it.zone_id), String.join(" ", it.tags));
			if (!keyword.isEmpty() && !text.contains(keyword)) continue;
			if (!r.get("plate").isEmpty() && !r.get("plate").equals(it.plate)) continue;
			if (!r.get("sub_plate").isEmpty() && !r.get("sub_plate").equals(it.sub_plate)) continue;
			if (!r.get("zone_id").isEmpty() && !r.get("zone_id").equals(it.zone_id)) continue;
			if (range != null && (it.start_date.isEmpty() || !Store.runs(it, range[0], range[1]))) continue;
			list.add(it);
		}
		return itemPage(r, list, null);
	}

	/** The days a date_key of find/date stands for. */
	private static LocalDate[] range(String key) {
		LocalDate t = LocalDate.now();
		switch (key) {
		case "":
			return null;
		case "today":
			return new LocalDate[] { t, t };
		case "tomorrow":
			return new LocalDate[] { t.plusDays(1), t.plusDays(1) };
		case "weekend":
			LocalDate sun = t.plusDays(DayOfWeek.SUNDAY.getValue() - t.getDayOfWeek().getValue());
			return new LocalDate[] { t.getDayOfWeek() == DayOfWeek.SUNDAY ? t : sun.minusDays(1), sun };
		case "week":
			return new LocalDate[] { t, t.plusDays(6) };
		case "month":
			return new LocalDate[] { t, t.plusDays(30) };
		default:
			throw new Refused("日期筛选有误");
		}
	}

	static List<String> split(String ids) {
		List<String> list = new ArrayList<String>();
		for (String id : ids.split(",")) if (!id.trim().isEmpty() && !list.contains(id.trim())) list.add(id.trim());
		return list;
	}
}
