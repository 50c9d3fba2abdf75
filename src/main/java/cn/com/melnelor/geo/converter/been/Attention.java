/*
 * Mutable holder for one member entry: nine private fields, each with a plain getter and setter
 * and no validation, defaults or derived values. Every field is a String except is_follow, so
 * unset Strings read null while is_follow reads 0.
 */
package cn.com.melnelor.geo.converter.been;

public class Attention {

	private String member_id;
	private String name;
	private String avatar;
	private String time;
	private int is_follow;
	/**
	 * The four *_num values are stored as Strings exactly as set, so any numeric parsing or
	 * checking is left to whoever reads them.
	 */
	private String do_num;
	private String wish_num;
	private String fans_num;
	private String following_num;
	
	
	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}
	public String getMember_id() {
		return member_id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getTime() {
		return time;
	}
	public void setIs_follow(int is_follow) {
		this.is_follow = is_follow;
	}
	public int getIs_follow() {
		return is_follow;
	}
	public void setDo_num(String do_num) {
		this.do_num = do_num;
	}
	public String getDo_num() {
		return do_num;
	}
	public void setWish_num(String wish_num) {
		this.wish_num = wish_num;
	}
	public String getWish_num() {
		return wish_num;
	}
	public void setFans_num(String fans_num) {
		this.fans_num = fans_num;
	}
	public String getFans_num() {
		return fans_num;
	}
	public void setFollowing_num(String following_num) {
		this.following_num = following_num;
	}
	public String getFollowing_num() {
		return following_num;
	}
	
	
}
