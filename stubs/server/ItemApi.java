// Stand-in for the app's backend, written from the app's calls: item detail, related lists, wish/done/like marks,
// shares, coupons and reviews.
package server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import server.StubServer.Api;
import server.StubServer.Refused;
import server.StubServer.Req;
import server.Store.Item;
import server.Store.Member;
import server.Store.Review;

final class ItemApi {

	private ItemApi() {
	}

	static void routes(Map<String, Api> m) {
		m.put("item/detail", ItemApi::detail);
		m.put("item/item-near", r -> {
			Item at = r.store.needItem(r.get("item_id"));
			List<Item> list = r.store.cityItems(r);
			list.remove(at);
			return HomeApi.byDistance(r, list, at.longitude, at.latitude);
		});
		m.put("item/item-similar", r -> {
			Item of = r.store.needItem(r.get("item_id"));
			List<Item> list = new ArrayList<Item>();
			for (Item it : r.store.items) {
				boolean same = Store.orEmpty(of.sub_plate).isEmpty() ? Store.orEmpty(of.plate).isEmpty() ? of.kind.equals(it.kind)
						: of.plate.equals(it.plate) : of.sub_plate.equals(it.sub_plate);
				if (it != of && same && it.city_id.equals(of.city_id)) list.add(it);
			}
			return HomeApi.itemPage(r, list, null);
		});
		m.put("item/set-wish", r -> toggle(r, r.me().wishes, "想去"));
		m.put("item/set-do", r -> toggle(r, r.me().dones, "去过"));
		m.put("item/set-like", r -> {
			Item it = r.store.needItem(r.get("item_id"));
			List<String> likes = r.me().likes;
			likes.remove(it.item_id);
			if ("1".equals(r.get("like"))) likes.add(0, it.item_id);
			return Store.ok("message", "谢谢你的评价");
		});
		m.put("item/wish-list", r -> memberPage(r, r.store.wishers(r.store.needItem(r.get("item_id")))));
		m.put("item/do-list", r -> memberPage(r, r.store.doers(r.store.needItem(r.get("item_id")))));
		m.put("item/share-notify", r -> {
			if (!"invate_friend".equals(r.get("type")) && r.get("item_id").isEmpty()) throw new Refused("缺少分享对象");
			System.setProperty(StubServer.NOTIFIED + "item/share-notify", r.get("type") + " " + r.get("item_id") + " " + r.get("plateform"));
			return Store.ok();
		});
		m.put("item/coupon-show-notify", r -> {
			List<String> ids = HomeApi.split(r.get("coupon_id"));
			if (ids.isEmpty()) throw new Refused("优惠券不存在");
			for (String id : ids) {
				if (deal(r.store, id) == null) throw new Refused("优惠券不存在");
			}
			System.setProperty(StubServer.NOTIFIED + "item/coupon-show-notify", r.get("coupon_id"));
			return Store.ok();
		});
		m.put("item/review-list", r -> {
			Item it = r.store.needItem(r.get("item_id"));
			Map<String, Object> reply = Store.ok();
			List<Object> rows = new ArrayList<Object>();
			for (Review rv : Store.page(r, reviews(r.store, it.item_id, null), reply)) rows.add(reviewRow(r, rv));
			reply.put("rows", rows);
			return reply;
		});
		m.put("item/review-add", ItemApi::reviewAdd);
		m.put("item/review-good-add", r -> {
			Member me = r.me();
			Review rv = review(r);
			boolean good = !rv.goods.remove(me.member_id);
			if (good) rv.goods.add(me.member_id);
			return Store.ok("message", good ? "已赞" : "已取消赞");
		});
		m.put("item/review-reply-add", r -> {
			Member me = r.me();
			Review rv = review(r);
			if (r.get("content").isEmpty()) throw new Refused("请输入回复内容");
			Store.Reply reply = new Store.Reply();
			reply.member_id = me.member_id;
			reply.content = r.get("content");
			rv.replies.add(0, reply);
			return Store.ok("message", "回复成功");
		});
	}

