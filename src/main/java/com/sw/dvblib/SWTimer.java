/*
 * Reads the service's UTC clock and local-time shift and combines them into a local date and time
 * using plain second arithmetic. It also provides the uptime clock for timer deadlines.
 * getSysLocalTime makes two remote calls and passes both results to localTimeAdjust, which does no
 * remote work.
 */
package com.sw.dvblib;

import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import vendor.konka.hardware.dtvmanager.V1_0.UtcTime_t;

/**
 * Singleton over the service's clock. UtcTime_t counts utcdate in days and utctime in seconds of
 * the day. Each wrapper returns -1 or null when the remote call throws.
 */
public class SWTimer {
    private static final String TAG = "framework_SWTimer_";
    private static final int DAY_SECONDS = 24 * 60 * 60;
    private static SWTimer INSTANCE = null;
    private SWTimer()
    {
    }

    public synchronized static SWTimer CreateInstance()
    {
        if(INSTANCE == null)
        {
            INSTANCE = new SWTimer();
        }
        return INSTANCE;
    }

    public synchronized static void Destory()
    {
        INSTANCE = null;
    }

    /**
     * Returns null before CreateInstance or after Destory.
     */
    public static SWTimer GetInstance()
    {
        return INSTANCE;
    }

    public UtcTime_t getSysUTCTime() {
        try {
            UtcTime_t result = DTVService.getService().HIDL_Timer_GetSysUTCTime();
            Log.i(TAG + "getSysUTCTime", "result = " + result);
            return result;
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The shift of local time from UTC, in seconds.
     */
    public int getLocalTimeShift(int param) {
        try {
            int result = DTVService.getService().HIDL_Timer_GetLocalTimeShift(param);
            Log.i(TAG + "getLocalTimeShift", "param = " + param + ", result = " + result);
            return result;
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * A new time, shift seconds after utime, carried into the date either way. Null for a null
     * utime.
     */
    public UtcTime_t localTimeAdjust(UtcTime_t utime, int shift)
    {
        if(utime == null)
        {
            return null;
        }
        // long keeps date × 86400 from overflowing: date 20000 already makes 1,728,000,000
        // seconds, and any date above 24855 would pass Integer.MAX_VALUE.
        long seconds = (long) utime.utcdate * DAY_SECONDS + utime.utctime + shift;
        UtcTime_t ltime = new UtcTime_t();
        // floorDiv and floorMod keep utctime within 0..86399 when the shift is negative. For
        // example, day 20000 at 1800 with shift -3600 gives day 19999 at 84600, which is 23:30.
        ltime.utcdate = (int) Math.floorDiv(seconds, DAY_SECONDS);
        ltime.utctime = (int) Math.floorMod(seconds, DAY_SECONDS);
        return ltime;
    }

    public UtcTime_t getSysLocalTime()
    {
        // A failed getSysUTCTime yields null, which localTimeAdjust passes straight back.
        return localTimeAdjust(getSysUTCTime(), getLocalTimeShift(0));
    }

    /**
     * The millisecond clock that SHORT and REPEAT timer deadlines are set against.
     */
    public long getCurrentMs()
    {
        // uptimeMillis does not count deep sleep and restarts at boot, so these deadlines are not
        // wall-clock times. Robolectric's idleFor moves this clock forward in the tests.
        return SystemClock.uptimeMillis();
    }
}
