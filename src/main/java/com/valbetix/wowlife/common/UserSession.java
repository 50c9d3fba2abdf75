/*
 * Holds the signed-in member's token, cookie, id, name, avatar and profile counts as one
 * process-wide object. Other code reads the token to decide whether a member is signed in.
 * AppUtils.getCommonParams, for example, adds member_token only when it is non-null. clear resets
 * every field in one call on sign-out.
 */
package com.valbetix.wowlife.common;

/**
 * The signed-in member. A null member token means nobody is signed in.
 */
public class UserSession {

	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static final UserSession instance = new UserSession();

	private String memberToken;
	private String cookie;
	private String memberId;
	private String name;
	private String avatar;
	// 个人主页四个标签的数量：关注、粉丝、想去、去过
	private String followingNum;
	private String fansNum;
	private String wishNum;
	private String doNum;

	/**
	 * Private, so getInstance is the only way to reach the session.
	 */
	private UserSession() {
	}

	public static UserSession getInstance() {
		return instance;
	}

	public String getMemberToken() {
		return memberToken;
	}

	public void setMemberToken(String memberToken) {
		this.memberToken = memberToken;
	}

	public String getCookie() {
		return cookie;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns the avatar field that setAvatar stores.
	 */
	public String getAvatarUrl() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getFollowingNum() {
		return followingNum;
	}

	public void setFollowingNum(String followingNum) {
		this.followingNum = followingNum;
	}

	public String getFansNum() {
		return fansNum;
	}

	public void setFansNum(String fansNum) {
		this.fansNum = fansNum;
	}

	public String getWishNum() {
		return wishNum;
	}

	public void setWishNum(String wishNum) {
		this.wishNum = wishNum;
	}

	public String getDoNum() {
		return doNum;
	}

	public void setDoNum(String doNum) {
		this.doNum = doNum;
	}

	/**
	 * Signs out: every value goes back to null.
	 */
	public void clear() {
		// The token is cleared first. Code that checks for a null token then treats the member as
		// signed out.
		memberToken = null;
		cookie = null;
		memberId = null;
		name = null;
		avatar = null;
		followingNum = null;
		fansNum = null;
		wishNum = null;
		doNum = null;
	}
}
