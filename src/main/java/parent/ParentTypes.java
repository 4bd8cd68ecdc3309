package parent;

/**
 * The screens a wine's price anchor can be tapped on, as analytics names them in "parent" (the
 * top lists pass TOP_LISTS).
 */
public final class ParentTypes {
    public static final int TOP_LISTS = 8;

    private ParentTypes() {
    }

    /** The analytics name of a parent type; "" for a type with no name. */
    public static String getName(int parentType) {
        switch (parentType) {
            case TOP_LISTS:
                return "top_lists";
            default:
                return "";
        }
    }
}
