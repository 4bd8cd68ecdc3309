/*
 * Implements carry-less arithmetic on binary polynomials held in five longs, where reduce limits
 * the top word to 27 bits. The same class also serves as a value formatter and initializer through
 * a static INSTANCE. multiply splits both operands into 57-bit limbs with unpack and forms
 * thirteen two-word limb products with multiplyBlock. It then combines those products and repacks
 * them into ten 64-bit words. reduce folds such a product back into five words, and
 * multiplyReduced, square and squareRepeated all end with it. add is plain XOR.
 */
package app.vintage.ui;

import app.quabero.NorbeDexSetup;
import com.google.android.gms.internal.measurement.zznq;
import formatters.ValueFormatters;
import formatting.ValueFormatter;
import parsing.ErrorParser;
import v7.ConfigHolder;
import v7.ConfigRegistry;
import v7.Initializer;
import values.FormattableValue;

public class ConfigConstants implements ValueFormatter, Initializer {

	public static final int ZERO = 0;
    
    public static final NorbeDexSetup ONE = new NorbeDexSetup(1);

    public static final long[] IRREDUCIBLE_POLY;

    public static final ConfigConstants INSTANCE;

    /**
     * x and y must be five reduced words, and z needs at least ten entries with zero at index 0. z
     * first serves as multiplyBlock's lookup table (entries 1 to 7) and is overwritten with the
     * unreduced 10-word product at the end.
     */
    public static void multiply(long[] x, long[] y, long[] z) {
        long[] a = new long[5], b = new long[5];
        unpack(x, a);
        unpack(y, b);
        long x0 = a[0], x1 = a[1], x2 = a[2], x3 = a[3], x4 = a[4];
        long y0 = b[0], y1 = b[1], y2 = b[2], y3 = b[3], y4 = b[4];

        // Thirteen limb products of two words each: the five matching-limb products go at offsets
        // 0 to 8, and products of XORed limb sums go at 10 to 24, from which the steps below
        // recover the cross terms.
        long[] pre = new long[26];
        {
            multiplyBlock(z, x0, y0, pre, 0);
            multiplyBlock(z, x1, y1, pre, 2);
            multiplyBlock(z, x2, y2, pre, 4);
            multiplyBlock(z, x3, y3, pre, 6);
            multiplyBlock(z, x4, y4, pre, 8);
        }

        long c0 = x0 ^ x1, c1 = y0 ^ y1;
        long c2 = x0 ^ x2, c3 = y0 ^ y2;
        long c4 = x2 ^ x4, c5 = y2 ^ y4;
        long c6 = x3 ^ x4, c7 = y3 ^ y4;

        {
            multiplyBlock(z, c2 ^ x3, c3 ^ y3, pre, 18);
            multiplyBlock(z, c4 ^ x1, c5 ^ y1, pre, 20);

            long c8 = c0 ^ c6, c9 = c1 ^ c7;
            long c10 = c8 ^ x2, c11 = c9 ^ y2;
            multiplyBlock(z, c8, c9, pre, 22);
            multiplyBlock(z, c10, c11, pre, 24);

            multiplyBlock(z, c0, c1, pre, 10);
            multiplyBlock(z, c2, c3, pre, 12);
            multiplyBlock(z, c4, c5, pre, 14);
            multiplyBlock(z, c6, c7, pre, 16);
        }

        // At this point z[i] is the coefficient at limb position i (bit 57*i), not yet a packed
        // 64-bit word.
        z[0] = pre[0];
        z[9] = pre[9];
        long ci0 = pre[0] ^ pre[1];
        long ci1 = pre[2] ^ ci0;
        long t1 = z[1] = pre[10] ^ ci1;
        long ci2 = pre[3] ^ pre[4];
        long t2 = z[2] = ci1 ^ (ci2 ^ (pre[11] ^ pre[12]));
        long ci3 = pre[5] ^ pre[6];
        long ci4 = ci0 ^ ci2 ^ ci3 ^ pre[8];
        long ci5 = pre[13] ^ pre[14];
        z[3] = ci4 ^ ci5 ^ (pre[18] ^ pre[22] ^ pre[24]);
        long ci7 = pre[7] ^ pre[8] ^ pre[9];
        long t8 = z[8] = ci7 ^ pre[17];
        z[7] = ci7 ^ ci3 ^ (pre[15] ^ pre[16]);
        long ci8 = t1 ^ z[7];
        long ci9 = pre[19] ^ pre[20];
        long ci10 = pre[25] ^ pre[24];
        long ci11 = pre[18] ^ pre[23];
        long ci12 = ci9 ^ ci10;
        z[4] = ci12 ^ ci11 ^ ci8;
        z[5] = t2 ^ t8 ^ ci12 ^ (pre[21] ^ pre[22]);
        z[6] = ci4 ^ pre[0] ^ pre[9] ^ ci5 ^ pre[21] ^ pre[23] ^ pre[25];

        // Repack limbs at bit 57*i into 64-bit words. Limb 1 starts at bit 57, so its low 7 bits
        // go to word 0 (z1 << 57) and the rest go to word 1 (z1 >>> 7), and each later limb shifts
        // 7 bits further.
        long z0 = z[0], z1 = z[1], z2 = z[2], z3 = z[3], z4 = z[4];
        long z5 = z[5], z6 = z[6], z7 = z[7], z8 = z[8], z9 = z[9];
        z[0] = z0 ^ z1 << 57;
        z[1] = z1 >>> 7 ^ z2 << 50;
        z[2] = z2 >>> 14 ^ z3 << 43;
        z[3] = z3 >>> 21 ^ z4 << 36;
        z[4] = z4 >>> 28 ^ z5 << 29;
        z[5] = z5 >>> 35 ^ z6 << 22;
        z[6] = z6 >>> 42 ^ z7 << 15;
        z[7] = z7 >>> 49 ^ z8 << 8;
        z[8] = z8 >>> 56 ^ z9 << 1;
        z[9] = z9 >>> 63;
    }

