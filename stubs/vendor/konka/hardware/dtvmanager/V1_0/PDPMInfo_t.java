/*
 * Only fields here, whereas a generated HIDL struct also has value-based equals, hashCode,
 * toString and parcel methods.
 */
package vendor.konka.hardware.dtvmanager.V1_0;

/** Stand-in for the HIDL struct of the DTV manager service: the management info of a program: satellite, transport stream and service id. */
public final class PDPMInfo_t {
    public int Sat;
    public int TsID;
    public int ServID;
}
