package vendor.konka.hardware.dtvmanager.V1_0;

import android.os.RemoteException;
import android.view.Surface;

/**
 * Stand-in for the HIDL interface of the DTV manager service: the calls that the library makes.
 * getService() hands out DTVManagerService, the stand-in for the device itself.
 */
public interface IDTVManager {
    /**
     * Every call returns one shared in-process object and does no service lookup, whereas the
     * generated HIDL getService asks hwservicemanager and throws NoSuchElementException when no
     * service is registered.
     */
    static IDTVManager getService() throws RemoteException {
        return DTVManagerService.INSTANCE;
    }

    void registerDTVEventListener(IDTVManagerCallback cb) throws RemoteException;
    void unRegisterDTVEventListener(IDTVManagerCallback cb) throws RemoteException;

    int HIDL_SWDVB_Init() throws RemoteException;
    int HIDL_SWDVB_Release() throws RemoteException;
    int HIDL_SWDVB_Connect(int id, int reconnect) throws RemoteException;
    int HIDL_SWDVB_DisConnect(int id) throws RemoteException;
    int HIDL_SWDVB_HeartBeat(int id) throws RemoteException;

    UtcTime_t HIDL_Timer_GetSysUTCTime() throws RemoteException;
    int HIDL_Timer_GetLocalTimeShift(int param) throws RemoteException;

    int HIDL_Fta_FactoryReset(int param) throws RemoteException;
    int HIDL_Fta_NowPlayCurrProg(int playCondi) throws RemoteException;
    int HIDL_Fta_StopNewChannel(int hasVdo) throws RemoteException;
    int HIDL_Fta_SetWindowSize(int x, int y, int w, int h) throws RemoteException;
    int HIDL_Fta_SetVideoSurface(Surface surface) throws RemoteException;
    int HIDL_Fta_GetCurrProgParam(int index) throws RemoteException;
    int HIDL_Fta_SetCurrProgParam(int index, int value) throws RemoteException;
    SignalStatus_t HIDL_Fta_CheckSignalStatus() throws RemoteException;

    int HIDL_PDBase_StepProg(int step) throws RemoteException;
    int HIDL_PDBase_SetCurrProgNo(int progNo) throws RemoteException;
    PDPMInfo_t HIDL_PDBase_GetCurrProgMangInfo() throws RemoteException;

    int HIDL_Epg_SentDataReq(int sat, int tsid, int serviceid) throws RemoteException;
    int HIDL_Epg_SetLanguage(String language) throws RemoteException;
    int HIDL_Epg_GetEitNumOfServID(int sat, int tsid, int serviceid) throws RemoteException;
    int HIDL_Epg_GetEitHeaderOfServID(int sat, int tsid, int serviceid) throws RemoteException;
    EpgEvent_t HIDL_Epg_GetNextEitOfService(int index) throws RemoteException;
    EpgEvent_t HIDL_Epg_GetPfEitOfServID(int sat, int tsid, int serviceid, int index) throws RemoteException;
    EpgEvent_t HIDL_Epg_GetEitOfServID(int sat, int tsid, int serviceid, int eventid) throws RemoteException;
}
