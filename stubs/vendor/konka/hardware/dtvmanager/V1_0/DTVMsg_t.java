/*
 * Only fields here, whereas a generated HIDL struct also has value-based equals, hashCode,
 * toString and parcel methods.
 */
package vendor.konka.hardware.dtvmanager.V1_0;

/** Stand-in for the HIDL struct of the DTV manager service: a message that the service raises to its listeners. */
public final class DTVMsg_t {
    public int From_M;
    public int To_M;
    public int param0;
    public int param1;
    public int param2;
    public int param3;
    public int param4;
}
