// Stand-in for the app's backend, written from the app's calls: sign-up and sign-in, profiles, follows, a member's
// lists, reviews and messages, recommended members and featured apps.
package server;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.StubServer.Api;
import server.StubServer.Refused;
import server.StubServer.Req;
import server.Store.Item;
import server.Store.Member;
import server.Store.Message;
import server.Store.Review;

final class MemberApi {

	private static final SecureRandom RANDOM = new SecureRandom();

	private MemberApi() {
	}

	static void routes(Map<String, Api> m) {
		m.put("member/mobile-send-code", r -> {
			String mobile = r.get("mobile");
			if (!mobile.matches("1\\d{10}")) throw new Refused("请输入正确的手机号");
			if (byMobile(r.store, mobile) != null) throw new Refused("该手机号已注册");
			String code = String.format("%06d", RANDOM.nextInt(1000000));
			r.store.codes.put(mobile, code);
			System.setProperty(StubServer.CODE + mobile, code);
			return Store.ok("message", "验证码已发送");
		});
		m.put("member/mobile-register", r -> {
			String mobile = r.get("mobile");
			if (r.get("mobileCode").isEmpty() || !r.get("mobileCode").equals(r.store.codes.get(mobile))) {
				throw new Refused("验证码错误");
			}
			if (byMobile(r.store, mobile) != null) throw new Refused("该手机号已注册");
			if (r.get("name").isEmpty() || r.get("password").isEmpty()) throw new Refused("请填写昵称和密码");
			if (byName(r.store, r.get("name")) != null) throw new Refused("昵称已被使用");
			r.store.codes.remove(mobile);
			Member me = newMember(r.store, r.get("name"), "");
			me.mobile = mobile;
			me.password = r.get("password");
			return signedIn(r, me, "注册成功", true);
		});
		m.put("member/mobile-login", r -> {
			Member me = byMobile(r.store, r.get("mobile"));
			if (me == null || me.password == null || !me.password.equals(r.get("password"))) {
				throw new Refused("手机号或密码错误");
			}
			return signedIn(r, me, "登录成功", me.following.isEmpty());
		});
		m.put("member/weibo-login", r -> {
			String uid = r.get("uid");
			checkSign(r, r.get("access_token") + uid);
			Member me = null;
			for (Member x : r.store.members) if (uid.equals(x.weibo_uid)) me = x;
			if (me == null) {
				me = newMember(r.store, r.get("screen_name"), r.get("profile_image_url"));
				me.weibo_uid = uid;
			}
			return signedIn(r, me, "登录成功", me.following.isEmpty());
		});
		m.put("member/login", r -> {
			String platform = r.get("platform"), openid = r.get("openid");
			if (!"qq".equals(platform) && !"wechat".equals(platform)) throw new Refused("不支持的登录方式");
			checkSign(r, platform + openid);
			Member me = null;
			for (Member x : r.store.members) if (openid.equals("qq".equals(platform) ? x.qq_openid : x.wechat_openid)) me = x;
			if (me == null) {
				me = newMember(r.store, r.get("screen_name"), r.get("profile_image_url"));
				if ("qq".equals(platform)) me.qq_openid = openid;
				else me.wechat_openid = openid;
			}
			return signedIn(r, me, "登录成功", me.following.isEmpty());
		});
		m.put("member/logout", r -> {
			r.me();
			r.store.tokens.remove(r.get("member_token"));
			return Store.ok("message", "已退出登录");
		});
		m.put("member/profile", r -> {
			Member me = r.member(), of = r.target();
			Map<String, Object> row = r.store.memberRow(of, me);
			row.remove("desc");
			return Store.ok("profile", row);
		});
		m.put("member/modify-my-profile", r -> {
			Member me = r.me();
			String name = r.get("name");
			if (name.isEmpty() || name.length() > 20) throw new Refused("昵称须为1到20个字");
			Member other = byName(r.store, name);
			if (other != null && other != me) throw new Refused("昵称已被使用");
			me.name = name;
			return Store.ok("message", "修改成功");
		});
		m.put("member/avatar-upload", r -> {
			Member me = r.me();
			byte[] image = r.files.get("image");
			if (image == null || image.length == 0) throw new Refused("请选择头像");
			me.avatar = r.store.keep("avatar", me.member_id + "-" + r.store.newId() + ".png", image);
			return Store.ok("avatar", me.avatar, "message", "头像已更新");
		});
		m.put("member/follow", r -> {
			Member me = r.me(), of = r.target();
			if (of == me) throw new Refused("不能关注自己");
			if (me.following.remove(of.member_id)) return Store.ok("message", "已取消关注");
			me.following.add(0, of.member_id);
			return Store.ok("message", "已关注");
		});
		m.put("member/follow-some", r -> {
			Member me = r.me();
			for (String id : HomeApi.split(r.get("member_ids"))) {
				if (r.store.member(id) != null && !id.equals(me.member_id) && !me.following.contains(id)) me.following.add(0, id);
			}
			return Store.ok("message", "已关注");
		});
		m.put("member/search", r -> {
			Member me = r.member();
			String keyword = r.get("keyword");
			if (keyword.isEmpty()) throw new Refused("请输入关键字");
			List<Member> found = new ArrayList<Member>();
			for (Member x : r.store.members) if (x != me && x.name.contains(keyword)) found.add(x);
			return Store.ok("rows", r.store.memberRows(found, me));
		});
		m.put("member/get-weibo-friends", r -> {
			Member me = r.me();
			if (me.weibo_uid == null) throw new Refused("请先绑定微博");
			return Store.ok("profile", me.weibo_friends);
		});
		m.put("member-following/index", r -> {
			List<Member> list = new ArrayList<Member>();
			for (String id : r.target().following) if (r.store.member(id) != null) list.add(r.store.member(id));
			return ItemApi.memberPage(r, list);
		});
		m.put("member-fans/index", r -> ItemApi.memberPage(r, r.store.fans(r.target())));
		m.put("recommend-member/index", r -> Store.ok("rows", r.store.memberRows(recommended(r.store, r.member()), r.member())));
		m.put("member-wish/index", r -> HomeApi.itemPage(r, r.store.items(r.target().wishes), null));
		m.put("member-do/index", r -> HomeApi.itemPage(r, r.store.items(r.target().dones), null));
		m.put("member-wish/by-class", r -> {
			List<Item> list = new ArrayList<Item>();
			for (Item it : r.store.items(r.target().wishes)) {
				if (r.get("class").isEmpty() || "all".equals(r.get("class")) || r.get("class").equals(it.kind)) list.add(it);
			}
			return HomeApi.itemPage(r, list, null);
		});
		m.put("member-topic-favorite/index", r -> {
			List<Object> rows = new ArrayList<Object>();
			for (String id : r.target().favorite_topics) {
				Store.Topic t = r.store.topic(id);
				if (t != null) rows.add(Store.map("topic_id", t.topic_id, "title", t.title, "desc", Store.orEmpty(t.desc),
						"image", t.image, "image_color", Store.orEmpty(t.image_color)));
			}
			return Store.ok("topic_rows", rows);
		});
		m.put("member-item-review/index", r -> {
			Map<String, Object> reply = Store.ok();
			List<Object> rows = new ArrayList<Object>();
			for (Review rv : Store.page(r, ItemApi.reviews(r.store, null, r.target().member_id), reply)) {
				Item it = r.store.item(rv.item_id);
				List<String> thumbs = new ArrayList<String>();
				for (String image : rv.images) thumbs.add(Store.thumb(image));
				rows.add(Store.map("review_id", rv.review_id, "item_id", it.item_id, "item_title", it.title,
						"venue", Store.orEmpty(it.venue), "content", rv.content, "images", rv.images, "thumb_images", thumbs));
			}
			reply.put("rows", rows);
			return reply;
		});
		m.put("member-item-review/delete", r -> {
			Member me = r.me();
			for (Review rv : r.store.reviews) {
				if (rv.review_id.equals(r.get("review_id"))) {
					if (!rv.member_id.equals(me.member_id)) throw new Refused("只能删除自己的评论");
					r.store.reviews.remove(rv);
					return Store.ok("message", "已删除");
				}
			}
			throw new Refused("评论不存在");
		});
		m.put("member-message/index", r -> {
			Member me = r.me();
			List<Message> mine = new ArrayList<Message>();
			for (Message msg : r.store.messages) if (msg.member_id.equals(me.member_id)) mine.add(msg);
			mine.sort((a, b) -> b.date.compareTo(a.date));
			Map<String, Object> reply = Store.ok();
			List<Object> rows = new ArrayList<Object>();
			for (Message msg : Store.page(r, mine, reply)) {
				Item it = r.store.item(msg.item_id);
				rows.add(Store.map("message_id", msg.message_id, "type", msg.type, "item_id", Store.orEmpty(msg.item_id),
						"topic_id", Store.orEmpty(msg.topic_id), "title", Store.orEmpty(msg.title), "url", Store.orEmpty(msg.url),
						"content", Store.orEmpty(msg.content), "is_read", msg.is_read, "date", msg.date,
						"item_title", it == null ? "" : it.title, "item_image", it == null ? "" : it.image,
						"item_image_color", it == null ? "" : Store.orEmpty(it.image_color),
						"item_help_tags", it == null ? "" : Store.orEmpty(it.help_tags)));
			}
			reply.put("message_rows", rows);
			reply.put("picture_ad", r.store.picture_ad == null ? "" : r.store.picture_ad);
			return reply;
		});
		m.put("member-message/notify", r -> {
			message(r).is_read = "1";
			return Store.ok();
		});
		m.put("member-message/delete", r -> {
			r.store.messages.remove(message(r));
			return Store.ok("message", "已删除");
		});
		m.put("featured-app/index", r -> Store.ok("rows", r.store.featured_apps));
	}

