package vendor.konka.hardware.dtvmanager.V1_0;

import android.os.RemoteException;

/** Stand-in for the HIDL callback interface through which the DTV manager service raises its events. */
public interface IDTVManagerCallback {
    void DTVMsgCallback(DTVMsg_t msg) throws RemoteException;

    /**
     * Empty here, whereas the generated HIDL Stub extends HwBinder and passes incoming
     * transactions on to DTVMsgCallback.
     */
    abstract class Stub implements IDTVManagerCallback {
    }
}
