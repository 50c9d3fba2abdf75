/*
 * Mutable holder for a zone's id and name, both strings that are null until set.
 */
package cn.com.melnelor.geo.converter.been;

public class Zone {

    private String zone_id;
    private String zone;

    public void setZone_id(String zone_id) {
        this.zone_id = zone_id;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getZone_id() {
        return zone_id;
    }

    public String getZone() {
        return zone;
    }
}
