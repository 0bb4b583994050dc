/*
 * Only fields here, whereas a generated HIDL struct also has value-based equals, hashCode,
 * toString and parcel methods.
 */
package vendor.konka.hardware.dtvmanager.V1_0;

/** Stand-in for the HIDL struct of the DTV manager service: a time of the service's clock: utcdate in days since 1970-01-01, utctime in seconds of the day. */
public final class UtcTime_t {
    public int utcdate;
    public int utctime;
}
