/*
 * Mutable holder for one transaction, filled field by field through setters and read back for
 * display. The id and type are set but have no getter here.
 */
package id.onex.hospitaldriver.model.wallet;

import id.onex.hospitaldriver.model.ppob.Product;

/**
 * One wallet transaction. A top-up carries its bank, a purchase its product.
 */
public class WalletHistory {
    private int id;
    private String date;
    private String category;
    private String type;
    /**
     * Stored as a double, so amounts are subject to binary floating-point rounding.
     */
    private double nominal;
    private String status;
    /**
     * Stays null until setBank is called, as product does until setProduct is called; readers must
     * check for null before use.
     */
    private Bank bank;
    private Product product;

    public void setId(int id) {
        this.id = id;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setNominal(double nominal) {
        this.nominal = nominal;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setBank(Bank bank) {
        this.bank = bank;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public String getDate() {
        return date;
    }

    public String getCategory() {
        return category;
    }

    public double getNominal() {
        return nominal;
    }

    public String getStatus() {
        return status;
    }

    public Bank getBank() {
        return bank;
    }

    public Product getProduct() {
        return product;
    }
}
