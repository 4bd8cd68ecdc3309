/*
 * Wraps one final raw Class reference supplied at construction.
 */
package app.model2;

public class TypeHolder {

    public final Class type;

    public TypeHolder(Class type) {
        this.type = type;
    }

}
