/*
 * Forwards player requests to the shared handle from DTVService: play the current program, stop,
 * set the video window and surface, read or write a per-program parameter, and check the signal.
 * Each request is logged with its arguments and result. The objects hold no state, so
 * CreateInstance and Destory only decide what GetInstance returns. Which program plays, and what a
 * parameter index means, is decided by the service; these methods add no checks of their own.
 */
package com.sw.dvblib;

import android.os.RemoteException;
import android.util.Log;
import android.view.Surface;

import vendor.konka.hardware.dtvmanager.V1_0.SignalStatus_t;

/**
 * Singleton over the service's player calls. Each wrapper returns -1 or null when the remote call
 * throws.
 */
public class SWFta {
    /**
     * Each log tag is TAG with the method name appended, for example framework_SWFta_factoryReset.
     */
    private static final String TAG = "framework_SWFta_";
    private static SWFta INSTANCE = null;
    private SWFta()
    {
    }

    public synchronized static SWFta CreateInstance()
    {
        if(INSTANCE == null)
        {
            INSTANCE = new SWFta();
        }
        return INSTANCE;
    }

    /**
     * Destory only clears the field. A caller still holding the old object can keep using it,
     * because no method reads INSTANCE.
     */
    public synchronized static void Destory()
    {
        INSTANCE = null;
    }

    /**
     * Returns null before CreateInstance or after Destory.
     */
    public static SWFta GetInstance()
    {
        return INSTANCE;
    }

    public int factoryReset(int param) {
        // The catch covers both the lookup in DTVService.getService and the call itself. In either
        // case nothing is logged and -1 is returned.
        try {
            int result = DTVService.getService().HIDL_Fta_FactoryReset(param);
            Log.i(TAG + "factoryReset", "param = " + param + ", result = " + result);
            return result;
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public int nowPlayCurrProg(int playCondi) {
        try {
            // The result is the service's own code, so a refusal from the service and a failed
            // remote call can both reach the caller as -1.
            int result = DTVService.getService().HIDL_Fta_NowPlayCurrProg(playCondi);
            Log.i(TAG + "nowPlayCurrProg", "playCondi = " + playCondi + ", result = " + result);
            return result;
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public int stopNewChannel(int hasVdo) {
        try {
            int result = DTVService.getService().HIDL_Fta_StopNewChannel(hasVdo);
            Log.i(TAG + "stopNewChannel", "hasVdo = " + hasVdo + ", result = " + result);
            return result;
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public int setWindowSize(int x, int y, int w, int h) {
        try {
            // The four values go to the service unchecked; this method does not judge zero or
            // negative sizes.
            int result = DTVService.getService().HIDL_Fta_SetWindowSize(x, y, w, h);
            Log.i(TAG + "setWindowSize", "x = " + x + ", y = " + y + ", w = " + w + ", h = " + h + ", result = " + result);
            return result;
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public int setVideoSurface(Surface surface) {
        try {
            // A null surface is passed on as is and logged as "null".
            int result = DTVService.getService().HIDL_Fta_SetVideoSurface(surface);
            Log.i(TAG + "setVideoSurface", "surface = " + surface + ", result = " + result);
            return result;
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public int getCurrProgParam(int index) {
        try {
            // index is passed through with no meaning added here. A returned -1 cannot be told
            // apart from a failed call.
            int result = DTVService.getService().HIDL_Fta_GetCurrProgParam(index);
            Log.i(TAG + "getCurrProgParam", "index = " + index + ", result = " + result);
            return result;
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public int setCurrProgParam(int index, int value) {
        try {
            int result = DTVService.getService().HIDL_Fta_SetCurrProgParam(index, value);
            Log.i(TAG + "setCurrProgParam", "index = " + index + ", value = " + value + ", result = " + result);
            return result;
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public SignalStatus_t checkSignalStatus() {
        try {
            // The service's object is returned without a copy made here. Null means either the
            // call failed or the service gave null.
            SignalStatus_t result = DTVService.getService().HIDL_Fta_CheckSignalStatus();
            Log.i(TAG + "checkSignalStatus", "result = " + result);
            return result;
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }
}
