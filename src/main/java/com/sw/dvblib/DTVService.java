/*
 * Every SWFta, SWPDBase and SWTimer wrapper reaches the service through getService, so they all
 * share this one handle.
 */
package com.sw.dvblib;

import android.os.RemoteException;

import vendor.konka.hardware.dtvmanager.V1_0.IDTVManager;

/**
 * Holds the DTV manager service. It is got once, on first use, and kept for every later call.
 */
public class DTVService {
    private static IDTVManager sService = null;

    public synchronized static IDTVManager getService() throws RemoteException
    {
        // A lookup that throws leaves sService null, so the next call tries the lookup again.
        if(sService == null)
        {
            sService = IDTVManager.getService();
        }
        return sService;
    }
}
