/*
 * Collects unrelated helpers in one class: hex color parsing, sRGB relative luminance and contrast
 * with stepwise darkening, hashing a URL into a file name, applying a Locale to a Context's
 * resources, and a companion of static helpers for packed int entries, range clamping, an scrypt
 * key derivation, filter-category lookups, anchor binary search, serializer lookup and IPv4/IPv6
 * string checks. The color path runs from adjustForContrast through parseHexColor,
 * relativeLuminance and contrastRatio, and repeats darkenColor, which calls adjustBrightness per
 * channel. The key path runs from deriveKey through deriveBytes and smix to blockMix and xorInto,
 * and every buffer is wiped with clear or clearAll. The class has no instance fields, so results
 * depend only on the arguments plus whatever global or composer state a method touches.
 */
package app.util.color

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.LocaleList
import android.text.TextUtils
import android.view.View
import app.explore.FilterCategory
import bv.c1_2
import bv.w0_2
import com.google.android.gms.internal.measurement.zznq
import com.google.android.play.core.assetpacks.r2_2
import com.soltator.databasemanager.othermodels.WineType
import com.soltator.databasemanager.vivinomodels.GarvoDexSearch
import com.soltator.restmanager.vivinomodels.Facet
import com.soltator.restmanager.vivinomodels.Facets
import com.soltator.garvodex.activities.FilterSelectCountryActivity
import app.state.b1_2
import app.state.z0
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.Locale
import kotlin.math.pow
import lx.s0_2

/**
 * Implements seven interfaces with small fixed overrides; the no-argument primary constructor is
 * the one used for the companion's DEFAULT and SECONDARY instances.
 */
open class FilterUtils() : o00.a_2, ns.h_2, nv.b_2, b8.k_2<Any?, Bundle?>, s2.e0_2, jq.b_2, v7.n1_2 {

    /**
     * The activity is ignored; this only delegates to the no-argument constructor.
     */
    constructor(activity: FilterSelectCountryActivity) : this()

    override fun a(o: Any?): String {
        // Any argument that is not a gt.a_2, null included, fails the cast before kt.f_2.d is
        // reached.
        return kt.f_2.d(o as gt.a_2)
    }

    override fun f(view: View) {
        // GONE rather than INVISIBLE, so the view also gives up its layout space; c and h below
        // leave the view untouched.
        view.visibility = View.GONE
    }

    override fun c(view: View) {}

    override fun h(view: View) {}

    override fun g(name: String?): o00.b_2 {
        // Returns the same q00.c_2.c whatever name is passed.
        return q00.c_2.c
    }

    override fun b(response: nv.j0_2?, logoutProgress: nv.h0_2?): nv.d0_2? {
        return null
    }

    override fun then(o: Any?): b8.l_2<Bundle?> {
        val bundle = o as Bundle?
        return if (bundle != null && bundle.containsKey("google.messenger")) b8.o_2.f(null) else b8.o_2.f(bundle)
    }

    /**
     * The value from zznq.zzc() is converted to Int and returned boxed as Any.
     */
    override fun zza(): Any = zznq.zzc().toInt()

    fun setAppLocale(context: Context, locale: Locale) {
        // The passed context is updated first, and the application context only when it is a
        // different object, so the same resources are not updated twice.
        applyLocaleToResources(context, locale)
        val applicationContext = context.applicationContext
        if (applicationContext !== context) {
            applyLocaleToResources(applicationContext, locale)
        }
    }

    fun adjustBrightness(value: Int, brightness: Double): Int {
        // Blends the channel toward 255 for positive brightness and toward 0 otherwise, with
        // |brightness| as the weight: value 200 at -0.1 gives 0.9*200 = 180, and at 0.1 gives 25.5
        // + 180 = 205.5, which rounds to 206.
        val u = if (brightness > 0) 255 else 0
        return Math.round(Math.abs(brightness) * u + (1 - Math.abs(brightness)) * value).toInt()
    }

    fun contrastRatio(luminance1: Double, luminance2: Double): Double {
        // The order of the arguments matters: the result is below 1 when the second luminance is
        // higher, and white over black gives 1.05 / 0.05 = 21.
        return (luminance1 + 0.05) / (luminance2 + 0.05)
    }

    fun relativeLuminance(hex: String): Double {
        val rgb = parseHexColor(hex)
        val rgbCalculated = ArrayList<Double>()
        for (value in rgb) {
            // Each channel is scaled to 0..1, then linearised either by the straight division or
            // by the 2.4 power curve; the two branches together cover every non-NaN value.
            val rgbColor = value.toDouble() / 255
            var pow = 0.0
            if (rgbColor <= 0.03938) {
                pow = rgbColor / 12.92
            } else if (rgbColor > 0.03938) {
                pow = ((rgbColor + 0.055) / 1.055).pow(2.4)
            }
            rgbCalculated.add(pow)
        }
        // Weighted sum of the linear red, green and blue; #FFFFFF linearises to 1, 1, 1 and so
        // gives 1.0, and #000000 gives 0.0.
        return rgbCalculated[0] * 0.2126 + rgbCalculated[1] * 0.7152 + rgbCalculated[2] * 0.0722
    }

