/*
 * Supplies a FlavorKeywordAndGroup's keyword count as an int wherever a ToIntFunction is needed;
 * any other argument type fails the cast.
 */
package app.wine.list;

import com.soltator.restmanager.vivinomodels.FlavorKeywordAndGroup;

import java.util.function.ToIntFunction;

public final class FlavorCountExtractor implements ToIntFunction<Object> {
    public static final FlavorCountExtractor INSTANCE = new FlavorCountExtractor();
    @Override
    public final int applyAsInt(Object flavor) {
        return ((FlavorKeywordAndGroup) flavor).flavorKeyword.count;
    }
}
