package app.feed;

import androidx.lifecycle.g0_2;

import app.state.StateContext;
import app.state.StateMapper;

/**
 * A mapper that always yields null, whatever the state and source. It holds no state, so the
 * single shared INSTANCE is enough.
 */
public final class NullResultHandler implements StateMapper {

    public static final NullResultHandler INSTANCE = new NullResultHandler();

    @Override
    public final Object map(StateContext state, g0_2 source) {
        return null;
    }
}