    /**
     * Throws ClassCastException unless configValue is a FormattableValue.
     */
    @Override
    public String formatValue(Object configValue) {
        return ValueFormatters.format((FormattableValue) configValue);
    }

    @Override
    public Object createDefault() {
        ConfigHolder holder = ConfigRegistry.instance;
        return zznq.zzq();
    }

    /**
     * Binary polynomial addition is bitwise XOR with no carries, and only words 0 to 8 are
     * written.
     */
    public static void add(long[] x, long[] y, long[] z) {
        for (int i = 0; i < 9; ++i) {
            z[i] = x[i] ^ y[i];
        }
    }

    /**
     * Splits five words into 57-bit limbs. For example, limb 1 takes the top 7 bits of x0 (x0 >>>
     * 57) and the low 50 bits of x1 (x1 << 7, masked). The last limb is not masked and holds bits
     * 228 and up.
     */
    public static void unpack(long[] x, long[] z) {
        long x0 = x[0], x1 = x[1], x2 = x[2], x3 = x[3], x4 = x[4];
        z[0] = x0 & 0x1FFFFFFFFFFFFFFL;
        z[1] = (x0 >>> 57 ^ x1 << 7) & 0x1FFFFFFFFFFFFFFL;
        z[2] = (x1 >>> 50 ^ x2 << 14) & 0x1FFFFFFFFFFFFFFL;
        z[3] = (x2 >>> 43 ^ x3 << 21) & 0x1FFFFFFFFFFFFFFL;
        z[4] = (x3 >>> 36 ^ x4 << 28);
    }

    /**
     * Carry-less product of two 57-bit limbs, written as a low 57-bit limb at z[zOff] and the
     * remainder at z[zOff+1]. pre[0] is never written and must already be zero, because a zero
     * 3-bit window of u indexes it.
     */
    public static void multiplyBlock(long[] pre, long u, long v, long[] z, int zOff) {
        // small multiples of v, indexed by three bits of u
        pre[1] = v;
        pre[2] = pre[1] << 1;
        pre[3] = pre[2] ^ v;
        pre[4] = pre[2] << 1;
        pre[5] = pre[4] ^ v;
        pre[6] = pre[3] << 1;
        pre[7] = pre[6] ^ v;

        long c = pre[(int)u & 7];
        long g = 0;
        // The loop takes 9-bit windows at k = 48, 39, 30, 21, 12 and 3, and together with bits 0
        // to 2 above this covers all 57 bits of u. Java masks shift counts to six bits, so w >>>
        // -k equals w >>> (64 - k), for example 16 when k = 48, which catches in g the bits pushed
        // past bit 63.
        for (int k = 48; k > 0; k -= 9) {
            long w = pre[(int)(u >>> k) & 7]
                ^ pre[(int)(u >>> (k + 3)) & 7] << 3
                ^ pre[(int)(u >>> (k + 6)) & 7] << 6;
            c ^= w << k;
            g ^= w >>> -k;
        }

        z[zOff  ] = c & 0x1FFFFFFFFFFFFFFL;
        // The upper part is g shifted up 7 plus the bits of c above bit 56. The masked u term
        // enters only when bit 56 of v is set, because v << 7 >> 63 sign-extends that bit to all
        // ones or all zeros.
        z[zOff+1] = (((u & 0x0100804020100800L & (v << 7 >> 63)) >>> 8) ^ g) << 7 ^ (c >>> 57);
    }

