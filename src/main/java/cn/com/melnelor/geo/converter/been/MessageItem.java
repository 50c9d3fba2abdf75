/*
 * Holds the values of one list row as plain fields behind getters and setters, with no checks,
 * defaults or links between fields. Each getter returns exactly what its setter last stored, so
 * anything never set stays null, or 0 for viewType. The SlideView is kept beside the data, so a
 * row and the view that shows it travel together in one object. The two image lists are the only
 * fields set from an untyped Object; they are cast, not copied, so the item shares the list it was
 * given.
 */
package cn.com.melnelor.geo.converter.been;

import com.valbetix.wowlife.view.SlideView;

import java.util.List;

/**
 * One row of a swipe-to-delete list (my comments, notifications, want-to-go), filled by hand from
 * the parsed rows, with the SlideView that shows it.
 */
public class MessageItem {

	/**
	 * Only a reference is stored: this class never creates, clears or resets the view, so whoever
	 * sets it owns its lifetime.
	 */
	private SlideView slideView;
	/**
	 * An int tag with no meaning fixed in this class; it reads 0 until setViewType runs.
	 */
	private int viewType;
	private String item_id;
	private String review_id;
	private String tv_desc_item_mycomment;
	private String tv_title_item_mycomment;
	private String tv_name_item_mycomment;
	private String image;
	private String message_id;
	private String content;
	/**
	 * Kept as the text received; nothing here turns it into a boolean, so callers must compare the
	 * string themselves.
	 */
	private String is_read;
	private String date;
	private String item_title;
	private String item_image;
	private String item_image_color;
	private String item_help_tags;
	private String type;
	private String topic_id;
	private String title;
	private String url;
	private String imgv_wang_to_go;
	private String tv_title_wang_to_go;
	private String tv_venue_wang_to_go;
	/**
	 * Holds the caller's own list, so a change made through either reference shows in both.
	 */
	private List<String> images;
	private List<String> thumb_images;
	
	public void setSlideView(SlideView slideView) {
		this.slideView = slideView;
	}
	public SlideView getSlideView() {
		return slideView;
	}
	public void setViewType(int viewType) {
		this.viewType = viewType;
	}
	public int getViewType() {
		return viewType;
	}
	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}
	public String getItem_id() {
		return item_id;
	}
	public void setReview_id(String review_id) {
		this.review_id = review_id;
	}
	public String getReview_id() {
		return review_id;
	}
	public void setTv_desc_item_mycomment(String tv_desc_item_mycomment) {
		this.tv_desc_item_mycomment = tv_desc_item_mycomment;
	}
	public String getTv_desc_item_mycomment() {
		return tv_desc_item_mycomment;
	}
	public void setTv_title_item_mycomment(String tv_title_item_mycomment) {
		this.tv_title_item_mycomment = tv_title_item_mycomment;
	}
	public String getTv_title_item_mycomment() {
		return tv_title_item_mycomment;
	}
	public void setTv_name_item_mycomment(String tv_name_item_mycomment) {
		this.tv_name_item_mycomment = tv_name_item_mycomment;
	}
	public String getTv_name_item_mycomment() {
		return tv_name_item_mycomment;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getImage() {
		return image;
	}
	public void setMessage_id(String message_id) {
		this.message_id = message_id;
	}
	public String getMessage_id() {
		return message_id;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getContent() {
		return content;
	}
	public void setIs_read(String is_read) {
		this.is_read = is_read;
	}
	public String getIs_read() {
		return is_read;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getDate() {
		return date;
	}
	public void setItem_title(String item_title) {
		this.item_title = item_title;
	}
	public String getItem_title() {
		return item_title;
	}
	public void setItem_image(String item_image) {
		this.item_image = item_image;
	}
	public String getItem_image() {
		return item_image;
	}
	public void setItem_image_color(String item_image_color) {
		this.item_image_color = item_image_color;
	}
	public String getItem_image_color() {
		return item_image_color;
	}
	public void setItem_help_tags(String item_help_tags) {
		this.item_help_tags = item_help_tags;
	}
	public String getItem_help_tags() {
		return item_help_tags;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getType() {
		return type;
	}
	public void setTopic_id(String topic_id) {
		this.topic_id = topic_id;
	}
	public String getTopic_id() {
		return topic_id;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return title;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getUrl() {
		return url;
	}
	public void setImgv_wang_to_go(String imgv_wang_to_go) {
		this.imgv_wang_to_go = imgv_wang_to_go;
	}
	public String getImgv_wang_to_go() {
		return imgv_wang_to_go;
	}
	public void setTv_title_wang_to_go(String tv_title_wang_to_go) {
		this.tv_title_wang_to_go = tv_title_wang_to_go;
	}
	public String getTv_title_wang_to_go() {
		return tv_title_wang_to_go;
	}
	public void setTv_venue_wang_to_go(String tv_venue_wang_to_go) {
		this.tv_venue_wang_to_go = tv_venue_wang_to_go;
	}
	public String getTv_venue_wang_to_go() {
		return tv_venue_wang_to_go;
	}
	/** Takes the list straight from a parsed row map (a JSON array of strings). */
	@SuppressWarnings("unchecked")
	public void setImages(Object images) {
		// Unchecked cast: a non-List argument throws ClassCastException right here, but a List
		// holding non-String elements passes and only fails later, when an element is read as a
		// String. A null argument is stored as null.
		this.images = (List<String>) images;
	}
	public List<String> getImages() {
		return images;
	}
	/** As setImages. */
	@SuppressWarnings("unchecked")
	public void setThumb_images(Object thumb_images) {
		// Same rules as setImages: a wrong outer type fails here, wrong element types fail at
		// first read, and null is kept.
		this.thumb_images = (List<String>) thumb_images;
	}
	public List<String> getThumb_images() {
		return thumb_images;
	}
}
