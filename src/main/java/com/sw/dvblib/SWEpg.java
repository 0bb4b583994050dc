/*
 * Offers EPG queries from the DTV service through a process-wide singleton that SWDVB's
 * constructor creates. GetInstance returns null until CreateInstance has run and after Destory.
 * Most methods are single service calls that log their arguments and result and return -1 or null
 * on RemoteException. getSchEitOfServID walks a service's event chain from getEitHeaderOfServID
 * through getNextEitOfService. Given a local date, it keeps only events on that date that have not
 * ended by the reference time, using SWTimer for the clock and the local time shift.
 */
package com.sw.dvblib;

import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;

import vendor.konka.hardware.dtvmanager.V1_0.EpgEvent_t;
import vendor.konka.hardware.dtvmanager.V1_0.UtcTime_t;

public class SWEpg {
    private static final String TAG = "framework_SWEpg_";
    private static SWEpg INSTANCE = null;
    private SWEpg()
    {
    }

    public synchronized static SWEpg CreateInstance()
    {
        if(INSTANCE == null)
        {
            INSTANCE = new SWEpg();
        }
        return INSTANCE;
    }

    public synchronized static void Destory()
    {
        INSTANCE = null;
    }

    /**
     * Not synchronized and never creates the instance.
     */
    public static SWEpg GetInstance()
    {
        return INSTANCE;
    }

    /**
     * Returns every chained event when ltime is null, and an empty list when the local clock
     * cannot be read. When ltime's date is today, its utctime is overwritten with the current
     * local time, so the caller's object changes.
     */
    public ArrayList<EpgEvent_t> getSchEitOfServID(int sat, int tsid, int serviceid, UtcTime_t ltime)
    {
        ArrayList<EpgEvent_t> tlist = new ArrayList<EpgEvent_t>();
        int eitIndex = getEitHeaderOfServID(sat,tsid,serviceid);
        // Bounds the number of getNextEitOfService calls, and so the list length, even if the
        // chain never yields a negative next index.
        int maxLength = 5000;
        for(int i = 0; i < maxLength; i++)
        {
            EpgEvent_t epgEvent_t = getNextEitOfService(eitIndex);
            // A null event leaves eitIndex unchanged, so the same index is requested again until
            // the cap.
            if(epgEvent_t != null)
            {
                tlist.add(epgEvent_t);
                // A negative next index ends the chain; the event that carried it is still kept.
                eitIndex = epgEvent_t.sNextveit_index;
                if(eitIndex < 0)
                {
                    break;
                }
            }
        }

        if(ltime == null) {
            return tlist;
        }

        // keep only events of the requested local day that have not yet ended
        UtcTime_t tltime = SWTimer.GetInstance().getSysLocalTime();
        ArrayList<EpgEvent_t> epgList = new ArrayList<EpgEvent_t>();
        if(tltime != null) {
            if (ltime.utcdate == tltime.utcdate) {
                ltime.utctime = tltime.utctime;
            }
            // Minutes since day zero, with utctime taken as seconds. Example: date 2 and utctime
            // 3600 give 2*1440 + 60 = 2940.
            long nowsysmins = ltime.utcdate * 24 * 60 + ltime.utctime / 60;
            int timeshift = SWTimer.CreateInstance().getLocalTimeShift(0);
            UtcTime_t evtutime = new UtcTime_t();
            for(EpgEvent_t evtp : tlist)
            {
                evtutime.utcdate = evtp.utcStartData;
                evtutime.utctime = evtp.utcStartTime;

                // Events whose local conversion returns null are dropped.
                UtcTime_t evtltime = SWTimer.GetInstance().localTimeAdjust(evtutime, timeshift);
                if(evtltime != null)
                {
                    long prog_end;
                    long prog_ldate = evtltime.utcdate;
                    long prog_start = evtltime.utcdate * 24 * 60 + evtltime.utctime / 60;
                    // Example: local start date 2 at 3000 s gives 2880 + 50 = 2930, and DurSeconds
                    // 1800 ends it at 2960. That is after 2940, so it is kept; an end of exactly
                    // 2940 would be dropped.
                    prog_end = prog_start + evtp.DurSeconds / 60;
                    // Events that start on an earlier local date are dropped even if they run past
                    // midnight into the requested date.
                    if (ltime.utcdate == prog_ldate)
                    {
                        if (prog_end > nowsysmins)
                        {
                            epgList.add(evtp);
                        }
                    }
                }
            }
        }

        return epgList;
    }

    /**
     * On RemoteException it prints the stack trace and returns -1; otherwise the service result is
     * logged and passed through.
     */
    public int sentDataReq(int sat, int tsid, int serviceid) {
        try {
            int result = DTVService.getService().HIDL_Epg_SentDataReq(sat, tsid, serviceid);
            Log.i(TAG + "sentDataReq", "sat = " + sat + ", tsid = " + tsid + ", serviceid = " + serviceid + ", result = " + result);
            return result;
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public int setLanguage(String language) {
        try {
            int result = DTVService.getService().HIDL_Epg_SetLanguage(language);
            Log.i(TAG + "setLanguage", "language = " + language + ", result = " + result);
            return result;
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public int getEitNumOfServID(int sat, int tsid, int serviceid) {
        try {
            int result = DTVService.getService().HIDL_Epg_GetEitNumOfServID(sat, tsid, serviceid);
            Log.i(TAG + "getEitNumOfServID", "sat = " + sat + ", tsid = " + tsid + ", serviceid = " + serviceid + ", result = " + result);
            return result;
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public int getEitHeaderOfServID(int sat, int tsid, int serviceid) {
        try {
            int result = DTVService.getService().HIDL_Epg_GetEitHeaderOfServID(sat, tsid, serviceid);
            Log.i(TAG + "getEitHeaderOfServID", "sat = " + sat + ", tsid = " + tsid + ", serviceid = " + serviceid + ", result = " + result);
            return result;
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public EpgEvent_t getNextEitOfService(int index) {
        try {
            EpgEvent_t result = DTVService.getService().HIDL_Epg_GetNextEitOfService(index);
            Log.i(TAG + "getNextEitOfService", "index = " + index + ", result = " + result);
            return result;
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    public EpgEvent_t getPfEitOfServID(int sat, int tsid, int serviceid, int index) {
        // Any index other than 0 or 1 returns null without calling the service.
        if (index != 0 && index != 1) {
            return null;
        }
        try {
            EpgEvent_t result = DTVService.getService().HIDL_Epg_GetPfEitOfServID(sat, tsid, serviceid, index);
            Log.i(TAG + "getPfEitOfServID", "sat = " + sat + ", tsid = " + tsid + ", serviceid = " + serviceid+", index = " + index + ", result = " + result);
            return result;
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }
	public EpgEvent_t getEitOfServID(int sat, int tsid, int serviceid, int eventid) {
        try {
            EpgEvent_t result = DTVService.getService().HIDL_Epg_GetEitOfServID(sat, tsid, serviceid, eventid);
            Log.i(TAG + "getEitOfServID", "sat = " + sat + ", tsid = " + tsid + ", serviceid = " + serviceid+"eventid"+eventid + ", result = " + result);
            return result;
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }
}
