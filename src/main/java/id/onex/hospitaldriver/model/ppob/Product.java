package id.onex.hospitaldriver.model.ppob;

/**
 * A purchasable product. The short form comes with a wallet history entry, the full form from the
 * product lists, with its id, category and price.
 */
public class Product {
    private int id;
    private final String productCode;
    private final String name;
    private final String type;
    private int categoryId;
    private double price;

    public Product(String productCode, String name, String type){
        this.productCode = productCode;
        this.name = name;
        this.type = type;
    }

    public Product(int id, String productCode, String name, String type, int categoryId, double price){
        this(productCode, name, type);
        this.id = id;
        this.categoryId = categoryId;
        this.price = price;
    }

    public int getId(){
        return this.id;
    }

    public String getName(){
        return this.name;
    }

    public String getType(){
        return this.type;
    }

    public double getPrice(){
        return this.price;
    }
}
