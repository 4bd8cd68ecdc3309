/*
 * Gathers unrelated helpers behind one class and its companion. The class maps a te.c_2 record
 * into a we.a_2. The companion holds several groups of helpers: two suspend gesture helpers, a
 * per-lifecycle coroutine scope, small string, image and animation helpers, and field arithmetic
 * on eight 32-bit little-endian limbs modulo 2^255 - 19. In that arithmetic, multiply, square and
 * squareN first build a 16-limb product and then pass it through reduce. reduce, reduceCarry and
 * normalize then compare the result with FLING_LIMBS_P and may subtract the modulus once through
 * addPInverse. performFling returns a pair shaped the way animateFlingStep reads its step
 * argument.
 */
package app.util2

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleCoroutineScopeImpl
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.v_2
import com.google.android.gms.internal.measurement.zzox
import app.state.a2_2
import java.util.Collections
import java.util.concurrent.CancellationException
import pu.o0_2
import pu.o1_2
import pu.x1_2
import u.m_2
import u.n0_2
import u.x_2
import v7.n1_2
import v7.p1_2

class AppHelpers() : wj.b_2, jq.b_2, n1_2 {

    /**
     * The source argument is not stored; this constructor only delegates to the no-argument one.
     */
    constructor(source: se.d_2) : this()

    override fun apply(o: Any?): Any? {
        // The cast throws on null or on any value that is not a te.c_2.
        val details = o as te.c_2
        val map: Map<String, String>? = details.G
        // The result is always a non-null read-only view, so we.a_2 never receives null or a map
        // it could change through this reference.
        val emptyMap: Map<String, String> =
            if (map == null) Collections.emptyMap() else Collections.unmodifiableMap(map)
        // Passes the 32 getter results in this exact positional order, followed by the map, so
        // reordering either side shifts every field.
        return we.a_2(
            details.m(), details.E(), details.b(), details.e(), details.a(), details.l(),
            details.v(), details.d(), details.z(), details.y(), details.A(), details.u(), details.w(), details.t(),
            details.x(), details.s(), details.k(), details.D(), details.c(), details.F(),
            details.B(), details.C(), details.r(), details.g(), details.f(), details.o(), details.n(), details.q(),
            details.p(), details.h(), details.j(), details.i(), emptyMap
        )
    }

    override fun zza(): Any? {
        // Reading the holder makes sure its class is initialized first
        val holder = p1_2.c
        // The result comes straight from zzox.zzg(), and the holder value is never used.
        return zzox.zzg()
    }