	private static Member byMobile(Store store, String mobile) {
		for (Member m : store.members) if (mobile.equals(m.mobile)) return m;
		return null;
	}

	private static Member byName(Store store, String name) {
		for (Member m : store.members) if (name.equals(m.name)) return m;
		return null;
	}

	private static Member newMember(Store store, String name, String avatar) {
		Member m = new Member();
		m.member_id = store.newId();
		m.name = name.isEmpty() ? "用户" + m.member_id : byName(store, name) != null ? name + m.member_id : name;
		m.avatar = avatar.isEmpty() ? "http://files.example/files/avatar/" + m.member_id + ".png" : avatar;
		store.members.add(m);
		return m;
	}

	/** The platform sign-ins: sign = lowercase MD5 hex of the values and the app's salt. */
	private static void checkSign(Req r, String values) {
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest((values + r.store.sign_salt).getBytes(StandardCharsets.UTF_8));
			if (!String.format("%032x", new BigInteger(1, md5)).equals(r.get("sign"))) throw new Refused("签名错误");
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static List<Member> recommended(Store store, Member me) {
		List<Member> list = new ArrayList<Member>();
		for (Member m : store.members) {
			if (m.recommended && m != me && (me == null || !me.following.contains(m.member_id))) list.add(m);
		}
		return list;
	}

	/** A new member_token, the profile and, for a new or unconnected member, the recommended members. */
	private static Map<String, Object> signedIn(Req r, Member me, String message, boolean recommend) {
		String token = new BigInteger(128, RANDOM).toString(16);
		r.store.tokens.put(token, me.member_id);
		Map<String, Object> profile = r.store.memberRow(me, me);
		profile.remove("desc");
		profile.remove("is_follow");
		profile.put("member_token", token);
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		if (recommend) {
			for (Member m : recommended(r.store, me)) {
				Map<String, Object> row = r.store.memberRow(m, me);
				row.remove("is_follow");
				rows.add(row);
			}
		}
		return Store.ok("message", message, "profile", profile, "recommend_activity_rows", rows);
	}

	private static Message message(Req r) {
		Member me = r.me();
		for (Message msg : r.store.messages) {
			if (msg.message_id.equals(r.get("message_id")) && msg.member_id.equals(me.member_id)) return msg;
		}
		throw new Refused("消息不存在");
	}
}
