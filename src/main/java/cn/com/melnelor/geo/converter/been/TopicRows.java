package cn.com.melnelor.geo.converter.been;

/**
 * One favourite topic of a member (member-topic-favorite/index, "topic_rows"); filled by Gson, so
 * the field names are the JSON keys.
 */
public class TopicRows {

    /**
     * There are no setters because Gson sets the fields by reflection. Renaming a field breaks its
     * tie to the JSON key.
     */
    private String topic_id;
    private String title;
    private String desc;
    private String image;
    private String image_color;

    public String getTopic_id() {
        return topic_id;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImage() {
        return image;
    }

    public String getImage_color() {
        return image_color;
    }
}
