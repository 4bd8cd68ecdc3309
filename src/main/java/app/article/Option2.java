/*
 * Immutable option with a name, label, rank and value, exposed as a wine-model option whose
 * getCount returns the rank and whose string form is the label.
 */
package app.article;

public class Option2 implements app.wine.model.Option2 {
    public final String label;
    public final String name;
    public final int rank;
    public final String value;

    public Option2(String name, String label, int rank, String value) {
        this.name = name;
        this.label = label;
        this.rank = rank;
        this.value = value;
    }

    @Override
    public int getCount() {
        // TreeNode.build stores a category's child count here.
        return this.rank;
    }

    @Override
    public java.lang.String getLabel() {
        return this.label;
    }

    @Override
    public java.lang.String getName() {
        return this.name;
    }

    @Override
    public String toString() {
        return this.label;
    }
}
