/*
 * Mutable two-value point whose arithmetic returns new points. CoordinateConverter stores latitude
 * in x and longitude in y.
 */
package cn.com.melnelor.geo.converter.point;

public class GeoPoint implements Coordinate {

    private double x;
    private double y;

    public GeoPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Copies the values, so later setX/setY calls on either point do not affect the other.
     */
    public GeoPoint(GeoPoint geoPoint) {
        this.x = geoPoint.getX();
        this.y = geoPoint.getY();
    }

    @Override
    public double getX() {
        return this.x;
    }

    @Override
    public double getY() {
        return this.y;
    }

    @Override
    public void setX(double x) {
        this.x = x;
    }

    @Override
    public void setY(double y) {
        this.y = y;
    }


    /**
     * The receiver is left unchanged. For example, (30, 120) minus (1, 2) gives a new (29, 118).
     */
    public GeoPoint subtract(Coordinate p) {
        return new GeoPoint(this.x - p.getX(), this.y - p.getY());
    }

    public GeoPoint add(Coordinate p) {
        return new GeoPoint(this.x + p.getX(), this.y + p.getY());
    }
}