	private static Map<String, Object> detail(Req r) {
		Item it = r.store.needItem(r.get("item_id"));
		Member me = r.member();
		Map<String, Object> row = Store.map("item_id", it.item_id, "title", it.title,
				"price_list", Store.orEmpty(it.price_list), "image_color", Store.orEmpty(it.image_color), "phone", Store.orEmpty(it.phone),
				"help_tags", Store.orEmpty(it.help_tags), "image_copyright", Store.orEmpty(it.image_copyright),
				"venue", Store.orEmpty(it.venue), "address", Store.orEmpty(it.address),
				"map_longitude", String.valueOf(it.longitude), "map_lattitude", String.valueOf(it.latitude),
				"merchant_image", it.image, "merchant_image_color", Store.orEmpty(it.image_color),
				"district", r.store.zone(it.zone_id), "share_url", "http://www.service.example/item/" + it.item_id,
				"time_string", Store.timeString(it), "time2_string", Store.hours(it),
				"wish", me != null && me.wishes.contains(it.item_id) ? 1 : 0,
				"do", me != null && me.dones.contains(it.item_id) ? 1 : 0);
		List<Object> others = new ArrayList<Object>();
		for (Item o : r.store.items) {
			if (o != it && Store.orEmpty(o.venue).equals(it.venue)) others.add(r.store.itemRow(o, me, null));
		}
		List<Review> reviews = reviews(r.store, it.item_id, null);
		List<Object> reviewRows = new ArrayList<Object>();
		for (Review rv : reviews.subList(0, Math.min(3, reviews.size()))) {
			Member by = r.store.member(rv.member_id);
			reviewRows.add(Store.map("review_id", rv.review_id, "content", rv.content, "name", by.name,
					"avatar", Store.orEmpty(by.avatar), "member_id", by.member_id));
		}
		return Store.ok("row", row, "images", it.images, "deal_rows", it.deals, "review_rows", it.media_reviews,
				"wish_rows", faces(r.store.wishers(it)), "wish_count", String.valueOf(r.store.wishers(it).size()),
				"do_rows", faces(r.store.doers(it)), "do_count", String.valueOf(r.store.doers(it).size()),
				"other_params", it.other_params, "current_merchant_other_item_rows", others,
				"member_review_row_count", String.valueOf(reviews.size()), "member_review_rows", reviewRows);
	}

	private static List<Object> faces(List<Member> members) {
		List<Object> rows = new ArrayList<Object>();
		for (Member m : members) rows.add(Store.map("name", m.name, "avatar", Store.orEmpty(m.avatar)));
		return rows;
	}

	/** set-wish / set-do: the same call marks and unmarks the item for the caller. */
	private static Map<String, Object> toggle(Req r, List<String> marks, String what) {
		Item it = r.store.needItem(r.get("item_id"));
		if (marks.remove(it.item_id)) return Store.ok("message", "已取消" + what);
		marks.add(0, it.item_id);
		return Store.ok("message", "已加入" + what);
	}

	static Map<String, Object> memberPage(Req r, List<Member> members) {
		Map<String, Object> reply = Store.ok();
		reply.put("rows", r.store.memberRows(Store.page(r, members, reply), r.member()));
		return reply;
	}

	static Map<String, String> deal(Store store, String id) {
		for (Item it : store.items) for (Map<String, String> d : it.deals) if (id.equals(d.get("id"))) return d;
		return null;
	}

	/** Reviews of an item or by a member, newest first. */
	static List<Review> reviews(Store store, String itemId, String memberId) {
		List<Review> list = new ArrayList<Review>();
		for (Review rv : store.reviews) {
			if ((itemId == null || itemId.equals(rv.item_id)) && (memberId == null || memberId.equals(rv.member_id))) list.add(rv);
		}
		Collections.reverse(list);
		list.sort((a, b) -> b.date.compareTo(a.date));
		return list;
	}

	private static Review review(Req r) {
		for (Review rv : r.store.reviews) if (rv.review_id.equals(r.get("review_id"))) return rv;
		throw new Refused("评论不存在");
	}

	private static Map<String, Object> reviewRow(Req r, Review rv) {
		Member me = r.member(), by = r.store.member(rv.member_id);
		List<Object> replies = new ArrayList<Object>();
		for (Store.Reply rp : rv.replies) {
			replies.add(Store.map("review_id", rv.review_id, "content", rp.content, "member_id", rp.member_id,
					"name", r.store.member(rp.member_id).name));
		}
		List<String> thumbs = new ArrayList<String>();
		for (String image : rv.images) thumbs.add(Store.thumb(image));
		return Store.map("review_id", rv.review_id, "member_id", by.member_id, "name", by.name,
				"avatar", Store.orEmpty(by.avatar), "content", rv.content, "good_num", rv.goods.size(),
				"is_good", me != null && rv.goods.contains(me.member_id) ? 1 : 0, "date", rv.date,
				"images", rv.images, "thumb_images", thumbs, "reply_rows", replies);
	}

	/** A review by the caller, with up to three images image0..image2 (multipart). */
	private static Map<String, Object> reviewAdd(Req r) {
		Member me = r.me();
		Item it = r.store.needItem(r.get("item_id"));
		Review rv = new Review();
		rv.review_id = r.store.newId();
		for (int i = 0; i < 3; i++) {
			byte[] image = r.files.get("image" + i);
			if (image == null) continue;
			String url = r.store.keep("review", rv.review_id + "-" + i + ".jpg", image);
			r.store.keep("review", rv.review_id + "-" + i + "-thumb.jpg", image);
			rv.images.add(url);
		}
		if (r.get("content").isEmpty() && rv.images.isEmpty()) throw new Refused("请输入评论内容");
		rv.item_id = it.item_id;
		rv.member_id = me.member_id;
		rv.content = r.get("content");
		rv.date = LocalDate.now().toString();
		r.store.reviews.add(rv);
		return Store.ok("message", "评论成功");
	}
}
