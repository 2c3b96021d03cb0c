/*
 * Immutable user record holding id, full name, email, phone, number plate and hospital address.
 * Every field is final, assigned once in the constructor and exposed only through getters; unlike
 * Shipment it is not Parcelable.
 */
package id.onex.hospitaldriver.model;

public class User {
    private final String id;
    private final String fullName;
    private final String email;
    private final String phone;
    private final String numberPlate;
    private final String hospitalAddress;

    /**
     * All six parameters are Strings, so callers must keep this exact order.
     */
    public User(String id, String fullName, String email, String phone, String numberPlate, String hospitalAddress) {
        this.id = id;
        this.fullName = fullName;
        this.email = email;
        this.phone = phone;
        this.numberPlate = numberPlate;
        this.hospitalAddress = hospitalAddress;
    }



    public String getId() {
        return id;
    }

    public String getFullName() {
        return fullName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getNumberPlate() {
        return numberPlate;
    }

    public String getHospitalAddress() {
        return hospitalAddress;
    }


}
