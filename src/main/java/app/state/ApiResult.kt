/*
 * Holds two untyped slots, first and second, whose meaning depends on the constructor used. They
 * can hold a per-thread value map with its lock, a signing key with a random source, an agreement
 * with its paired parameters, or a listener pair. Each method casts the slots to the types it
 * needs, so it only works on an instance built for that role. For signing, init must run before c
 * or h; for the agreement, init(parameters) must run before b.
 */
package app.state

import java.math.BigInteger
import java.security.SecureRandom
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.atomic.AtomicReference
import com.google.android.play.core.assetpacks.o2_2

open class ApiResult : b8.i_2, fx.z_2, fx.l_2 {
    @JvmField
    var first: Any? = null

    @JvmField
    var second: Any? = null

    constructor(first: Any?, second: Any?) {
        this.first = first
        this.second = second
    }

    // Returns the value stored for the calling thread, or null when none was set.
    fun get(): Any? {
        // Reads the map without the lock that set takes; a negative index from map.a means this
        // thread id has no entry.
        val map = (first as AtomicReference<*>).get() as l0.c_2
        val index = map.a(Thread.currentThread().id)
        return if (index >= 0) map.c[index] else null
    }

    /**
     * Writes two agreement outputs back to back: one from the c part of the stored r1_2 at offset,
     * then one from its a part at offset plus first's i(). This is why i() reports twice that
     * length; for example, with i() = 32 the bytes offset to offset+63 are filled.
     */
    override fun b(parameters: fx.h_2, out: ByteArray, offset: Int) {
        val publicParameters = parameters as tx.s1_2
        (first as fx.z_2).init((second as tx.r1_2).c)
        (first as fx.z_2).b(publicParameters.c, out, offset)
        (first as fx.z_2).init((second as tx.r1_2).a)
        val agreement = first as fx.z_2
        agreement.b(publicParameters.a, out, agreement.i() + offset)
    }

    /**
     * Reads the byte-reversed message as a non-negative integer, draws k through nz.b_2.e with the
     * order's bit length and second, takes r from multiplier.y3(domain.d, k) reduced mod order,
     * and sets s = k*digest + d*r mod order, retrying whenever k, r or s is zero.
     */
    override fun c(message: ByteArray): Array<BigInteger> {
        val reversed = nz.a_2.y(message)
        val digest = BigInteger(1, reversed)
        val key = first as tx.z_2
        val domain = key.c
        val order = domain.q
        val privateValue = (key as tx.b0_2).d
        val multiplier: aa.a_2 = ny.h_2()
        while (true) {
            val k = nz.b_2.e(order.bitLength(), second as SecureRandom)
            val zero = ny.b_2.g0
            if (k != zero) {
                val r = multiplier.y3(domain.d, k).q().d().t().mod(order)
                if (r != zero) {
                    val s = k.multiply(digest).add(privateValue.multiply(r)).mod(order)
                    if (s != zero) {
                        return arrayOf(r, s)
                    }
                }
            }
        }
    }

    // Stores the value for the calling thread, adding a new entry when the thread has none yet.
    @Suppress("UNCHECKED_CAST")
    fun set(value: Any?) {
        val id = Thread.currentThread().id
        // Without this lock, two threads adding at once could each replace the map and lose the
        // other's entry.
        synchronized(second!!) {
            val map = (first as AtomicReference<*>).get() as l0.c_2
            val index = map.a(id)
            if (index < 0) {
                (first as AtomicReference<Any?>).set(map.b(id, value))
            } else {
                map.c[index] = value
            }
        }
    }

    override fun getOrder(): BigInteger {
        return (first as tx.z_2).c.q
    }

    /**
     * Rejects r or s outside 1 to order minus 1; z1 = s*inverse and z2 = (order - r)*inverse, both
     * mod order, feed ny.a_2.k, and the result is reduced as in c and compared with r.
     */
    override fun h(message: ByteArray, r: BigInteger, s: BigInteger): Boolean {
        val reversed = nz.a_2.y(message)
        val digest = BigInteger(1, reversed)
        val order = (first as tx.z_2).c.q
        val one = ny.b_2.h0
        if (r.compareTo(one) >= 0 && r.compareTo(order) < 0 && s.compareTo(one) >= 0
            && s.compareTo(order) < 0
        ) {
            val inverse = nz.b_2.k(order, digest)
            val z1 = s.multiply(inverse).mod(order)
            val z2 = order.subtract(r).multiply(inverse).mod(order)
            val key = first as tx.z_2
            val point: ny.g_2 = ny.a_2.k(key.c.d, z1, (key as tx.c0).d, z2).q()
            if (point.m()) {
                return false
            }
            return point.d().t().mod(order) == r
        }
        return false
    }

    /**
     * For signing, a c1_2 supplies both the random source and the key, while a bare key gets
     * fx.k_2.a(); for verifying, second is left unchanged.
     */
    override fun init(forSigning: Boolean, parameters: fx.h_2?) {
        val key: tx.z_2?
        if (forSigning) {
            if (parameters is tx.c1_2) {
                second = parameters.a
                first = parameters.c as tx.b0_2?
                return
            }
            second = fx.k_2.a()
            key = parameters as tx.b0_2?
        } else {
            key = parameters as tx.c0?
        }
        first = key
    }

    override fun onCanceled() {
        (first as m7.c_2).b(second as m7.e_2)
    }

    constructor(second: Any?, listener: k10.x_2) {
        this.second = second
        this.first = listener
    }

    constructor(variant: Int) {
        // Only a variant other than 7 sets up the map and lock that get and set need; variant 7
        // leaves both slots null.
        if (variant != 7) {
            first = AtomicReference<Any?>(o2_2.c)
            second = Any()
        }
    }

    constructor(registry: nb.b_2) {
        second = Collections.synchronizedMap(HashMap<Any?, Any?>())
        this.first = registry
    }

    constructor(agreement: fx.z_2) {
        this.first = agreement
    }

    override fun i(): Int {
        return (first as fx.z_2).i() * 2
    }

    override fun init(parameters: fx.h_2?) {
        second = parameters as tx.r1_2?
    }
}