    fun parseHexColor(hex: String): ArrayList<Int> {
        var hexColor = hex
        val rgb = ArrayList<Int>()
        val red: Int
        val green: Int
        val blue: Int
        // Character 0 is skipped, so a leading '#' is expected; the four-character form doubles
        // each digit, so "#f80" reads ff, 88, 00 = 255, 136, 0.
        if (hex.length == 4) {
            red = Integer.parseInt(hexColor.substring(1, 2) + hexColor.substring(1, 2), 16)
            green = Integer.parseInt(hexColor.substring(2, 3) + hexColor.substring(2, 3), 16)
            blue = Integer.parseInt(hexColor.substring(3, 4) + hexColor.substring(3, 4), 16)
        } else {
            if (hex.length != 7) {
                // Any other length gets "00" appended before reading characters 1 to 6, so "#ff88"
                // becomes "#ff8800"; strings still too short throw
                // StringIndexOutOfBoundsException, and non-hex digits throw NumberFormatException.
                hexColor += "00"
            }
            red = Integer.parseInt(hexColor.substring(1, 3), 16)
            green = Integer.parseInt(hexColor.substring(3, 5), 16)
            blue = Integer.parseInt(hexColor.substring(5, 7), 16)
        }
        rgb.add(red)
        rgb.add(green)
        rgb.add(blue)
        return rgb
    }

    fun hashedFileName(url: String): String {
        // The same URL always maps to the same name: 32 lowercase hex digits of the MD5 of its
        // bytes in the default charset, plus ".ext" when fileExtension finds one.
        val extension = fileExtension(url)

        // Compute the file name from the url
        var output: String
        try {
            val messageDigest = MessageDigest.getInstance("MD5")
            val digest = messageDigest.digest(url.toByteArray(Charset.defaultCharset()))
            val sb = StringBuffer()
            for (i in digest.indices) {
                // %02x applied to a Byte formats negative bytes as their unsigned value, so each
                // byte adds exactly two characters.
                sb.append(String.format("%02x", digest[i]))
            }
            output = sb.toString()
        } catch (e: NoSuchAlgorithmException) {
            // A missing MD5 implementation is turned into an unchecked IllegalStateException.
            throw IllegalStateException(e)
        }

        // Keep the extension if there is one
        if (!TextUtils.isEmpty(extension)) {
            output = "$output.$extension"
        }

        return output
    }

    fun adjustForContrast(hex: String, hexBackground: String): String {
        var hexColor = hex
        var rgb = parseHexColor(hexColor)

        // Target contrast is 4.5; the background luminance is computed once, and only the
        // foreground changes in the loop.
        val ratio = 4.5
        val lum1 = relativeLuminance(hexBackground)
        val lum2 = relativeLuminance(hexColor)
        var contrastRatio = contrastRatio(lum1, lum2)
        val darkenColor = -0.1

        var brightnessCounter = 10

            // Each pass blends every channel 10% toward black, parses the result and measures
            // again, for at most 10 passes; if the first check already reaches 4.5 the input
            // string is returned as given, otherwise a lowercase "#rrggbb" is returned.
            while (contrastRatio < ratio && brightnessCounter > 0) {
                hexColor = darkenColor(rgb, darkenColor)
                rgb = parseHexColor(hexColor)
                contrastRatio = this.contrastRatio(lum1, relativeLuminance(hexColor))
                brightnessCounter = brightnessCounter.minus(1)
            }

        return hexColor
    }

    fun darkenColor(rgb: ArrayList<Int>, darkenColor: Double): String {
        // The sign of the second argument picks the direction in adjustBrightness, so a positive
        // value lightens; [255, 136, 0] at -0.1 gives 229.5 -> 230, 122.4 -> 122 and 0, which is
        // "#e67a00".
        val red = Integer.toHexString(adjustBrightness(rgb[0], darkenColor))
        val green = Integer.toHexString(adjustBrightness(rgb[1], darkenColor))
        val blue = Integer.toHexString(adjustBrightness(rgb[2], darkenColor))
        // Single hex digits are zero-padded so the result always has two digits per channel.
        return "#${if (red.length == 1) "0$red" else red}${if (green.length == 1) "0$green" else green}${if (blue.length == 1) "0$blue" else blue}"
    }

    open fun drawEdge(length: Float, center: Float, fraction: Float, path: w8.n_2) {
        // Only length is passed on, with 0 as the second argument; subclasses can override this
        // because it is open.
        path.d(length, 0.0f)
    }

    fun fileExtension(url: String): String {
        // The dot must come after the last slash, so dots in host or folder names are ignored; the
        // length test keeps only extensions of at most four characters, so "a/b.jpeg" gives
        // "jpeg", while "a/b.backup" and "a.b/c" give "".
        var lastIndexOfDot: Int = url.lastIndexOf('.')
        val lastIndexOfSlash: Int = url.lastIndexOf('/')
        var extension: String = ""

        // Extract the file extension
        if (lastIndexOfDot != -1
                && lastIndexOfDot > lastIndexOfSlash
                && lastIndexOfDot + 2 + 4 > url.length) {
            // A URL ending in a dot passes the checks and yields the empty string.
            extension = url.substring(lastIndexOfDot + 1, url.length)
        }
        return extension
    }

