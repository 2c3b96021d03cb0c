/*
 * Shipment record that can be passed between Android components as a Parcelable. The public
 * constructor takes twenty-two flat strings and folds the last hospital-related ones into a nested
 * Hospital object. writeToParcel flattens that object back into three strings, and the protected
 * Parcel constructor, reached through CREATOR, rebuilds it. The two sides depend on the same field
 * order. Some fields can be edited through setters, while the rest are final or have no setter, so
 * they keep the values they were constructed with.
 */
package id.onex.hospitaldriver.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Shipment implements Parcelable {
    private final String id;
    private String recipeNumber;
    private String packageName;
    private String customerName;
    private String customerPhone;
    private String customerAddress;
    private String receiverName;
    /**
     * The five shipment* fields are final, so they are fixed by whichever constructor built the
     * object.
     */
    private final String shipmentPending;
    private final String shipmentCreated;
    private final String shipmentDelivery;
    private final String shipmentCompleted;
    private final String shipmentCanceled;
    private final String userId;
    /**
     * Kept as a raw String rather than a boolean; whatever text the caller passes is stored and
     * returned unchanged.
     */
    private String isPriority;
    private final String courierId;
    /**
     * Stored as a String; no numeric parsing or validation happens in this class.
     */
    private String shippingCost;
    private final String courierName;
    private final String courierNumberPlate;
    private String paymentMethod;
    /**
     * Not final, but no setter exists, and both constructors assign a new Hospital, so getHospital
     * never returns null.
     */
    private Hospital hospital;

    /**
     * Argument order differs from the parcel layout: here paymentMethod comes last, after the
     * three hospital strings, while writeToParcel writes it before them. Every parameter is a
     * String, so the compiler cannot catch swapped positions at call sites.
     */
    public Shipment(String id, String recipeNumber, String packageName, String customerName, String customerPhone,
                    String customerAddress, String receiverName, String shipmentPending, String shipmentCreated,
                    String shipmentDelivery, String shipmentCompleted, String shipmentCanceled, String userId,
                    String isPriority, String courierId, String shippingCost, String courierName, String courierNumberPlate,
                    String hospitalName, String hospitalPhone, String hospitalAddress, String paymentMethod){
        this.id = id;
        this.recipeNumber = recipeNumber;
        this.packageName = packageName;
        this.customerName = customerName;
        this.customerPhone = customerPhone;
        this.customerAddress = customerAddress;
        this.receiverName = receiverName;
        this.shipmentPending = shipmentPending;
        this.shipmentCreated = shipmentCreated;
        this.shipmentDelivery = shipmentDelivery;
        this.shipmentCompleted = shipmentCompleted;
        this.shipmentCanceled = shipmentCanceled;
        this.userId = userId;
        this.isPriority = isPriority;
        this.courierId = courierId;
        this.shippingCost = shippingCost;
        this.courierName = courierName;
        this.courierNumberPlate = courierNumberPlate;
        this.paymentMethod = paymentMethod;
        // A Hospital is built even when all three strings are null, which keeps writeToParcel's
        // hospital dereferences from failing.
        this.hospital = new Hospital(hospitalName, hospitalPhone, hospitalAddress);
    }



    /**
     * Reads strings in exactly the order writeToParcel wrote them; readString returns null for a
     * null that was written, so null fields survive the round trip.
     */
    protected Shipment(Parcel in) {
        id = in.readString();
        recipeNumber = in.readString();
        packageName = in.readString();
        customerName = in.readString();
        customerPhone = in.readString();
        customerAddress = in.readString();
        receiverName = in.readString();
        shipmentPending = in.readString();
        shipmentCreated = in.readString();
        shipmentDelivery = in.readString();
        shipmentCompleted = in.readString();
        shipmentCanceled = in.readString();
        userId = in.readString();
        isPriority = in.readString();
        courierId = in.readString();
        shippingCost = in.readString();
        courierName = in.readString();
        courierNumberPlate = in.readString();
        paymentMethod = in.readString();
        // Java evaluates arguments left to right, so the three reads become name, phone and
        // address in that order, matching the last three writes.
        hospital = new Hospital(in.readString(), in.readString(), in.readString());
    }

    /**
     * Only eight fields have setters: recipe number, package name, customer name, phone and
     * address, receiver name, priority and shipping cost.
     */
    public void setRecipeNumber(String recipeNumber) {
        this.recipeNumber = recipeNumber;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public void setIsPriority(String isPriority) {
        this.isPriority = isPriority;
    }

    public void setCustomerAddress(String customerAddress) {
        this.customerAddress = customerAddress;
    }

    public void setShippingCost(String shippingCost) {
        this.shippingCost = shippingCost;
    }

    public String getId(){
        return this.id;
    }

    public String getRecipeNumber(){
        return this.recipeNumber;
    }

    public String getPackageName(){
        return this.packageName;
    }

    public String getCustomerName(){
        return this.customerName;
    }

    public String getCustomerPhone(){
        return this.customerPhone;
    }

    public String getCustomerAddress() { return this.customerAddress; }

    public String getReceiverName() {
        return this.receiverName;
    }

    public String getShipmentPending(){
        return this.shipmentPending;
    }

    public String getShipmentCreated(){
        return this.shipmentCreated;
    }

    public String getShipmentDelivery(){
        return this.shipmentDelivery;
    }

    public String getShipmentCompleted(){
        return this.shipmentCompleted;
    }

    public String getShipmentCanceled(){
        return this.shipmentCanceled;
    }

    public String getUserId(){
        return this.userId;
    }

    public String getIsPriority(){ return this.isPriority; }

    public String getCourierId(){
        return this.courierId;
    }

    public String getShippingCost(){ return this.shippingCost; }

    public String getCourierName(){
        return this.courierName;
    }

    public String getCourierNumberPlate(){
        return this.courierNumberPlate;
    }

    public Hospital getHospital(){
        return this.hospital;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This write order is the layout Shipment(Parcel) reads back: twenty-two strings, the last three
     * the hospital's name, phone and address. Both lists must change together.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(recipeNumber);
        parcel.writeString(packageName);
        parcel.writeString(customerName);
        parcel.writeString(customerPhone);
        parcel.writeString(customerAddress);
        parcel.writeString(receiverName);
        parcel.writeString(shipmentPending);
        parcel.writeString(shipmentCreated);
        parcel.writeString(shipmentDelivery);
        parcel.writeString(shipmentCompleted);
        parcel.writeString(shipmentCanceled);
        parcel.writeString(userId);
        parcel.writeString(isPriority);
        parcel.writeString(courierId);
        parcel.writeString(shippingCost);
        parcel.writeString(courierName);
        parcel.writeString(courierNumberPlate);
        parcel.writeString(paymentMethod);
        // Safe to dereference because both constructors assign hospital.
        parcel.writeString(hospital.getHospitalName());
        parcel.writeString(hospital.getHospitalPhone());
        parcel.writeString(hospital.getHospitalAddress());
    }

    /**
     * Android's Parcelable contract looks up this public static CREATOR field. createFromParcel
     * delegates to the protected constructor, and newArray returns an array whose slots are all
     * null.
     */
    public static final Creator<Shipment> CREATOR = new Creator<Shipment>() {
        @Override
        public Shipment createFromParcel(Parcel in) {
            return new Shipment(in);
        }

        @Override
        public Shipment[] newArray(int size) {
            return new Shipment[size];
        }
    };
}
