package cn.com.melnelor.geo.converter.been;

import java.util.HashMap;
import java.util.List;

/**
 * One review of an item, as the review-list rows give it (Gson). viewType and height are kept on
 * the client only: a padding row of that height is a MyComment too.
 */
public class MyComment {

	private String review_id;
	private String member_id;
	private String name;
	private String avatar;
	private String content;
	private String date;
	/**
	 * Only good_num and is_good have setters, so a tap can change them in place. The other fields
	 * stay as parsed.
	 */
	private int good_num;
	/** 1 when the signed-in member has marked the review good. */
	private int is_good;
	private List<String> images;
	private List<String> thumb_images;
	/** Replies, newest first; each has review_id, content, member_id and name. */
	private List<HashMap<String, String>> reply_rows;
	/**
	 * Gson skips transient fields, so viewType and height are 0 after parsing and never go into
	 * JSON.
	 */
	private transient int viewType;
	private transient int height;

	public String getReview_id() {
		return review_id;
	}
	public String getMember_id() {
		return member_id;
	}
	public String getName() {
		return name;
	}
	public String getAvatar() {
		return avatar;
	}
	public String getContent() {
		return content;
	}
	public String getDate() {
		return date;
	}
	/**
	 * Keep good_num and is_good changed together, so the count matches the mark.
	 */
	public void setGood_num(int good_num) {
		this.good_num = good_num;
	}
	public int getGood_num() {
		return good_num;
	}
	public void setIs_good(int is_good) {
		this.is_good = is_good;
	}
	public int getIs_good() {
		return is_good;
	}
	public List<String> getImages() {
		return images;
	}
	public List<String> getThumb_images() {
		return thumb_images;
	}
	public List<HashMap<String, String>> getReply_rows() {
		return reply_rows;
	}
	public void setViewType(int viewType) {
		this.viewType = viewType;
	}
	public int getViewType() {
		return viewType;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public int getHeight() {
		return height;
	}
}
