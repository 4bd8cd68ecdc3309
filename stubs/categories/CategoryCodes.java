// Stand-in for the Salesforce Knowledge SDK (Service SDK, not served): names of the knowledge data
// categories the help center opens on; the app passes their numbers (1, 2).
package categories;

public final class CategoryCodes {
    private CategoryCodes() {
    }

    /** The root category name of the given number. */
    public static String name(int code) {
        return "category_" + code;
    }

    /** The data category group name of the given number. */
    public static String groupName(int code) {
        return "category_group_" + code;
    }
}
