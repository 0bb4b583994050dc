package vendor.konka.hardware.dtvmanager.V1_0;

import android.os.RemoteException;
import android.view.Surface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the DTV manager service, the receiver's device (tuner, player, EPG store, clock),
 * which is not rebuilt here. It answers from the state that whoever drives it puts into its public
 * fields, records the calls that open and close a session, and raises events to its listeners as
 * the device does.
 */
public final class DTVManagerService implements IDTVManager {
    public static final DTVManagerService INSTANCE = new DTVManagerService();

    /** Init, Connect, DisConnect, Release and HeartBeat, each as "Name arg...", in the order made. */
    public final List<String> calls = new CopyOnWriteArrayList<>();
    public final List<IDTVManagerCallback> listeners = new CopyOnWriteArrayList<>();
    /** The programs by number, each {sat, tsid, service id}. */
    public final List<int[]> programs = new ArrayList<>();
    public int currProg = -1;
    public int playing = -1;
    /** The EPG table, each event {sat, tsid, service id, event id, start date, start time, seconds}. */
    public final List<int[]> events = new ArrayList<>();
    public final Map<Integer, Integer> params = new HashMap<>();
    public int[] window;
    public Surface surface;
    public SignalStatus_t signal;
    /** The UTC clock in ms since 1970, or null to follow the system clock. */
    public Long utcMs;
    /** The local time shift in seconds. */
    public int timeShift;
    public int[] dataReq;
    public String language;

    private DTVManagerService() {
    }

    public void raise(int from, int to, int p0, int p1, int p2, int p3, int p4) throws RemoteException {
        DTVMsg_t msg = new DTVMsg_t();
        msg.From_M = from;
        msg.To_M = to;
        msg.param0 = p0;
        msg.param1 = p1;
        msg.param2 = p2;
        msg.param3 = p3;
        msg.param4 = p4;
        for (IDTVManagerCallback cb : listeners) {
            cb.DTVMsgCallback(msg);
        }
    }

    private int record(String call) {
        calls.add(call);
        return 0;
    }

    private long nowSeconds() {
        return (utcMs != null ? utcMs : System.currentTimeMillis()) / 1000;
    }

    public void registerDTVEventListener(IDTVManagerCallback cb) {
        listeners.add(cb);
    }

    public void unRegisterDTVEventListener(IDTVManagerCallback cb) {
        listeners.remove(cb);
    }

    public int HIDL_SWDVB_Init() {
        return record("Init");
    }

    public int HIDL_SWDVB_Release() {
        return record("Release");
    }

    public int HIDL_SWDVB_Connect(int id, int reconnect) {
        return record("Connect " + id + " " + reconnect);
    }

    public int HIDL_SWDVB_DisConnect(int id) {
        return record("DisConnect " + id);
    }

    public int HIDL_SWDVB_HeartBeat(int id) {
        return record("HeartBeat " + id);
    }

    public UtcTime_t HIDL_Timer_GetSysUTCTime() {
        long now = nowSeconds();
        UtcTime_t t = new UtcTime_t();
        t.utcdate = (int) (now / 86400);
        t.utctime = (int) (now % 86400);
        return t;
    }

    public int HIDL_Timer_GetLocalTimeShift(int param) {
        return timeShift;
    }

    public int HIDL_Fta_FactoryReset(int param) {
        programs.clear();
        params.clear();
        events.clear();
        currProg = -1;
        playing = -1;
        return 0;
    }

    public int HIDL_Fta_NowPlayCurrProg(int playCondi) {
        if (currProg < 0) {
            return -1;
        }
        playing = currProg;
        return 0;
    }

    public int HIDL_Fta_StopNewChannel(int hasVdo) {
        playing = -1;
        return 0;
    }

    public int HIDL_Fta_SetWindowSize(int x, int y, int w, int h) {
        window = new int[] {x, y, w, h};
        return 0;
    }

