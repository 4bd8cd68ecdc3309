/*
 * Models the help-center category hierarchy from JSON. Groups hold top-level categories, and each
 * category may hold child categories of the same type, so the tree can be walked recursively to
 * any depth.
 */
package app.helpcenter;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CategoryTree {

  @SerializedName("categoryGroups") private List<CategoryGroup> categoryGroups;

  public List<CategoryGroup> getCategoryGroups() {
    return categoryGroups;
  }

  public static class Category {

    @SerializedName("label") private String label;
    @SerializedName("name") private String name;
    @SerializedName("url") private String url;
    @SerializedName("childCategories") private List<Category> childCategories;

    /**
     * Replaces a missing childCategories with an empty list and stores it, so leaf categories can
     * be iterated without a null check and later calls return that same list.
     */
    public List<Category> getChildCategories() {
      if (childCategories == null) {
        childCategories = new ArrayList<>(0);
      }
      return childCategories;
    }

    public String getLabel() {
      return label;
    }

    public String getName() {
      return name;
    }
  }

  public static class CategoryGroup {

    @SerializedName("label") private String label;
    @SerializedName("name") private String name;
    @SerializedName("topCategories") private List<Category> topCategories;

    public String getLabel() {
      return label;
    }

    public String getName() {
      return name;
    }

    public List<Category> getTopCategories() {
      return topCategories;
    }
  }

}
