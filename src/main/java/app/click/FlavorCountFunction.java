/*
 * Maps a FlavorKeywordAndGroup to its flavor keyword count for int-based operations. Because the
 * ToIntFunction is raw, any other argument fails the cast; INSTANCE is shared.
 */
package app.click;

import com.soltator.restmanager.vivinomodels.FlavorKeywordAndGroup;

import java.util.function.ToIntFunction;

public final class FlavorCountFunction implements ToIntFunction {

    public static final FlavorCountFunction INSTANCE = new FlavorCountFunction();

    @Override
    public final int applyAsInt(Object obj) {
        FlavorKeywordAndGroup group = (FlavorKeywordAndGroup) obj;
        return group.flavorKeyword.count;
    }
}
