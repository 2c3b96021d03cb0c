package id.onex.hospitaldriver.model.ppob;

/**
 * Operator (product category) offered for phone credit and data, shown in the operator spinner.
 */
public class Operator {
    private final int id;
    private final String name;

    public Operator(int id, String name){
        this.id = id;
        this.name = name;
    }

    public int getId(){
        return this.id;
    }

    public String getName(){
        return this.name;
    }
}
