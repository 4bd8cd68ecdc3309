/*
 * Stateless sign-in options with one shared INSTANCE, where equality depends on type alone and the
 * hash code is a constant.
 */
package app.signin;

import java.util.Arrays;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.Objects;

public final class SignInOptions implements Api.ApiOptions {

    public static final SignInOptions INSTANCE = new SignInOptions();

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof SignInOptions)) {
            return false;
        }
        SignInOptions signInOptions = (SignInOptions) object;
        // Each comparison is between two nulls and is true, so any two SignInOptions objects are
        // equal.
        return Objects.equal(null, null)
            && Objects.equal(null, null)
            && Objects.equal(null, null)
            && Objects.equal(null, null)
            && Objects.equal(null, null);
    }

    @Override
    public final int hashCode() {
        // The array never changes, so every instance returns the same hash, which matches the
        // type-only equals.
        return Arrays.hashCode(new Object[]{Boolean.FALSE, Boolean.FALSE, null, Boolean.FALSE, Boolean.FALSE, null, null, null, null});
    }
}
