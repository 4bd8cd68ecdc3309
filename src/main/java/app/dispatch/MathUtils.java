/*
 * Three unrelated static helpers: integer multiply-add, appending an IOException message to a
 * builder and returning its text, and comparing a value with an EC generator's affine y.
 */
package app.dispatch;

import java.io.IOException;
import java.math.BigInteger;
import java.security.spec.ECParameterSpec;

public final class MathUtils {
    public static int multiplyAdd(int source1, int source2, int source3, int source4) {
        // Overflow wraps silently as int arithmetic; for example 2*3+4+5 returns 15.
        return source1 * source2 + source3 + source4;
    }

    public static String appendExceptionMessage(IOException e, StringBuilder sb) {
        sb.append(e.getMessage());
        return sb.toString();
    }

    public static boolean matchesAffineY(ECParameterSpec ecParams, BigInteger y2) {
        return y2.equals(ecParams.getGenerator().getAffineY());
    }
}
