/*
 * Weights fall by two from 7 down to 1, then NEVER is 0. Sorting by weight therefore gives the
 * same order as declaration.
 */
package app.wine;

/**
 * Frequency marker (preferred/often/sometimes/rarely/never)
 * with its label and weight.
 */
public enum Frequency {

    PREFERRED("preferred", 7),
    OFTEN("often", 5),
    SOMETIMES("sometimes", 3),
    RARELY("rarely", 1),
    NEVER("never", 0);

    public final String label;
    public final int weight;

    private Frequency(String label, int weight) {
        this.label = label;
        this.weight = weight;
    }

}