    fun swapPairs(list: ArrayList<*>) {
        // Swaps positions 1 and 6, then 3 and 5; the list needs at least seven elements or
        // Collections.swap throws IndexOutOfBoundsException.
        Collections.swap(list, 1, 6)
        Collections.swap(list, 3, 5)
    }

    fun applyLocaleToResources(context: Context, locale: Locale) {
        // The process-wide default locale is set even when the early return below is taken.
        Locale.setDefault(locale)
        val resources = context.resources
        val currentLocale = eg.b_2.s(resources.configuration)
        if (currentLocale == locale) {
            return
        }
        // The configuration is copied, so the live resources object is not changed until
        // updateConfiguration runs.
        val configuration = Configuration(resources.configuration)
        if (eg.b_2.y(Build.VERSION_CODES.N)) {
            // The chosen locale first, then the system's locales without duplicates
            val locales = linkedSetOf(locale)
            val defaultLocales = LocaleList.getDefault()
            // The linked set keeps insertion order and drops repeats, so the chosen locale comes
            // first and appears once even if it is already among the defaults.
            locales.addAll(List(defaultLocales.size()) { defaultLocales[it] })
            configuration.setLocales(LocaleList(*locales.toTypedArray()))
        } else if (eg.b_2.y(Build.VERSION_CODES.JELLY_BEAN_MR1)) {
            configuration.setLocale(locale)
        } else {
            configuration.locale = locale
        }
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }

    open fun isSpecializedEdge(): Boolean {
        // True only when this instance is also a w8.f_2.
        return this is w8.f_2
    }

