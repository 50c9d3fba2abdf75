/*
 * Timer callback that makes the monitor scan signals on each tick. It cancels the scan task once
 * the monitor is no longer running or reports it should not continue.
 */
package com.telrerix;

import java.util.TimerTask;

 class MonitorTask extends TimerTask {

    final CellMonitor monitor;
    /**
     * The constructor's delay value is stored here and passed to every scanSignals call.
     */
    final int period;

    MonitorTask(CellMonitor cellMonitor, int delay) {
        this.monitor = cellMonitor;
        this.period = delay;
    }

    @Override
    public void run() {
        try {
            if (monitor.isRunning()) {
                monitor.scanSignals(period);
                if (!monitor.shouldContinue())
                    monitor.cancelScanTask();
            } else {
                monitor.cancelScanTask();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
