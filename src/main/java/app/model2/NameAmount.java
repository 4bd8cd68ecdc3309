/*
 * Immutable pairing of a name with a double-precision amount.
 */
package app.model2;

public class NameAmount {

    public final String name;
    public final double amount;

    public NameAmount(String name, double amount) {
        this.name = name;
        this.amount = amount;
    }

}