    companion object {
        /**
         * Two separate shared instances, created when the class is loaded.
         */
        @JvmField
        val DEFAULT = FilterUtils()

        @JvmField
        val SECONDARY = FilterUtils()

        // Entries are five ints wide; the second int keeps the size in its low 27 bits and flags above them.
        @JvmStatic
        fun setSize(data: IntArray, index: Int, value: Int) {
            // The bound is exclusive, so 0x07FFFFFE is the largest size accepted; index i occupies
            // data[i*5] to data[i*5+4], and none of these helpers touch data[i*5].
            require(value in 0 until 0x07FFFFFF)
            // The mask keeps the five top bits (27 to 31) of the existing word, so writing a size
            // leaves the flags read by hasBit28, hasBit29 and hasBit30 unchanged.
            data[index * 5 + 1] = value or (data[index * 5 + 1] and -0x8000000)
        }

        @JvmStatic
        fun setLeft(data: IntArray, index: Int, value: Int) {
            data[index * 5 + 2] = value
        }

        @JvmStatic
        fun setOffset(data: IntArray, index: Int, value: Int) {
            data[index * 5 + 4] = value
        }

        @JvmStatic
        fun setLevel(data: IntArray, index: Int, value: Int) {
            // Level must be non-negative; left and offset accept any int.
            require(value >= 0)
            data[index * 5 + 3] = value
        }

        @JvmStatic
        fun getSize(data: IntArray, index: Int): Int {
            return data[index * 5 + 1] and 0x7FFFFFF
        }

        @JvmStatic
        fun getLeft(data: IntArray, index: Int): Int {
            return data[index * 5 + 2]
        }

        @JvmStatic
        fun getLevel(data: IntArray, index: Int): Int {
            return data[index * 5 + 3]
        }

        @JvmStatic
        fun getOffset(data: IntArray, index: Int): Int {
            return data[index * 5 + 4]
        }

        @JvmStatic
        fun hasBit28(data: IntArray, index: Int): Boolean {
            // Each hasBit test reads one flag of the size word; getSize never sees these bits
            // because of its 27-bit mask.
            return (data[index * 5 + 1] and 0x10000000) != 0
        }

        @JvmStatic
        fun hasBit29(data: IntArray, index: Int): Boolean {
            return (data[index * 5 + 1] and 0x20000000) != 0
        }

        @JvmStatic
        fun hasBit30(data: IntArray, index: Int): Boolean {
            return (data[index * 5 + 1] and 0x40000000) != 0
        }

        @JvmStatic
        fun getOffsetWithFlags(data: IntArray, index: Int): Int {
            val base = index * 5
            val offset = data[base + 4]
            // The word is shifted down by 28 to bring bits 28 to 30 to the bottom; with bits 28
            // and 30 set that gives 5, which counts as 2, so the result is offset + 2.
            return countFlagBits(data[base + 1] shr 28) + offset
        }

        // Number of set bits in a three-bit flag value
        @JvmStatic
        fun countFlagBits(flags: Int): Int {
            // Any value outside 0 to 6, 7 included, counts as 3.
            return when (flags) {
                0 -> 0
                1, 2, 4 -> 1
                3, 5, 6 -> 2
                else -> 3
            }
        }

        @JvmStatic
        fun clamp(value: Double, min: Double, max: Double): Double {
            // All four clamp overloads reject an inverted range first; when min equals max that
            // value is returned, and a NaN double or float passes both comparisons and comes back
            // unchanged.
            if (min > max) {
                throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $max is less than minimum $min.")
            }
            if (value < min) {
                return min
            }
            if (value > max) {
                return max
            }
            return value
        }

        @JvmStatic
        fun clamp(value: Float, min: Float, max: Float): Float {
            if (min > max) {
                throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $max is less than minimum $min.")
            }
            if (value < min) {
                return min
            }
            if (value > max) {
                return max
            }
            return value
        }

        @JvmStatic
        fun clamp(value: Int, min: Int, max: Int): Int {
            if (min > max) {
                throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $max is less than minimum $min.")
            }
            if (value < min) {
                return min
            }
            if (value > max) {
                return max
            }
            return value
        }

        @JvmStatic
        fun clamp(value: Long, min: Long, max: Long): Long {
            if (min > max) {
                throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $max is less than minimum $min.")
            }
            if (value < min) {
                return min
            }
            if (value > max) {
                return max
            }
            return value
        }

        @JvmStatic
        fun atLeast(value: Float, min: Float): Float {
            // Unlike clamp, atLeast and atMost check no range and test only one bound.
            return if (value < min) min else value
        }

        @JvmStatic
        fun atMost(value: Float, max: Float): Float {
            return if (value > max) max else value
        }

        @JvmStatic
        fun atMost(value: Long, max: Long): Long {
            return if (value > max) max else value
        }

        @JvmStatic
        fun rememberLambda(composer: e0.g_2, key: Int, tracked: Boolean, block: Any): l0.a_2 {
            // Calls composer.d(key) before reading composer.e() and calls composer.G() last; a new
            // l0.b_2 is built and handed to composer.C only when e() returns the e0.g_2.a_2.b
            // value, otherwise the stored one is reused.
            composer.d(key)
            val remembered = composer.e()
            val lambda: l0.b_2
            if (remembered === e0.g_2.a_2.b) {
                lambda = l0.b_2(key, tracked)
                composer.C(lambda)
            } else {
                lambda = remembered as l0.b_2
            }
            // Runs on both the new and the reused object, so it always ends up holding the block
            // from the latest call.
            lambda.e(block)
            composer.G()
            return lambda
        }

        @JvmStatic
        fun createLambda(key: Int, tracked: Boolean, block: Any): l0.a_2 {
            // Same as rememberLambda without a composer, so every call builds a new object.
            val lambda = l0.b_2(key, tracked)
            lambda.e(block)
            return lambda
        }

        @JvmStatic
        fun firstDimensionScale(source: Long, target: Long): Float {
            // Ratio of target to source for the value t0.f_2.c reads; a source value of 0 gives an
            // infinite or NaN float, not an exception.
            return t0.f_2.c(target) / t0.f_2.c(source)
        }

        @JvmStatic
        fun secondDimensionScale(source: Long, target: Long): Float {
            return t0.f_2.e(target) / t0.f_2.e(source)
        }

        @JvmStatic
        fun highBitForSlot(slot: Int): Int {
            // Slots repeat every ten and use three bits each, starting at bit 1: slot 0 gives low
            // 2 and high 4, slot 12 gives low 128 and high 256, and slot 9 gives 1 shl 28 and 1
            // shl 29.
            return 2 shl (slot % 10 * 3 + 1)
        }

        @JvmStatic
        fun lowBitForSlot(slot: Int): Int {
            return 1 shl (slot % 10 * 3 + 1)
        }

        @JvmStatic
        fun descendingRange(from: Int, to: Int): IntProgression {
            // Counts down by one inclusively, so (5, 2) gives 5, 4, 3, 2, and it is empty when
            // from is less than to.
            return IntProgression.fromClosedRange(from, to, -1)
        }

        @JvmStatic
        fun withStep(progression: IntProgression, step: Int): IntProgression {
            if (step <= 0) {
                throw IllegalArgumentException("Step must be positive, was: $step.")
            }
            // The original direction is kept, and fromClosedRange recomputes last to fit the new
            // step: 1..9 with step 3 ends at 7.
            return IntProgression.fromClosedRange(progression.first, progression.last, if (progression.step > 0) step else -step)
        }

        @JvmStatic
        fun exclusiveRange(start: Int, end: Int): IntRange {
            // end - 1 would overflow at Int.MIN_VALUE, so that case returns the empty range;
            // otherwise (0, 3) gives 0..2.
            if (end <= Int.MIN_VALUE) {
                return IntRange.EMPTY
            }
            return IntRange(start, end - 1)
        }

        // Derives a key of keyLength bytes with scrypt
        @JvmStatic
        fun deriveKey(
                passphrase: ByteArray?,
                salt: ByteArray?,
                cost: Int,
                blockSize: Int,
                parallelism: Int,
                keyLength: Int
        ): ByteArray {
            if (passphrase == null) {
                throw IllegalArgumentException("Passphrase P must be provided.")
            }
            if (salt == null) {
                throw IllegalArgumentException("Salt S must be provided.")
            }
            // A power of two greater than 1 has exactly one bit set, so (cost - 1) and cost is 0
            // for it: 1024 passes, 1000 fails.
            if (cost <= 1 || ((cost - 1) and cost) != 0) {
                throw IllegalArgumentException("Cost parameter N must be > 1 and a power of 2")
            }
            if (blockSize == 1 && cost >= 65536) {
                throw IllegalArgumentException("Cost parameter N must be > 1 and < 65536.")
            }
            if (blockSize < 1) {
                throw IllegalArgumentException("Block size r must be >= 1.")
            }
            val blockBytes = blockSize * 128
            // The limit depends on block size: for blockSize 8, blockBytes is 1024 and parallelism
            // can be at most Int.MAX_VALUE / 8192 = 262143.
            val maxParallelism = Int.MAX_VALUE / (blockBytes * 8)
            if (parallelism < 1 || parallelism > maxParallelism) {
                throw IllegalArgumentException("Parallelisation parameter p must be >= 1 and <= " + maxParallelism
                        + " (based on block size r of " + blockSize + ")")
            }
            if (keyLength < 1) {
                throw IllegalArgumentException("Generated key length dkLen must be >= 1.")
            }
            // First expansion: one block of 128 * blockSize bytes for each parallel lane.
            val bytes = deriveBytes(passphrase, salt, parallelism * blockBytes)
            var words: IntArray? = null
            val result = try {
                // Groups of four bytes become one int word through aa.a_2.V2, read at positions 0,
                // 4, 8 and so on.
                val wordCount = bytes.size ushr 2
                val ints = IntArray(wordCount)
                words = ints
                var position = 0
                for (w in 0 until wordCount) {
                    ints[w] = aa.a_2.V2(bytes, position)
                    position += 4
                }
                var memory = cost * blockSize
                var tradeoff = 0
                // Halves the tracked memory until it is at most 1024 or cost - tradeoff is at most
                // 2; cost 16384 with blockSize 8 starts at 131072 and stops after seven halvings,
                // giving tradeoff 7.
                while (cost - tradeoff > 2 && memory > 1024) {
                    tradeoff++
                    memory = memory ushr 1
                }
                val chunkWords = blockBytes ushr 2
                var start = 0
                while (start < wordCount) {
                    // Each lane of blockBytes / 4 words is mixed in place, one lane after another.
                    smix(ints, start, cost, tradeoff, blockSize)
                    start += chunkWords
                }
                // The mixed words are written back into bytes, which then serve as the salt of the
                // final expansion to keyLength bytes.
                aa.a_2.r2(ints, bytes, 0)
                deriveBytes(passphrase, bytes, keyLength)
            } catch (e: Throwable) {
                // Both the expanded bytes and the word array are zeroed before the error is
                // rethrown, and again on success, so no intermediate key material is left behind.
                Arrays.fill(bytes, 0.toByte())
                clear(words)
                throw e
            }
            Arrays.fill(bytes, 0.toByte())
            clear(words)
            return result
        }

        @JvmStatic
        fun deriveBytes(passphrase: ByteArray, salt: ByteArray, length: Int): ByteArray {
            val generator = nx.r_2(ix.x_2())
            generator.init(passphrase, salt, 1)
            // Runs the generator built from nx.r_2 and ix.x_2, is passed length * 8, and returns
            // the a field of the result.
            return (generator.generateDerivedParameters(length * 8) as tx.x0_2).a
        }

        @JvmStatic
        fun smix(data: IntArray, offset: Int, cost: Int, tradeoff: Int, blockSize: Int) {
            // The cost blocks are stored as 2^tradeoff chunks of cost >> tradeoff blocks each, and
            // chunkShift and chunkMask split a block number into chunk and position; with cost
            // 16384 and tradeoff 7, block 1000 is in chunk 7 at position 104.
            val costBits = Integer.numberOfTrailingZeros(cost)
            val blocksPerChunk = cost ushr tradeoff
            val chunkCount = 1 shl tradeoff
            val chunkMask = blocksPerChunk - 1
            val chunkShift = costBits - tradeoff
            val blockWords = blockSize * 32
            val scratch = IntArray(16)
            val mixed = IntArray(16)
            val temp = IntArray(blockWords)
            val current = IntArray(blockWords)
            val table = arrayOfNulls<IntArray>(chunkCount)
            try {
                System.arraycopy(data, offset, current, 0, blockWords)
                for (chunkIndex in 0 until chunkCount) {
                    val chunk = IntArray(blocksPerChunk * blockWords)
                    table[chunkIndex] = chunk
                    var position = 0
                    var block = 0
                    // Writes two blocks per pass, swapping the roles of current and temp, so no
                    // copy back is needed between blockMix calls.
                    while (block < blocksPerChunk) {
                        System.arraycopy(current, 0, chunk, position, blockWords)
                        val next = position + blockWords
                        blockMix(current, scratch, mixed, temp, blockSize)
                        System.arraycopy(temp, 0, chunk, next, blockWords)
                        position = next + blockWords
                        blockMix(temp, scratch, mixed, current, blockSize)
                        block += 2
                    }
                }
                val mask = cost - 1
                for (round in 0 until cost) {
                    // The block to read comes from the first word of the last 16-word group of
                    // current, masked to 0 to cost - 1.
                    val pick = current[blockWords - 16] and mask
                    System.arraycopy(table[pick ushr chunkShift], (pick and chunkMask) * blockWords, temp, 0, blockWords)
                    // out and left are both temp here, which works because xorInto reads each
                    // element before writing that same index.
                    xorInto(temp, current, 0, temp)
                    blockMix(temp, scratch, mixed, current, blockSize)
                }
                System.arraycopy(current, 0, data, offset, blockWords)
            } finally {
                // Runs even when an exception is thrown, zeroing the whole table and all working
                // buffers.
                clearAll(table)
                clearAll(arrayOf<IntArray?>(current, scratch, mixed, temp))
            }
        }

        @JvmStatic
        fun blockMix(input: IntArray, scratch: IntArray, mixed: IntArray, output: IntArray, blockSize: Int) {
            // The last 16 words of the input seed the chain, and scratch carries each group's
            // output into the next xor.
            System.arraycopy(input, input.size - 16, scratch, 0, 16)
            val half = input.size ushr 1
            var inPosition = 0
            var outPosition = 0
            var remaining = blockSize * 2
            while (remaining > 0) {
                xorInto(scratch, input, inPosition, mixed)
                s0_2.f(8, mixed, scratch)
                System.arraycopy(scratch, 0, output, outPosition, 16)
                // Alternates the output position between the first and second halves: for
                // blockSize 2 the four groups land at offsets 0, 32, 16 and 48, so even groups
                // fill the first half and odd groups the second.
                outPosition = half + inPosition - outPosition
                inPosition += 16
                remaining--
            }
        }

        @JvmStatic
        fun xorInto(left: IntArray, right: IntArray, rightOffset: Int, out: IntArray) {
            // The length comes from out; left must be at least that long, and right from
            // rightOffset onward as well.
            var i = out.size
            while (--i >= 0) {
                out[i] = left[i] xor right[rightOffset + i]
            }
        }

        @JvmStatic
        fun clear(data: IntArray?) {
            if (data != null) {
                // Null is accepted and ignored, so callers can pass buffers that were never
                // allocated.
                Arrays.fill(data, 0)
            }
        }

        @JvmStatic
        fun clearAll(data: Array<IntArray?>) {
            for (i in data.indices) {
                clear(data[i])
            }
        }

        @JvmStatic
        fun facetFor(category: FilterCategory, facets: Facets?): Facet? {
            if (facets != null) {
                // Depends on the declaration order of FilterCategory: ordinals 0, 4, 8 and any
                // above 10 give null, so reordering the enum changes which facet is returned.
                return when (category.ordinal) {
                    1 -> facets.country_codes
                    2 -> facets.grape_ids
                    3 -> facets.wine_style_ids
                    5 -> facets.region_ids
                    6 -> facets.bottle_size_ids
                    7 -> facets.merchant_ids
                    9 -> facets.wine_years
                    10 -> facets.food_ids
                    else -> null
                }
            }
            return null
        }

        @JvmStatic
        fun wineTypeValues(search: GarvoDexSearch): List<Any?> {
            val wineTypes = search.wine_types
            if (wineTypes != null) {
                val list = ArrayList<Any?>(wineTypes.size)
                // The list is sized to the number of types, and each type is passed together with
                // the list to androidx.appcompat.widget.d_2.d.
                for (type in wineTypes as List<WineType>) {
                    androidx.appcompat.widget.d_2.d(type, list)
                }
                return list
            }
            return ArrayList<Any?>()
        }

        @JvmStatic
        fun isListCategory(category: FilterCategory): Boolean {
            // Eight categories count as lists; any other value gives false.
            return FilterCategory.COUNTRY == category || FilterCategory.GRAPE == category
                    || FilterCategory.PAIRING == category || FilterCategory.STYLE == category
                    || FilterCategory.REGION == category || FilterCategory.VINTAGE == category
                    || FilterCategory.BOTTLE_SIZE == category || FilterCategory.MERCHANT == category
        }

        @JvmStatic
        fun hasSelection(category: FilterCategory, search: GarvoDexSearch): Boolean {
            // Uses the same ordinal order as facetFor, except that ordinal 0 reads wine types,
            // ordinal 7 has no case and always gives false, and ordinal 10 reads food_pairing_ids.
            val list: List<*>? = when (category.ordinal) {
                0 -> wineTypeValues(search)
                1 -> search.country_codes
                2 -> search.grape_ids
                3 -> search.wine_style_ids
                5 -> search.region_ids
                6 -> search.bottle_size_ids
                9 -> search.wine_years
                10 -> search.food_pairing_ids
                else -> null
            }
            // A null list and an empty list both count as no selection.
            return !(list == null || list.isEmpty())
        }

        @JvmStatic
        fun isNightMode(composer: e0.g_2): Boolean {
            // 0x30 masks the night bits of uiMode, and 32 is the night-yes value, so undefined and
            // not-night both give false.
            return (composer.I(androidx.compose.ui.platform.o_2.a_6).uiMode and 0x30) == 32
        }

        @JvmStatic
        fun isCompatible(first: z0?, second: z0?): Boolean {
            // A null first value always matches; a non-null one matches only when both values are
            // b1_2 and first.b() is false, they are equal, or their c fields are equal, so a null
            // second value fails here.
            if (first != null) {
                if (first is b1_2 && second is b1_2) {
                    if (!first.b() || first == second || first.c == second.c) {
                        return true
                    }
                }
                return false
            }
            return true
        }

        @JvmStatic
        fun roundToInt(value: Double): Int {
            if (value.isNaN()) {
                throw IllegalArgumentException("Cannot round NaN value.")
            }
            // Out-of-range values are clamped before rounding, so 3e9 gives Int.MAX_VALUE;
            // Math.round rounds halves up, so 2.5 gives 3 and -2.5 gives -2.
            return if (value > Int.MAX_VALUE) Int.MAX_VALUE
            else if (value < Int.MIN_VALUE) Int.MIN_VALUE
            else Math.round(value).toInt()
        }

        @JvmStatic
        fun roundToInt(value: Float): Int {
            if (value.isNaN()) {
                throw IllegalArgumentException("Cannot round NaN value.")
            }
            // Math.round on a Float already returns an Int and saturates at the Int bounds, so
            // only NaN needs a check.
            return Math.round(value)
        }

        @JvmStatic
        fun startIfResolvable(context: Context, intent: Intent): Boolean {
            // The activity is started only when at least one activity resolves the intent, so
            // startActivity is not reached for an intent nothing can handle.
            if (context.packageManager.queryIntentActivities(intent, 0).isNotEmpty()) {
                context.startActivity(intent)
                return true
            }
            return false
        }

        // Binary search by location; returns -(insertion point + 1) when absent
        @JvmStatic
        fun searchAnchors(anchors: ArrayList<*>, location: Int, effectiveSize: Int): Int {
            var high = anchors.size - 1
            var low = 0
            while (low <= high) {
                val mid = (low + high) ushr 1
                var anchorLocation = (anchors[mid] as e0.c_2).a
                // A negative location counts from the end, so -3 with effectiveSize 10 compares as
                // 7; the list must be sorted by this adjusted location.
                if (anchorLocation < 0) {
                    anchorLocation += effectiveSize
                }
                val comparison = anchorLocation.compareTo(location)
                if (comparison < 0) {
                    low = mid + 1
                    continue
                }
                if (comparison <= 0) {
                    return mid
                }
                high = mid - 1
            }
            // With adjusted locations [2, 5, 9], searching for 6 stops with low at 2 and returns
            // -3.
            return -(low + 1)
        }

        @JvmStatic
        fun anchorInsertIndex(anchors: ArrayList<*>, location: Int, effectiveSize: Int): Int {
            var index = searchAnchors(anchors, location, effectiveSize)
            if (index < 0) {
                // Turns a miss back into the insertion point, so the example above gives 2, and a
                // hit returns the matching index unchanged.
                index = -(index + 1)
            }
            return index
        }

        @JvmStatic
        fun serializerFor(module: aa.a_2, type: mu.j_2): yu.b_2<Any?> {
            // A null result becomes a yu.h_2 whose message names the class obtained through
            // w0_2.e(type).
            val serializer: yu.b_2<Any?>? = ng.k_2.N(module, type, true)
            if (serializer == null) {
                val kClass = w0_2.e(type)
                throw yu.h_2("Serializer for class '" + kClass.b()
                        + "' is not found.\nMark the class as @Serializable or provide the serializer explicitly.")
            }
            return serializer
        }

        @JvmStatic
        fun serializerOrNull(kClass: mu.c_2<*>): yu.b_2<*>? {
            // Asks r2_2.i first and falls back to a lookup in the c1_2.a map keyed by the class;
            // null when neither has an entry.
            var serializer: yu.b_2<*>? = r2_2.i(kClass)
            if (serializer == null) {
                serializer = c1_2.a[kClass]
            }
            return serializer
        }

        // Rounds half up to the given number of decimals
        @JvmStatic
        fun formatRounded(value: Float, decimals: Int): String {
            // Negative decimal counts are treated as 0, and the float is scaled by 10^places
            // before the fraction is tested.
            val places = Math.max(decimals, 0)
            val factor = Math.pow(10.0, places.toDouble()).toFloat()
            val scaled = value * factor
            val truncated = scaled.toInt()
            // 1.25 with one decimal scales to 12.5, truncates to 12, and the 0.5 fraction bumps it
            // to 13, giving "1.3"; with zero places the text is built from an int, so 2.6 gives
            // "3" and not "3.0".
            val rounded = (if (scaled - truncated >= 0.5f) truncated + 1 else truncated) / factor
            return if (places > 0) rounded.toString() else rounded.toInt().toString()
        }

        // Reads the bits as an unsigned value
        @JvmStatic
        fun unsignedToDouble(value: Long): Double {
            // The top 53 bits are shifted down so they are never negative, then scaled back by
            // 2048 and added to the low 11 bits; -1L therefore reads as 2^64 - 1, about
            // 1.8446744073709552E19.
            return (value ushr 11).toDouble() * 2048 + (value and 0x7FFL)
        }

        @JvmStatic
        fun putJsonMap(sb: StringBuilder, lockedEvents: HashMap<String?, String?>) {
            val mapNames: Set<String?> = lockedEvents.keys
            sb.append("{")
            // True means nothing has been written yet, so the comma goes only between entries; an
            // empty map gives "{}".
            var foundFirst = true
            for (name in mapNames) {
                if (!foundFirst) sb.append(",")
                val mapValue = lockedEvents[name]
                sb.append("\"").append(name).append("\":")
                if (mapValue == null) {
                    sb.append("null")
                } else {
                    // Values are written between quotes as their plain text, null values are
                    // written as a bare null, entry order follows the HashMap, and {a=1, b=null}
                    // gives {"a":"1","b":null}.
                    sb.append("\"").append(mapValue).append("\"")
                }
                foundFirst = false
            }
            sb.append("}")
        }

        // null is stored as -1
        @JvmStatic
        fun encodeBoolean(value: Boolean?): Byte {
            val result: Int
            if (value != null) {
                if (value) {
                    return 1
                }
                result = 0
            } else {
                result = -1
            }
            return result.toByte()
        }

        @JvmStatic
        fun decodeBoolean(value: Byte): Boolean? {
            // Only 0 and 1 map to false and true; -1 and every other byte decode to null, so
            // encodeBoolean results round-trip.
            if (value.toInt() != 0) {
                if (value.toInt() != 1) {
                    return null
                }
                return true
            }
            return false
        }

        // Checks for four dot-separated parts in 0..255
        @JvmStatic
        fun isIpv4Address(address: String): Boolean {
            if (address.isEmpty()) {
                return false
            }
            // The extra dot ends the last part, so every part is followed by a dot.
            val padded = "$address."
            var start = 0
            var parts = 0
            while (start < padded.length) {
                val dot = padded.indexOf('.', start)
                // An empty part, such as a leading or doubled dot, stops the scan, as does running
                // out of dots; the final parts == 4 check then decides the result.
                if (dot <= start) {
                    break
                }
                if (parts == 4) {
                    return false
                }
                try {
                    // Integer.parseInt is the only format check, so any text it accepts with a
                    // value of 0 to 255 counts as a part.
                    val part = Integer.parseInt(padded.substring(start, dot))
                    if (part in 0..255) {
                        start = dot + 1
                        parts++
                        continue
                    }
                } catch (e: NumberFormatException) {
                }
                return false
            }
            return parts == 4
        }

        // Checks for colon-separated hex groups, allowing empty groups for "::" and an IPv4 tail
        @JvmStatic
        fun isIpv6Address(address: String): Boolean {
            if (address.isEmpty()) {
                return false
            }
            // The extra colon ends the last group; indexOf from start returns either a position at
            // or after start, or -1, which ends the scan.
            val padded = "$address:"
            var start = 0
            var parts = 0
            var sawEmptyGroup = false
            while (start < padded.length) {
                val colon = padded.indexOf(':', start)
                if (colon < start) {
                    break
                }
                if (parts == 8) {
                    return false
                }
                if (start != colon) {
                    val part = padded.substring(start, colon)
                    // Only the final group may be an embedded IPv4 address, and it is taken as one
                    // when it has a dot after its first character; it then counts as two groups
                    // through the extra increment.
                    if (colon != padded.length - 1 || part.indexOf('.') <= 0) {
                        try {
                            // Other groups must parse as hex with a value of 0 to 65535, so
                            // "10000" fails.
                            val group = Integer.parseInt(padded.substring(start, colon), 16)
                            if (group < 0 || group > 65535) {
                                return false
                            }
                        } catch (e: NumberFormatException) {
                            return false
                        }
                    } else {
                        if (!isIpv4Address(part)) {
                            return false
                        }
                        parts++
                    }
                } else {
                    // A second empty group is rejected unless it sits at position 1 or at the
                    // added final colon: "::1" and "1::" pass, "1::2::3" fails.
                    if (colon != 1 && colon != padded.length - 1 && sawEmptyGroup) {
                        return false
                    }
                    sawEmptyGroup = true
                }
                start = colon + 1
                parts++
            }
            // Exactly eight groups pass, and so does any address that used an empty group,
            // whatever its group count: "::1" ends with three parts and passes.
            return parts == 8 || sawEmptyGroup
        }
    }
}
