/*
 * Converts latitude/longitude between WGS84 and GCJ-02, with every GeoPoint holding latitude in x
 * and longitude in y. wgsToGcj builds a metre-scale offset from two polynomial/trigonometric
 * functions and turns it into degrees using the ellipsoid's curvature radii. Points outside a
 * fixed box are returned unchanged. gcjToWgs inverts wgsToGcj by repeatedly calling it and
 * correcting the guess by the remaining error, stopping once a step moves neither axis by 1e-6
 * degrees or more.
 */
package cn.com.melnelor.geo.converter;

import cn.com.melnelor.geo.converter.point.GeoPoint;

/**
 * 经纬度转换辅助类
 */
public class CoordinateConverter {

    // 长半轴(地球椭球长轴六百三十七万八千二百四十五米) m
    public static final double semiMajorAxis = 6378245;
    // 扁率
    public static final double flattening = 0.00335233;
    // 短半轴
    public static final double semiMinorAxis = 6356863.01793915;
    // 地球椭球第一偏心率的平方
    public static final double eccentricitySquared = 0.00669342162296594323;

    // Krasovsky 椭球长半轴
    private static final double semiMajorAxisLocal = 6378245;
    // Krasovsky 椭球短半轴
    private static final double semiMinorAxisLocal = 6356863.01793915;

    /**
     * GPS坐标系（WGS84）转中国坐标系 GCJ-02（火星坐标系）
     */
    public static GeoPoint wgsToGcj(double lat, double lng) {
        // Outside the box no offset is applied, so gcjToWgs also returns such points unchanged:
        // its first offset is (0, 0), the delta is 0 and the loop never runs.
        if (isOutsideChina(lat, lng)) {
            return new GeoPoint(lat, lng);
        } else {
            // Both transforms take (longitude offset from 105, latitude offset from 35), in that
            // order. At lat 35, lng 105 both offsets are 0, every sine term vanishes, and dlat =
            // -100 while dlng = 300.
            double dlat = transformLat(lng - 105.0, lat - 35.0);
            double dlng = transformLng(lng - 105.0, lat - 35.0);
            double latRad = lat / 180.0 * Math.PI;
            double sinLatRad = Math.sin(latRad);
            // magic is 1 - e² sin²φ. The prime-vertical radius is a/√magic, and the meridian
            // radius below is a(1-e²)/magic^1.5.
            double magic = 1 - sinLatRad * (eccentricitySquared * sinLatRad);
            double sqrtMagic = Math.sqrt(magic);
            // 用卯酉圈和子午圈曲率半径把米制偏移换算为度
            double dlngDegrees = (dlng * 180.0) / (Math.cos(latRad) * (semiMajorAxis / sqrtMagic) * Math.PI);
            // Dividing metres by (meridian radius · π / 180) gives degrees of latitude. The
            // longitude line above also scales by cos φ, because parallels shrink toward the
            // poles.
            double dlatDegrees = (dlat * 180.0) / ((semiMajorAxis * (1 - eccentricitySquared)) / (magic * sqrtMagic) * Math.PI);
            double mglat = lat + dlatDegrees;
            double mglng = lng + dlngDegrees;
            return new GeoPoint(mglat, mglng);
        }
    }

    /**
     * GCJ-02（火星坐标系） 转 GPS坐标系（WGS84），迭代逼近
     */
    public static GeoPoint gcjToWgs(double lat, double lng) {
        // The tolerance is in degrees and is compared against the larger of the two axis changes.
        double threshold = 0.000001;
        GeoPoint gcjPt = new GeoPoint(lat, lng);
        GeoPoint wgsPt = new GeoPoint(gcjPt);
        // The GCJ point itself is the first WGS guess, so the offset is how far wgsToGcj moves
        // that guess away from the target.
        GeoPoint offset = wgsToGcj(wgsPt.getX(), wgsPt.getY()).subtract(gcjPt);
        GeoPoint resultPt = wgsPt.subtract(offset);
        double delta = maxAbsDelta(resultPt, wgsPt);
        // Each pass compares the new guess with the previous one, not with the GCJ input.
        while (delta >= threshold) {
            // This is a fixed-point step: guess ← guess − (wgsToGcj(guess) − gcj). It shrinks the
            // error because the offset changes slowly with position.
            GeoPoint temp = resultPt.subtract(wgsToGcj(resultPt.getX(), resultPt.getY()).subtract(gcjPt));
            delta = maxAbsDelta(temp, resultPt);
            resultPt = temp;
        }
        return resultPt;
    }

    /**
     * delta 差 的绝对值 较大值
     */
    private static double maxAbsDelta(GeoPoint resultPt, GeoPoint wgsPt) {
        GeoPoint geoPoint = resultPt.subtract(wgsPt);
        double deltaAbscissa = Math.abs(geoPoint.getX());
        double deltaOrdinate = Math.abs(geoPoint.getY());
        // This is the Chebyshev distance between the points. A change of (3e-7, -2e-6) yields
        // 2e-6.
        return (deltaAbscissa > deltaOrdinate) ? deltaAbscissa : deltaOrdinate;
    }

    /**
     * 经度偏移量 变换
     */
    private static double transformLng(double x, double y) {
        // The result is treated as metres by the caller. sqrt(|x|) keeps the term defined for
        // points west of 105°.
        return 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x)) +
                (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0 +
                (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0 +
                (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x * Math.PI / 30.0)) * 2.0 / 3.0;
    }

    /**
     * 纬度偏移量 变换
     */
    private static double transformLat(double x, double y) {
        // This uses the same shape as transformLng but with a -100 base and larger y-driven sine
        // amplitudes (160/320). Note that it returns -100 at the reference point.
        return -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x)) +
                (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0 +
                (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0 +
                (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
    }

    /**
     * 计算是否在中国地理坐标范围外
     */
    private static boolean isOutsideChina(double lat, double lng) {
        // The comparisons are strict, so coordinates exactly on a bound count as inside and get
        // the offset.
        return (lat< 0.8293 || lat > 55.8271 || lng < 72.004 || lng > 137.8347);
    }
}
