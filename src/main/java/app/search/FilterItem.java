package app.search;

import java.io.Serializable;

import app.explore.FilterCategory;
import app.wine.filter.WineCategoryType;

/**
 * A filter value of a category type
 */
public class FilterItem implements Serializable, Cloneable {

	public WineCategoryType type;
	public FilterCategory category;
	public String value;
	public boolean selected;
	public boolean exclusive;

	public FilterItem(WineCategoryType type, String value, boolean exclusive) {
		this.type = type;
		this.value = value;
		this.exclusive = exclusive;

		//map the category type's ordinal to its filter category
		switch (type.ordinal()){
			case 1: category = FilterCategory.COUNTRY; break;
			case 2: category = FilterCategory.GRAPE; break;
			case 3: category = FilterCategory.PAIRING; break;
			case 4: category = FilterCategory.TYPE; break;
			case 5: category = FilterCategory.STYLE; break;
			case 6: category = FilterCategory.REGION; break;
			case 7: category = FilterCategory.BOTTLE_SIZE; break;
			case 9: category = FilterCategory.VINTAGE; break;
			case 10:
			case 11:
			case 12: category = FilterCategory.SPECIAL; break;
			default: break;
		}
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * Two items are equal when type and value match; selected, exclusive and category are ignored,
	 * so a selected and an unselected copy count as the same filter.
	 */
	@Override
	public boolean equals(Object o) {
		//check if object is the exact same object
		if (this == o)
			return true;

		//check if the object is not null and have the same class
		if ((null == o) || (FilterItem.class != o.getClass()))
			return false;

		FilterItem filterItem = (FilterItem) o;

		//check if type is equal
		if (this.type != filterItem.type)
			return false;

		//check if values are null
		if (this.value == null)
			//if both are null return true
			//if one is null and another not return false
			return (filterItem.value == null);

		//if both values are not null then check if they have same values
		return this.value.equals(filterItem.value);
	}

	/**
	 * Built from the same fields as equals so equal items hash alike; a null type or value counts
	 * as zero.
	 */
	@Override
	public int hashCode() {
		int typeHashCode = type != null ? type.hashCode() : 0;
		int valueHashCode = value != null ? value.hashCode() : 0;
		return 31 * typeHashCode + valueHashCode;
	}
}
