/*
 * Mutable data holder for one slideshow entry. It has eleven fields: display data (title, type,
 * image, url), the linked item's id, title, image, colour and tags, a parameter string and a topic
 * id. It is filled and read only through the underscore-named setters and getters, with no
 * validation or defaults beyond Java's own.
 */
package cn.com.melnelor.geo.converter.been;

public class Slideshow {

    private String title;
    private String type;
    private String image;
    /**
     * This is the only primitive field. An entry whose id was never set reports 0 rather than
     * null, so 0 cannot be told apart from "missing".
     */
    private int item_id;
    private String slideshow_params;
    private String url;
    private String item_title;
    private String item_image;
    private String item_image_color;
    private String item_help_tags;
    /**
     * The topic id is kept as a String, unlike item_id, so numeric comparison needs parsing by the
     * caller.
     */
    private String topic_id;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setItem_id(int item_id) {
        this.item_id = item_id;
    }

    public void setSlideshow_params(String slideshow_params) {
        this.slideshow_params = slideshow_params;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setItem_title(String item_title) {
        this.item_title = item_title;
    }

    public void setItem_image(String item_image) {
        this.item_image = item_image;
    }

    public void setItem_image_color(String item_image_color) {
        this.item_image_color = item_image_color;
    }

    public void setItem_help_tags(String item_help_tags) {
        this.item_help_tags = item_help_tags;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getImage() {
        return image;
    }

    public int getItem_id() {
        return item_id;
    }

    public String getSlideshow_params() {
        return slideshow_params;
    }

    public String getUrl() {
        return url;
    }

    public String getItem_title() {
        return item_title;
    }

    public String getItem_image() {
        return item_image;
    }

    public String getItem_image_color() {
        return item_image_color;
    }

    public String getItem_help_tags() {
        return item_help_tags;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }


}
