/*
 * Receives Android telephony callbacks and writes the results straight into fields and methods of
 * the shared CellMonitor. These results are the cell location with timestamps, the signal level in
 * dBm, and a reset when service is lost. Every callback catches all Throwables and only prints
 * them, so failures never propagate back to the telephony framework. -113 dBm serves as the
 * floor/default signal value.
 */
package com.telrerix;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;

class CellStateListener extends PhoneStateListener {

    final CellMonitor monitor;

    CellStateListener(CellMonitor cellMonitor) {
        this.monitor = cellMonitor;
    }

    @Override
    public void onCellLocationChanged(CellLocation location) {
        try {
            // Null locations and updates while the monitor has suspended cell updates are both
            // dropped, leaving the previous location and timestamps in place.
            if (location == null)
                return;
            if (monitor.isCellUpdateSuspended())
                return;

            monitor.cellLocation = location;
            // Two separate currentTime calls set the location time and the last-update time, so
            // the two values may differ slightly.
            monitor.cellLocationTime = SignalUtil.currentTime();
            monitor.lastCellUpdateTime = SignalUtil.currentTime();

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSignalStrengthChanged(int asu) {
        try {
            // Phone types other than 1 and 2 report -113 regardless of the asu value.
            int dbm = -113;
            switch (monitor.phoneType) {
                case 1:
                    dbm = SignalUtil.asuToDbm(asu);
                    break;
                case 2:
                    dbm = SignalUtil.asuToDbm(asu);
                    break;
            }
            monitor.onSignalStrengthChanged(dbm);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        try {
            int strength = -113;
            switch (monitor.phoneType) {
                case 1:
                    strength = SignalUtil.asuToDbm(signalStrength.getGsmSignalStrength());
                    break;
                case 2:
                    // For CDMA the API already gives dBm, while the GSM branch above converts an
                    // asu reading.
                    strength = signalStrength.getCdmaDbm();
                    break;

            }
            monitor.onSignalStrengthChanged(strength);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceStateChanged(ServiceState serviceState) {
        try {
            int state = serviceState.getState();
            switch (state) {
                case ServiceState.STATE_OUT_OF_SERVICE:
                    // Only out-of-service clears the cell list and drops the signal to -113. All
                    // other states leave monitor data untouched.
                    monitor.cellInfoList.clear();
                    monitor.signalDbm = -113;
                    break;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
