/*
 * Holds a payment category's id, code and name and lets it be passed in an Intent as a Parcelable.
 * The Parcel constructor and writeToParcel must keep the id, code, name order in step.
 */
package id.onex.hospitaldriver.model.wallet;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Payment category of a purchase. A spinner shows it by its name (toString).
 */
public class PaymentCategory implements Parcelable {
    private final String id;
    private final String code;
    private final String name;

    public PaymentCategory(String id, String code, String name){
        this.id = id;
        this.code = code;
        this.name = name;
    }

    /**
     * Must read in the same id, code, name order that writeToParcel writes.
     */
    protected PaymentCategory(Parcel in) {
        id = in.readString();
        code = in.readString();
        name = in.readString();
    }

    public String getId(){
        return this.id;
    }

    /**
     * Only the name is shown. The code has no getter and is carried only through the parcel.
     */
    @Override
    public String toString() {
        return this.name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(code);
        parcel.writeString(name);
    }

    public static final Creator<PaymentCategory> CREATOR = new Creator<PaymentCategory>() {
        @Override
        public PaymentCategory createFromParcel(Parcel in) {
            return new PaymentCategory(in);
        }

        @Override
        public PaymentCategory[] newArray(int size) {
            return new PaymentCategory[size];
        }
    };
}
