/*
 * Read/write access to a two-value coordinate pair.
 */
package cn.com.melnelor.geo.converter.point;

public interface Coordinate {
    double getX();

    void setX(double x);

    double getY();

    void setY(double y);
}