    /**
     * x[4] is read through an int cast, which keeps its low 32 bits and loses nothing when it is
     * reduced to 27 bits.
     */
    public static void expand(long[] x, long[] z) {
        ErrorParser.expandWords(x, 0, 4, z, 0);
        z[8] = ErrorParser.expandWord((int)x[4]);
    }

    /**
     * tmp is freshly zeroed, which multiply needs at index 0, and the 10-word product is then
     * reduced into five words.
     */
    public static void multiplyReduced(long[] x, long[] y, long[] z) {
        long[] tmp = new long[10];
        multiply(x, y, tmp);
        reduce(tmp, z);
    }

    public static void multiplyAccumulate(long[] x, long[] y, long[] z) {
        long[] tmp = new long[10];
        multiply(x, y, tmp);
        add(z, tmp, z);
    }

    /**
     * Each high word j (5 to 8) is folded into word j-5 with left shifts of 37, 42, 44 and 49. Its
     * spilled bits go into word j-4 with right shifts of 27, 22, 20 and 15, and each pair of
     * shifts sums to 64.
     */
    public static void reduce(long[] xx, long[] z) {
        long x0 = xx[0], x1 = xx[1], x2 = xx[2], x3 = xx[3], x4 = xx[4];
        long x5 = xx[5], x6 = xx[6], x7 = xx[7], x8 = xx[8];

        // fold the high words back into the low five
        x4 ^= (x8 >>> 27) ^ (x8 >>> 22) ^ (x8 >>> 20) ^ (x8 >>> 15);
        // x8's spill is added into x4 first so that t, the bits of x4 above bit 26, includes it. t
        // is then folded into word 0 at shifts 0, 5, 7 and 12, and z[4] keeps only the low 27
        // bits.
        long t = x4 >>> 27;

        z[0] = x0 ^ ((x5 << 37) ^ (x5 << 42) ^ (x5 << 44) ^ (x5 << 49)) ^ t ^ t << 5 ^ t << 7 ^ t << 12;
        z[1] = x1 ^ ((x6 << 37) ^ (x6 << 42) ^ (x6 << 44) ^ (x6 << 49)) ^ ((x5 >>> 27) ^ (x5 >>> 22) ^ (x5 >>> 20) ^ (x5 >>> 15));
        z[2] = x2 ^ ((x7 << 37) ^ (x7 << 42) ^ (x7 << 44) ^ (x7 << 49)) ^ ((x6 >>> 27) ^ (x6 >>> 22) ^ (x6 >>> 20) ^ (x6 >>> 15));
        z[3] = x3 ^ ((x8 << 37) ^ (x8 << 42) ^ (x8 << 44) ^ (x8 << 49)) ^ ((x7 >>> 27) ^ (x7 >>> 22) ^ (x7 >>> 20) ^ (x7 >>> 15));
        z[4] = 0x7FFFFFFL & x4;
    }

    public static void square(long[] x, long[] z) {
        long[] tmp = new long[9];
        expand(x, tmp);
        reduce(tmp, z);
    }

    /**
     * The count is checked after each squaring, so count 3 gives three squarings and any count of
     * zero or less still gives one.
     */
    public static void squareRepeated(long[] x, int count, long[] z) {
        long[] tmp = new long[9];
        expand(x, tmp);
        for (;;) {
            reduce(tmp, z);
            if (--count <= 0) {
                break;
            }
            expand(z, tmp);
        }
    }

    static {
        IRREDUCIBLE_POLY = new long[]{ 878416384462358536L, 3513665537849438403L, -9076969306111048948L, 585610922974906400L, 34087042L };
        INSTANCE = new ConfigConstants();
    }
}
