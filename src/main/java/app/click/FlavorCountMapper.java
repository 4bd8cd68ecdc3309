/*
 * Maps a FlavorKeywordAndGroup input to the count held by its flavorKeyword, for use as a shared
 * Function.
 */
package app.click;

import com.soltator.restmanager.vivinomodels.FlavorKeywordAndGroup;

import java.util.function.Function;

public final class FlavorCountMapper implements Function {

	public static final FlavorCountMapper INSTANCE = new FlavorCountMapper();

	public final Object apply(Object inputValue) {
		return ((FlavorKeywordAndGroup) inputValue).flavorKeyword.count;
	}
}
