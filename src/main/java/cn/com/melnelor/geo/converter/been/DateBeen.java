/*
 * Mutable holder pairing a date key string with a title, exposed through plain getters and
 * setters.
 */
package cn.com.melnelor.geo.converter.been;

public class DateBeen {

    private String date_key;
    private String title;

    public void setDate_key(String date_key) {
        this.date_key = date_key;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate_key() {
        return date_key;
    }

    public String getTitle() {
        return title;
    }
}
