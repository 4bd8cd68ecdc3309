/*
 * Serves unrelated callbacks from one untyped field, tables, which holds whatever the constructor
 * was given, such as a String, a TelemetryData, a SecureRandom, a Matrix, an entry list, or a
 * 256-entry table of 128-bit values. Each method casts tables to the type it needs. So an instance
 * built with one kind of object throws ClassCastException when a method expecting another kind is
 * called. h must build the table from a 128-bit value before e uses it.
 */
package app.state

import android.os.Parcel
import android.os.RemoteException
import android.text.TextUtils
import com.google.android.gms.common.internal.TelemetryData
import com.google.android.gms.internal.base.zaa
import com.google.android.gms.internal.base.zac
import com.google.android.gms.internal.mlkit_vision_text_common.zznr
import com.google.android.gms.internal.mlkit_vision_text_common.zzu
import android.graphics.Matrix
import android.os.Bundle
import java.security.SecureRandom
import java.util.ArrayList
import java.util.Collections
import java.util.regex.Matcher
import v7.e6_2
import v7.h3_2
import v7.h6_2
import v7.m6_2

open class GaloisTable : t6.p_2, m7.p_2, m6_2, da.a_2, zzu, fk.c_2, fx.b_2, rx.a_2 {
    @JvmField
    var tables: Any? = null

    constructor(source: iv.a_2)

    /**
     * Cuts text from the first pattern a match to the end of the first pattern b match, collects
     * every pattern c match, sorts them with vg.d_2 and completes with group 1 of pattern d in the
     * last one; any missing step completes with null.
     */
    override fun a(completion: vj.c_2) {
        val parser = vg.e_2()
        val text = tables as String?
        var result: String? = null
        if (text != null) {
            val startMatcher: Matcher = vg.e_2.a.matcher(text)
            val start = if (startMatcher.find()) startMatcher.start() else -1
            val endMatcher: Matcher = vg.e_2.b.matcher(text)
            val end = if (endMatcher.find()) endMatcher.end() else -1
            val section: String? = if (start > -1 && end > -1) text.substring(start, end) else null
            val list: ArrayList<String>?
            if (section == null) {
                list = null
            } else {
                list = ArrayList(5)
                val entryMatcher: Matcher = vg.e_2.c.matcher(section)
                while (entryMatcher.find()) {
                    list.add(entryMatcher.group(0))
                }
            }
            if (list != null && list.size > 0) {
                val latest: String?
                if (list.size == 0) {
                    latest = null
                } else {
                    if (list.size > 1) {
                        Collections.sort(list, vg.d_2(parser))
                    }
                    latest = list[list.size - 1]
                }
                val versionMatcher: Matcher = vg.e_2.d.matcher(latest)
                val version: String? = if (versionMatcher.find()) versionMatcher.group(1) else null
                if (version != null) {
                    result = version
                }
            }
        }
        completion.setResult(result)
    }

    @Throws(RemoteException::class)
    override fun accept(client: Any?, source: Any?) {
        val telemetryData = tables as TelemetryData
        val gmsClient = client as x6.d_2
        val completion = source as b8.m_2
        val service: zaa = gmsClient.getService() as x6.a_2
        val parcel: Parcel = service.zaa()
        zac.zac(parcel, telemetryData)
        service.zad(1, parcel)
        completion.a.w(null)
    }

    override fun b(name: String?, bundle: Bundle?) {
        (tables as u9.a_2).d("clx", name, bundle)
    }

    /**
     * A null or empty appId is logged, if a monitor exists, and dropped; otherwise the bundle goes
     * to b().z in an e6_2 task.
     */
    override fun d(appId: String?, origin: String?, bundle: Bundle?) {
        if (TextUtils.isEmpty(appId)) {
            val monitor: h3_2? = (tables as h6_2).M1
            if (monitor != null) {
                monitor.zzaz().y.b("AppId not known when logging event", "_err")
            }
            return
        }
        (tables as h6_2).b().z(e6_2(this, appId, bundle))
    }

    @Suppress("UNCHECKED_CAST")
    override fun e(x: LongArray) {
        val z = LongArray(2)
        q9.a_2.y((tables as Array<LongArray>)[(x[1] ushr 56).toInt() and 0xff], z)
        for (i in 14 downTo 0) {
            val z0 = z[0]
            val z1 = z[1]
            val carry = z1 ushr 56
            z[0] = (carry shl 7) xor ((z0 shl 8) xor carry xor (carry shl 1) xor (carry shl 2))
            z[1] = (z1 shl 8) or (z0 ushr 56)
            // Byte i sits in word i/8 at bit offset 8*(i mod 8), so i = 14 takes x[1] shifted
            // right by 48.
            q9.a_2.k((tables as Array<LongArray>)[(x[i ushr 3] ushr ((i and 7) shl 3)).toInt() and 0xff], z, z)
        }
        x[0] = z[0]
        x[1] = z[1]
    }

    fun clearEntries() = (tables as ArrayList<*>).clear()

    fun size(): Int = (tables as ArrayList<*>).size

    @Suppress("UNCHECKED_CAST")
    override fun h(x: LongArray) {
        val current = tables as Array<LongArray>?
        if (current == null) {
            tables = Array(256) { LongArray(2) }
        } else {
            val h = current[1]
            // The OR of the word XORs is zero only when x equals the stored entry 1, so an
            // unchanged value skips the rebuild.
            if (((x[0] xor h[0]) or 0L or (x[1] xor h[1])) == 0L) {
                return
            }
        }
        val one = (tables as Array<LongArray>)[1]
        one[0] = x[0]
        one[1] = x[1]
        // Even entries double their half-index entry, odd entries add H to it.
        for (i in 2 until 256 step 2) {
            val table = tables as Array<LongArray>
            // Filling in index order means entry i/2 is always ready; entry 0 is never written and
            // stays zero.
            val half = table[i shr 1]
            val doubled = table[i]
            val low = half[0]
            val high = half[1]
            // With half[1] as the high word, its top bit, spread by the arithmetic shift, decides
            // whether 0x87 is XORed into the low word, and the low word's top bit moves into the
            // high word.
            doubled[0] = ((high shr 63) and 0x87L) xor (low shl 1)
            doubled[1] = (low ushr 63) or (high shl 1)
            q9.a_2.k(table[i], table[1], table[i + 1])
        }
    }

    fun isNotEmpty(): Boolean = !(tables as ArrayList<*>).isEmpty()

    /**
     * Throws IndexOutOfBoundsException on an empty list, since the index becomes -1.
     */
    @Suppress("UNCHECKED_CAST")
    fun removeLast(): Any? = (tables as ArrayList<Any?>).removeAt(size() - 1)

    @Suppress("UNCHECKED_CAST")
    fun addEntry(entry: Any?): Boolean = (tables as ArrayList<Any?>).add(entry)

    override fun zza(element: Any?): Any? {
        val matrix = tables as Matrix
        val line = element as zznr
        return wc.a_2.d_2(line, matrix)
    }

    constructor(value: Any?) {
        tables = value
    }

    override fun zza_3() {
        (tables as b8.m_2).b(null)
    }

    constructor() {
        tables = ArrayList<Any?>()
    }

    /**
     * Builds a fresh private key from the stored SecureRandom and pairs it with its public key.
     */
    override fun c(): z4.b_2 {
        val privateKey = tx.p1_2(tables as SecureRandom)
        val publicKey = privateKey.a()
        return z4.b_2(publicKey, privateKey)
    }
}
