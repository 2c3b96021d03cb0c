/*
 * Carries one bank account's six string fields and lets it travel between Android components as a
 * Parcel. The Parcel constructor reads the fields back in the same order that writeToParcel writes
 * them, and CREATOR links the two for the platform.
 */
package id.onex.hospitaldriver.model.wallet;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Bank account that takes top-up transfers. A spinner shows it by its bank name (toString).
 */
public class Bank implements Parcelable {
    private final String id;
    private final String accountNumber;
    private final String accountName;
    private final String bankCode;
    private final String bankName;
    private final String bankType;

    public Bank(String id, String accountNumber, String accountName, String bankCode, String bankName, String bankType){
        this.id = id;
        this.accountNumber = accountNumber;
        this.accountName = accountName;
        this.bankCode = bankCode;
        this.bankName = bankName;
        this.bankType = bankType;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: id, account number, account
     * name, bank code, bank name, bank type. Reordering either side would shift every value into
     * the wrong field.
     */
    protected Bank(Parcel in) {
        id = in.readString();
        accountNumber = in.readString();
        accountName = in.readString();
        bankCode = in.readString();
        bankName = in.readString();
        bankType = in.readString();
    }

    public String getId(){
        return this.id;
    }

    public String getAccountNumber(){
        return this.accountNumber;
    }

    public String getAccountName(){
        return this.accountName;
    }

    public String getBankName(){
        return this.bankName;
    }

    /**
     * Only the bank name is returned, so two accounts at the same bank show the same text wherever
     * this string is used.
     */
    @Override
    public String toString() {
        return this.bankName;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(accountNumber);
        parcel.writeString(accountName);
        parcel.writeString(bankCode);
        parcel.writeString(bankName);
        parcel.writeString(bankType);
    }

    /**
     * The platform uses this when an Intent extra or Bundle holding a Bank is read back; newArray
     * only allocates an empty array of the given size.
     */
    public static final Creator<Bank> CREATOR = new Creator<Bank>() {
        @Override
        public Bank createFromParcel(Parcel in) {
            return new Bank(in);
        }

        @Override
        public Bank[] newArray(int size) {
            return new Bank[size];
        }
    };
}
