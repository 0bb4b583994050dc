/*
 * Only fields here, whereas a generated HIDL struct also has value-based equals, hashCode,
 * toString and parcel methods.
 */
package vendor.konka.hardware.dtvmanager.V1_0;

/** Stand-in for the HIDL struct of the DTV manager service: an EPG event; sNextveit_index is the table index of the service's next event, or -1. */
public final class EpgEvent_t {
    public int sNextveit_index;
    public int utcStartData;
    public int utcStartTime;
    public int DurSeconds;
}
