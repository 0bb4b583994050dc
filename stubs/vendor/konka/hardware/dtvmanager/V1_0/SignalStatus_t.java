/*
 * Only fields here, whereas a generated HIDL struct also has value-based equals, hashCode,
 * toString and parcel methods.
 */
package vendor.konka.hardware.dtvmanager.V1_0;

/** Stand-in for the HIDL struct of the DTV manager service: the signal levels of the tuned program. */
public final class SignalStatus_t {
    public int strength;
    public int quality;
}
