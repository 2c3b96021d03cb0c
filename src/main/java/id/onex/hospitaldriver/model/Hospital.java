/*
 * Immutable holder for a hospital's name, phone and address; each field is set once by the
 * constructor and is only read back through its getter.
 */
package id.onex.hospitaldriver.model;

public class Hospital {
    private final String hospitalName;
    private final String hospitalPhone;
    private final String hospitalAddress;

    public Hospital(String hospitalName, String hospitalPhone, String hospitalAddress){
        this.hospitalName = hospitalName;
        this.hospitalPhone = hospitalPhone;
        this.hospitalAddress = hospitalAddress;
    }

    public String getHospitalName(){
        return this.hospitalName;
    }

    public String getHospitalPhone(){
        return this.hospitalPhone;
    }

    public String getHospitalAddress(){
        return this.hospitalAddress;
    }
}