    public int HIDL_Fta_SetVideoSurface(Surface surface) {
        this.surface = surface;
        return 0;
    }

    public int HIDL_Fta_GetCurrProgParam(int index) {
        return params.getOrDefault(index, 0);
    }

    public int HIDL_Fta_SetCurrProgParam(int index, int value) {
        params.put(index, value);
        return 0;
    }

    public SignalStatus_t HIDL_Fta_CheckSignalStatus() {
        return signal;
    }

    public int HIDL_PDBase_StepProg(int step) {
        if (programs.isEmpty()) {
            return -1;
        }
        currProg = Math.floorMod(currProg + step, programs.size());
        return 0;
    }

    public int HIDL_PDBase_SetCurrProgNo(int progNo) {
        if (progNo < 0 || progNo >= programs.size()) {
            return -1;
        }
        currProg = progNo;
        return 0;
    }

    public PDPMInfo_t HIDL_PDBase_GetCurrProgMangInfo() {
        if (currProg < 0) {
            return null;
        }
        int[] p = programs.get(currProg);
        PDPMInfo_t info = new PDPMInfo_t();
        info.Sat = p[0];
        info.TsID = p[1];
        info.ServID = p[2];
        return info;
    }

    public int HIDL_Epg_SentDataReq(int sat, int tsid, int serviceid) {
        dataReq = new int[] {sat, tsid, serviceid};
        return 0;
    }

    public int HIDL_Epg_SetLanguage(String language) {
        this.language = language;
        return 0;
    }

    /** The table index of the service's first event at or after from, or -1. */
    private int nextOf(int sat, int tsid, int serviceid, int from) {
        for (int i = from; i < events.size(); i++) {
            int[] e = events.get(i);
            if (e[0] == sat && e[1] == tsid && e[2] == serviceid) {
                return i;
            }
        }
        return -1;
    }

    private long startOf(int[] e) {
        return e[4] * 86400L + e[5];
    }

    public int HIDL_Epg_GetEitNumOfServID(int sat, int tsid, int serviceid) {
        int num = 0;
        for (int i = nextOf(sat, tsid, serviceid, 0); i >= 0; i = nextOf(sat, tsid, serviceid, i + 1)) {
            num++;
        }
        return num;
    }

    public int HIDL_Epg_GetEitHeaderOfServID(int sat, int tsid, int serviceid) {
        return nextOf(sat, tsid, serviceid, 0);
    }

    public EpgEvent_t HIDL_Epg_GetNextEitOfService(int index) {
        if (index < 0 || index >= events.size()) {
            return null;
        }
        int[] e = events.get(index);
        EpgEvent_t evt = new EpgEvent_t();
        evt.sNextveit_index = nextOf(e[0], e[1], e[2], index + 1);
        evt.utcStartData = e[4];
        evt.utcStartTime = e[5];
        evt.DurSeconds = e[6];
        return evt;
    }

    /** Index 0: the event under way at the clock; 1: the first one that starts after it. */
    public EpgEvent_t HIDL_Epg_GetPfEitOfServID(int sat, int tsid, int serviceid, int index) {
        long now = nowSeconds();
        int found = -1;
        for (int i = nextOf(sat, tsid, serviceid, 0); i >= 0; i = nextOf(sat, tsid, serviceid, i + 1)) {
            long start = startOf(events.get(i));
            if (index == 0 ? start <= now && now < start + events.get(i)[6]
                    : start > now && (found < 0 || start < startOf(events.get(found)))) {
                found = i;
            }
        }
        return HIDL_Epg_GetNextEitOfService(found);
    }

    public EpgEvent_t HIDL_Epg_GetEitOfServID(int sat, int tsid, int serviceid, int eventid) {
        int i = nextOf(sat, tsid, serviceid, 0);
        while (i >= 0 && events.get(i)[3] != eventid) {
            i = nextOf(sat, tsid, serviceid, i + 1);
        }
        return HIDL_Epg_GetNextEitOfService(i);
    }
}
