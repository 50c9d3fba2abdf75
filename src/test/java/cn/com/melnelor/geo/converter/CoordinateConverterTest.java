package cn.com.melnelor.geo.converter;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import cn.com.melnelor.geo.converter.point.GeoPoint;

/** The conversion behind MapActivity's route button: the map's GCJ-02 point to the WGS-84 one. */
public class CoordinateConverterTest {

    @Test
    public void shiftsPointsInChinaToGcj02() {
        GeoPoint beijing = CoordinateConverter.wgsToGcj(39.911954, 116.377817);
        assertEquals(39.91334545536069, beijing.getX(), 1e-6);
        assertEquals(116.38404722455657, beijing.getY(), 1e-6);
        GeoPoint shanghai = CoordinateConverter.wgsToGcj(31.1774276, 121.5272106);
        assertEquals(31.17530398364597, shanghai.getX(), 1e-6);
        assertEquals(121.531541859215, shanghai.getY(), 1e-6);
    }

    @Test
    public void gcjToWgsUndoesTheShift() {
        GeoPoint wgs = CoordinateConverter.gcjToWgs(22.540796131694766, 113.9171764808363);
        assertEquals(22.543847, wgs.getX(), 1e-6);
        assertEquals(113.912316, wgs.getY(), 1e-6);
    }

    @Test
    public void leavesPointsOutsideChinaUnchanged() {
        GeoPoint paris = CoordinateConverter.wgsToGcj(48.8566, 2.3522);
        assertEquals(48.8566, paris.getX(), 0);
        assertEquals(2.3522, paris.getY(), 0);
        GeoPoint back = CoordinateConverter.gcjToWgs(48.8566, 2.3522);
        assertEquals(48.8566, back.getX(), 0);
        assertEquals(2.3522, back.getY(), 0);
    }
}
