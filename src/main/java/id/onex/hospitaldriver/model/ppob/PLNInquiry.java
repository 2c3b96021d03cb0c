/*
 * Parcelable result of a PLN inquiry that is filled in one of two shapes. The eleven-argument
 * constructor sets sn, plnBill, billAmount and period and leaves denom null. The eight-argument
 * constructor sets denom and leaves those four null. writeToParcel always writes all twelve
 * fields, and the Parcel constructor reads all twelve back, so whichever fields a constructor
 * skipped travel through the parcel as null and arrive as null.
 */
package id.onex.hospitaldriver.model.ppob;

import android.os.Parcel;
import android.os.Parcelable;

public class PLNInquiry implements Parcelable {

    private final String action;
    private final String refId;
    private final String trxId;
    private final String subscriberId;
    private final String name;
    private final String adminFee;
    private final String totalPay;
    /**
     * These five fields are non-final because each public constructor assigns only some of them;
     * unassigned ones default to null.
     */
    private String denom;
    private String sn;
    private String plnBill;
    private String billAmount;
    private String period;

    /**
     * denom is not a parameter here, so getDenom returns null for objects built this way.
     */
    public PLNInquiry(String action, String refId, String trxId, String subscriberId, String name,
                      String adminFee, String totalPay, String sn, String plnBill, String billAmount, String period){
        this.action = action;
        this.refId = refId;
        this.trxId = trxId;
        this.subscriberId = subscriberId;
        this.name = name;
        this.adminFee = adminFee;
        this.totalPay = totalPay;
        this.sn = sn;
        this.plnBill = plnBill;
        this.billAmount = billAmount;
        this.period = period;
    }

    /**
     * sn, plnBill, billAmount and period stay null, and their getters return null for objects
     * built this way.
     */
    public PLNInquiry(String action, String refId, String trxId, String subscriberId, String name,
                      String adminFee, String totalPay, String denom){
        this.action = action;
        this.refId = refId;
        this.trxId = trxId;
        this.subscriberId = subscriberId;
        this.name = name;
        this.adminFee = adminFee;
        this.totalPay = totalPay;
        this.denom = denom;
    }

    /**
     * Reads the twelve strings in writeToParcel's order. The seven final fields must each be
     * assigned exactly once here, which the sequential reads do.
     */
    protected PLNInquiry(Parcel in) {
        action = in.readString();
        refId = in.readString();
        trxId = in.readString();
        subscriberId = in.readString();
        name = in.readString();
        adminFee = in.readString();
        totalPay = in.readString();
        denom = in.readString();
        sn = in.readString();
        plnBill = in.readString();
        billAmount = in.readString();
        period = in.readString();
    }

    public String getAction(){
        return this.action;
    }

    public String getRefId(){
        return this.refId;
    }

    public String getTrxId(){
        return this.trxId;
    }

    public String getSubscriberId(){
        return this.subscriberId;
    }

    public String getName(){
        return this.name;
    }

    public String getAdminFee(){
        return this.adminFee;
    }

    public String getTotalPay(){
        return this.totalPay;
    }

    public String getDenom(){
        return this.denom;
    }

    public String getSn(){
        return this.sn;
    }

    public String getPlnBill(){
        return this.plnBill;
    }

    public String getBillAmount(){
        return this.billAmount;
    }

    public String getPeriod(){
        return this.period;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Write order must match the Parcel constructor field for field. Null fields are written
        // as null, so an object built with denom, for example, comes back with sn, plnBill,
        // billAmount and period still null.
        parcel.writeString(action);
        parcel.writeString(refId);
        parcel.writeString(trxId);
        parcel.writeString(subscriberId);
        parcel.writeString(name);
        parcel.writeString(adminFee);
        parcel.writeString(totalPay);
        parcel.writeString(denom);
        parcel.writeString(sn);
        parcel.writeString(plnBill);
        parcel.writeString(billAmount);
        parcel.writeString(period);
    }

    /**
     * Required public static field through which Android recreates instances; newArray returns a
     * null-filled array of the requested size.
     */
    public static final Creator<PLNInquiry> CREATOR = new Creator<PLNInquiry>() {
        @Override
        public PLNInquiry createFromParcel(Parcel in) {
            return new PLNInquiry(in);
        }

        @Override
        public PLNInquiry[] newArray(int size) {
            return new PLNInquiry[size];
        }
    };
}
