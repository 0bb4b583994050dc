/*
 * Forwards program database requests to the shared handle from DTVService and logs each result:
 * step through the programs, pick one by number, and read the current program's satellite,
 * transport stream and service IDs. Like SWFta, the object holds no state of its own. The IDs from
 * getCurrProgMangInfo are the ones the tests pass to the EPG lookups.
 */
package com.sw.dvblib;

import android.os.RemoteException;
import android.util.Log;

import vendor.konka.hardware.dtvmanager.V1_0.PDPMInfo_t;

/**
 * Singleton over the service's program database calls. Each wrapper returns -1 or null when the
 * remote call throws.
 */
public class SWPDBase {
    private static final String TAG = "framework_SWPDBase_";
    private static SWPDBase INSTANCE = null;
    private SWPDBase()
    {
    }

    public synchronized static SWPDBase CreateInstance()
    {
        if(INSTANCE == null)
        {
            INSTANCE = new SWPDBase();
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
    public static SWPDBase GetInstance()
    {
        return INSTANCE;
    }

    public int stepProg(int step) {
        try {
            // step is a signed offset handed on unchanged. Whether it wraps at either end of the
            // list is up to the service.
            int result = DTVService.getService().HIDL_PDBase_StepProg(step);
            Log.i(TAG + "stepProg", "step = " + step + ", result = " + result);
            return result;
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public int setCurrProgNo(int progNo) {
        try {
            int result = DTVService.getService().HIDL_PDBase_SetCurrProgNo(progNo);
            Log.i(TAG + "setCurrProgNo", "progNo = " + progNo + ", result = " + result);
            return result;
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public PDPMInfo_t getCurrProgMangInfo() {
        try {
            // Null means a failed call or no current program. Example dereferences the result
            // without checking it, so there it must not be null.
            PDPMInfo_t result = DTVService.getService().HIDL_PDBase_GetCurrProgMangInfo();
            Log.i(TAG + "getCurrProgMangInfo", "result = " + result);
            return result;
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }
}