    companion object {

        // 2^255 - 19 as little-endian 32-bit limbs
        @JvmField
        val FLING_LIMBS_P: IntArray =
            kotlin.intArrayOf(0xFFFFFFED.toInt(), -1, -1, -1, -1, -1, -1, Int.MAX_VALUE)

        // (2^255 - 19)^2 as little-endian 32-bit limbs
        @JvmField
        val FLING_LIMBS_2P: IntArray =
            kotlin.intArrayOf(361, 0, 0, 0, 0, 0, 0, 0, -19, -1, -1, -1, -1, -1, -1, 1073741823)

        /**
         * A shared instance built with the no-argument constructor, for callers that need an
         * object instead of static calls.
         */
        @JvmField
        val INSTANCE: AppHelpers = AppHelpers()

        @JvmStatic
        suspend fun performFling(
            scope: d1.a_2,
            isFlingSettled: a2_2<(d1.k_2) -> Boolean>,
            shouldEmitZero: a2_2<() -> Boolean>,
            orientation: x_2
        ): ut.j_2<d1.k_2, Float>? {
            // Suspends until n0_2.a yields the first event; the fling predicates are checked
            // against that event.
            val first = n0_2.a(scope, false)
            if (!isFlingSettled.value(first)) {
                return null
            } else if (shouldEmitZero.value()) {
                return ut.j_2(first, 0.0f)
            } else {
                val flingResult = fu.s_2()
                // flingResult is filled in while u.d_2 runs, so its field a is read only after
                // that call returns.
                val settleCondition = u.l_2(flingResult)
                // Vertical uses u.d_2.e, and every other orientation uses u.d_2.c; a null event
                // from either gives a null result.
                return when (orientation) {
                    x_2.Vertical -> {
                        val pointerEvent = u.d_2.e(scope, first.a, settleCondition)
                        if (pointerEvent != null) {
                            ut.j_2(pointerEvent, flingResult.a)
                        } else {
                            null
                        }
                    }
                    else -> {
                        val pointerEvent = u.d_2.c(scope, first.a, settleCondition)
                        if (pointerEvent != null) {
                            ut.j_2(pointerEvent, flingResult.a)
                        } else {
                            null
                        }
                    }
                }
            }
        }

        @JvmStatic
        suspend fun animateFlingStep(
            scope: d1.a_2,
            step: ut.j_2<*, *>,
            flingConsumer: e1.e_2,
            flow: ru.u_2<u.c_2>,
            reverseDirection: Boolean,
            orientation: x_2
        ): Any? {
            // step must hold a d1.k_2 in a and a Number in c, as performFling produces; other
            // contents throw on these casts.
            val velocity = (step.c as Number).toFloat()
            val pointerEvent = step.a as d1.k_2
            flingConsumer.a(pointerEvent.b, pointerEvent.c)

            // The velocity goes on one axis only and the other is 0, which matches the orientation
            // used below.
            val velocityVector = when (orientation) {
                x_2.Vertical -> androidx.appcompat.widget.l_2.g(0.0f, velocity)
                else -> androidx.appcompat.widget.l_2.g(velocity, 0.0f)
            }

            val old = pointerEvent.c
            // The sign comes from the old position's component on the active axis, so a zero
            // component yields sign 0 and a zero step.
            val sign = Math.signum(
                when (orientation) {
                    x_2.Vertical -> t0.c_2.d(old)
                    else -> t0.c_2.c(old)
                }
            )
            val step = androidx.appcompat.widget.l_2.g(sign * t0.c_2.c(velocityVector), sign * t0.c_2.d(velocityVector))
            // Two events are sent in order: first the moved position, then the velocity, which is
            // negated when reverseDirection is set.
            flow.j(u.c_2.c_3(t0.c_2.e(old, step), null))
            flow.j(u.c_2.b_2(if (reverseDirection) -velocity else velocity))

            // The remaining drag is routed through m_2, which keeps the consumer, orientation,
            // flow and direction together.
            val wrappedConsumer = m_2(flingConsumer, orientation, flow, reverseDirection)
            return when (orientation) {
                x_2.Vertical -> u.d_2.i(scope, pointerEvent.a, wrappedConsumer)
                else -> u.d_2.g(scope, pointerEvent.a, wrappedConsumer)
            }
        }

        @JvmStatic
        fun cancelChannel(q: ru.q_2<*>, e: Throwable?) {
            // A null cause passes null, a CancellationException is reused as is, and any other
            // throwable is wrapped with that message as its cause.
            val cancellationException = if (e == null) null else (e as? CancellationException)
                    ?: q9.a_2.c("Channel was consumed, consumer had failed", e)
            q.a(cancellationException)
        }

        @JvmStatic
        val LifecycleOwner.coroutineScope: LifecycleCoroutineScope
            get() {
                val lifecycle = this.lifecycle
                // Loops until a scope is read or stored, so concurrent callers on the same
                // lifecycle all end up with one shared instance.
                while (true) {
                    val scope = lifecycle.a_6.get() as LifecycleCoroutineScopeImpl?
                    if (scope != null) {
                        return scope
                    }
                    // A fresh job is combined with the dispatcher's d0() context to form the new
                    // scope's context.
                    val job = x1_2(null)
                    val major = o0_2.a
                    val dispatcher: o1_2 = uu.k_2.a
                    val context = xt.f_2.a_2.a_3.d(job, dispatcher.d0())
                    val supervisorJob = LifecycleCoroutineScopeImpl(lifecycle, context)
                    // Only the caller whose compareAndSet wins launches the v_2 block and returns
                    // its scope; a loser drops its unused scope and rereads.
                    if (lifecycle.a_6.compareAndSet(null, supervisorJob)) {
                        pu.g_2.a(
                            supervisorJob,
                            dispatcher.d0(),
                            0,
                            v_2(supervisorJob, null),
                            2,
                            null
                        )
                        return supervisorJob
                    }
                }
            }

        @JvmStatic
        fun imageUrlForSize(info: il.s_2?, downsampleQuality: Int): String? {
            // Returns null when info is null or its a2 is null.
            val name = info?.a2 ?: return null
            return if (downsampleQuality == 0) {
                name
            } else when (downsampleQuality - 1) {
                0, 1, 2, 3, 4 -> name.replace("_normal", fl.k_2.a(downsampleQuality))
                else -> name
            }
        }

        @JvmStatic
        fun capitalizedString(resources: Context, resourceId: Int): String {
            var string = resources.getString(resourceId)
            // An empty string is returned unchanged; otherwise only the first character is
            // upper-cased and the rest is kept as is.
            if (string.length > 0) {
                val sb = StringBuilder()
                sb.append(Character.toUpperCase(string[0]).toString())
                val substring = string.substring(1)
                sb.append(substring)
                string = sb.toString()
            }
            return string
        }

        @JvmStatic
        fun playAllTogether(animatorSet: AnimatorSet, list: MutableList<Animator>) {
            var maxDuration = 0L
            for (animator in list) {
                // Each child's end time is its delay plus its duration; for example, children at
                // (100, 200) and (0, 250) give 300.
                maxDuration = Math.max(maxDuration, animator.startDelay + animator.duration)
            }
            // A do-nothing animator lasting maxDuration is put first in the caller's list, which
            // changes that list. With an empty list, this filler of length 0 is the only child.
            val valueAnimator = ValueAnimator.ofInt(0, 0)
            valueAnimator.duration = maxDuration
            list.add(0, valueAnimator)
            animatorSet.playTogether(list)
        }

        // Reduces a 16-limb product into 8 limbs modulo 2^255 - 19
        @JvmStatic
        fun reduce(xx: IntArray, z: IntArray) {
            val xx07 = xx[7]
            var prev = xx07
            var i = 0
            // z receives the product's bits from 255 upward: each limb joins the top bit of the
            // limb below with the next limb shifted left by one.
            while (i < 8) {
                val next = xx[i + 8]
                z[0 + i] = (prev ushr 31) or (next shl 1)
                i++
                prev = next
            }
            var carry = 0L
            for (k in 0 until 8) {
                // Because 2^255 is congruent to 19, each high limb is multiplied by 19 and added
                // to the matching low limb, with the overflow carried in a Long; each step stays
                // below 2^37.
                carry += (z[k].toLong() and 0xffffffffL) * 19L + (xx[k].toLong() and 0xffffffffL)
                z[k] = carry.toInt()
                carry = carry ushr 32
            }
            val z7 = z[7]
            // The top bit of xx[7] is counted in both halves, so it is subtracted here, while z's
            // new top bit and the final carry are folded in again as multiples of 19.
            z[7] = aa.a_2.k0(7, ((z7 ushr 31) - (xx07 ushr 31) + (carry.toInt() shl 1)) * 19, z) + (z7 and 0x7fffffff)
            if (aa.a_2.h2(z, FLING_LIMBS_P)) {
                addPInverse(z)
            }
        }

        // Folds a carry above bit 255 back into the low limbs
        @JvmStatic
        fun reduceCarry(x: Int, z: IntArray) {
            val z7 = z[7]
            // Example: x = 1 with the top bit of z[7] set gives (2 | 1) * 19 = 57, which is added
            // from limb 7 while bit 255 is cleared.
            z[7] = aa.a_2.k0(7, ((x shl 1) or (z7 ushr 31)) * 19, z) + (z7 and 0x7fffffff)
            if (aa.a_2.h2(z, FLING_LIMBS_P)) {
                addPInverse(z)
            }
        }

        @JvmStatic
        fun runOnMainThread(runnable: Runnable) {
            // A new main-looper Handler is made on each call, and the runnable is queued rather
            // than run inline, even when the caller is already on the main thread.
            Handler(Looper.getMainLooper()).post(runnable)
        }

        @JvmStatic
        fun subtract(x: IntArray, y: IntArray, z: IntArray) {
            // When aa.a_2.s4 returns nonzero, the code adds the modulus back: it takes 19 from
            // limb 0, lets aa.a_2.Y0 carry the borrow, and then adds 2^31 to limb 7, which is
            // 2^255.
            if (aa.a_2.s4(x, y, z) != 0) {
                var carry = (z[0].toLong() and 0xffffffffL) - 19L
                z[0] = carry.toInt()
                carry = carry shr 32
                if (carry != 0L) {
                    carry = aa.a_2.Y0(7, z, 1).toLong()
                }
                z[7] = ((0xffffffffL and z[7].toLong()) + 2147483648L + carry).toInt()
            }
        }

        @JvmStatic
        fun copyChars(s: String, dest: CharArray, destOffset: Int, startIndex: Int, endIndex: Int, mask: Int) {
            // Mask bits 2, 4 and 8 replace destOffset with 0, startIndex with 0 and endIndex with
            // s.length. For example, mask 12 copies the whole string to destOffset.
            val offset = if ((mask and 2) != 0) 0 else destOffset
            val start = if ((mask and 4) != 0) 0 else startIndex
            val end = if ((mask and 8) != 0) s.length else endIndex
            for (k in start until end) {
                dest[offset + k - start] = s[k]
            }
        }

        // Returns -1 when all limbs are zero, otherwise 0
        @JvmStatic
        fun isZero(x: IntArray): Int {
            var bits = 0
            for (k in 0 until 8) {
                bits = bits or x[k]
            }
            // The OR of all the limbs is zero only for a zero value. In that case the shifted OR
            // minus 1 is -1, and the arithmetic shift keeps -1; any other value gives 0, so the
            // test never branches on the data.
            return (((bits ushr 1) or (bits and 1)) - 1) shr 31
        }

        @JvmStatic
        fun multiply(x: IntArray, y: IntArray, z: IntArray) {
            // The 16-limb product holds the full 512-bit result before reduce folds it back into
            // z.
            val tt = IntArray(16)
            aa.a_2.p3(x, y, tt)
            reduce(tt, z)
        }

        @JvmStatic
        fun square(x: IntArray, z: IntArray) {
            val tt = IntArray(16)
            aa.a_2.g4(x, tt)
            reduce(tt, z)
        }

        // Squares x repeatedly, n times in total
        @JvmStatic
        fun squareN(x: IntArray, n: Int, z: IntArray) {
            val tt = IntArray(16)
            aa.a_2.g4(x, tt)
            // n = 0 or less still squares once, because the count is checked only after the first
            // reduction; n = 3 performs three reductions, each feeding z back into aa.a_2.g4.
            var remaining = n
            while (true) {
                reduce(tt, z)
                if (--remaining <= 0) {
                    return
                }
                aa.a_2.g4(z, tt)
            }
        }

        // Adds 19 and drops bit 255, i.e. subtracts 2^255 - 19
        @JvmStatic
        fun addPInverse(z: IntArray): Int {
            // Adding 19 to limb 0 and taking 2^31 from limb 7 together subtract 2^255 - 19. The
            // value returned is whatever carry spills out of limb 7.
            var carry = (z[0].toLong() and 0xffffffffL) + 19L
            z[0] = carry.toInt()
            carry = carry shr 32
            if (carry != 0L) {
                carry = aa.a_2.m2(7, z, 1).toLong()
            }
            carry += (0xffffffffL and z[7].toLong()) - 2147483648L
            z[7] = carry.toInt()
            return (carry shr 32).toInt()
        }

        @JvmStatic
        fun normalize(x: IntArray, z: IntArray) {
            // z first receives x through aa.a_2.W3 and then goes through the same single
            // conditional subtraction used after reduce.
            aa.a_2.W3(8, x, 0, z)
            if (aa.a_2.h2(z, FLING_LIMBS_P)) {
                addPInverse(z)
            }
        }
    }
}
