/*
 * Bundles several roles in one stateless class. invoke builds an OAuth 1.0a Authorization header
 * signed with HMAC-SHA1. apply maps a RemoteEntry to an Entry, construct makes insertion-ordered
 * sets, and getPlaceholderText maps a few HTML elements to text. The companion adds line-boundary
 * helpers for strings. For invoke, the URL's query, the extra parameters and the oauth_ fields are
 * merged into one map and signed as a base string with the signing key from OAuth1aParameters. The
 * header is then written from the same nonce, timestamp and signature.
 */
package app.ui3

import android.util.Log
import app.functional.ValueTransformer
import bytes.ByteSequence
import com.google.android.gms.internal.measurement.zzox
import com.google.gson.internal.ObjectConstructor
import com.twitter.sdk.android.core.TwitterAuthConfig
import com.twitter.sdk.android.core.TwitterAuthToken
import com.twitter.sdk.android.core.internal.oauth.OAuth1aParameters
import core.ConfigRegistry
import dates.DateParser
import html.HtmlElement
import html.HtmlNode
import media.ImageCache
import model.Entry
import records.BatchRecord
import records.DeviceRecord
import records.EventRecord
import records.FileRecord
import records.HistoryRecord
import records.ItemRecord
import records.JobRecord
import records.KeyRecord
import records.LinkRecord
import recordsync.SyncBatch
import remote.RemoteEntry
import storage.RecordStore
import v7.ProviderRegistry
import v7.ValueProvider
import java.io.UnsupportedEncodingException
import java.net.URI
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.util.Locale
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class TwitterOAuthHelper() : RecordStore, ObjectConstructor<Any>, ValueTransformer<Any, Any>, ValueProvider<Any> {

    /**
     * This constructor ignores its argument and builds the same instance as the no-argument
     * constructor.
     */
    constructor(marker: Any?) : this()

    override fun provide(): Any {
        val holder = ProviderRegistry.holder
        return zzox.zzf()
    }

    /**
     * Each call returns a new empty set that iterates in insertion order.
     */
    override fun construct(): Any {
        return LinkedHashSet<Any?>()
    }

    /**
     * Any argument that is not a RemoteEntry throws ClassCastException. Details, address and
     * status are copied only when present, and are null otherwise. createdAt and modifiedAt go
     * through DateParser.parse, and the other fields are copied as they are.
     */
    override fun apply(obj: Any): Any {
        val item = obj as RemoteEntry
        return Entry(item.details?.let { details ->
            Entry.Details(
                details.name,
                details.email,
                details.phone,
                details.website,
                details.company,
                details.notes,
                details.address?.let { address -> Entry.Address(address.street, address.houseNumber, address.postalCode, address.city, address.region, address.country) },
                details.category,
                details.isVisible,
                details.isEnabled
            )
        }, item.status?.let { status -> Entry.Status(status.label, status.isActive) }, DateParser.parse(item.createdAt), item.createdBy, DateParser.parse(item.modifiedAt), item.modifiedBy, item.title, item.description, item.id)
    }

    /**
     * The RecordStore members from here on keep no state: writes do nothing, counts, ids and
     * timestamps return 0, and lookups return null.
     */
    override fun updateItem(item: ItemRecord?, value: Long) = Unit

    override fun updateLinkPosition(link: LinkRecord?, position: Int?) = Unit

    override fun countItems(): Long = 0

    override fun latestEvent(): EventRecord? = null

    override fun countEvents(): Long = 0

    override fun countFiles(): Long = 0

    override fun insertFile(file: FileRecord?): Long = 0

    override fun addLink(link: LinkRecord?, value: Long) = Unit

    override fun currentDevice(): DeviceRecord? = null

    override fun deleteItem(item: ItemRecord?) = Unit

    override fun countLinks(): Long = 0

    override fun updateLink(link: LinkRecord?, value: Long) = Unit

    override fun applyBatch(batch: SyncBatch?) = Unit

    override fun clearItems() = Unit

    override fun insertBatch(batch: BatchRecord?): Long = 0

    override fun deleteItemById(id: Long) = Unit

    override fun updateFile(file: FileRecord?, value: Long) = Unit

    override fun clearFiles() = Unit

    override fun countBatches(): Long = 0

    override fun deleteFileById(id: Long) = Unit

    override fun trimItems(limit: Int) = Unit

    override fun latestHistory(): HistoryRecord? = null

    override fun allItems(): List<*>? = null

    override fun allFiles(): List<*>? = null

    override fun firstTimestamp(): Long = 0

    override fun trimFiles(limit: Int) = Unit

    override fun currentJob(): JobRecord? = null

    override fun deleteLinkById(id: Long) = Unit

    override fun lastTimestamp(): Long = 0

    override fun updateBatch(batch: BatchRecord?, value: Long) = Unit

    override fun clearLinks() = Unit

    override fun currentKey(): KeyRecord? = null

    override fun countKeys(): Long = 0

    /**
     * Returns an Authorization header value that starts with "OAuth". The parameters it signs are
     * the URL's query pairs, then params, then callbackUrl and the oauth_ fields, where later puts
     * replace earlier pairs with the same key.
     */
    operator fun invoke(authConfig: TwitterAuthConfig, authToken: TwitterAuthToken?, callbackUrl: String?, httpMethod: String, url: String, params: Map<String, String>?): String {
        val oauthParameters = OAuth1aParameters(authConfig, authToken, callbackUrl, httpMethod, url, params)
        // The nonce is the digits of nanoTime followed by the digits of a random long, so two
        // calls made at the same moment still get different random parts.
        val nonce = System.nanoTime().toString().plus(Math.abs(OAuth1aParameters.RAND.nextLong()).toString())
        // The timestamp is in whole seconds, so 5250 ms becomes "5".
        val timestamp = (System.currentTimeMillis() / 1000).toString()
        val parsedUrl = URI.create(url)
        val oauthParams = ImageCache.parseQuery(parsedUrl.rawQuery, true)

        if (params != null) {
            oauthParams.putAll(params)
        }

        if (callbackUrl != null) {
            oauthParams["oauth_callback"] = callbackUrl
        }

        oauthParams["oauth_consumer_key"] = authConfig.consumerKey
        oauthParams["oauth_nonce"] = nonce
        oauthParams["oauth_signature_method"] = "HMAC-SHA1"
        oauthParams["oauth_timestamp"] = timestamp

        // oauth_token is signed only when the token object and its token string are both non-null.
        if (authToken != null) {
            val tokenValue = authToken.token
            if (tokenValue != null) {
                oauthParams["oauth_token"] = tokenValue
            }
        }

        oauthParams["oauth_version"] = "1.0"

        // The query is left out of the base URL because its pairs are already in oauthParams and
        // enter through the parameter part.
        val baseUrl = parsedUrl.scheme + "://" + parsedUrl.host + parsedUrl.path
        // The signature base string has the form METHOD&encodedUrl&encodedParams, and the method
        // is upper-cased with a fixed locale.
        val signatureBase = StringBuilder().apply {
            append(httpMethod.uppercase(Locale.ENGLISH)).append('&').append(ImageCache.percentEncode(baseUrl)).append('&')

            val paramsBuilder = StringBuilder()
            val oauthParamsSize = oauthParams.size
            var i = 0

            // Each key and value is encoded twice, once as a parameter and once as part of the
            // encoded parameter string. For the same reason, "=" and "&" are written already
            // encoded as %3D and %26, so "count"="5" becomes count%3D5.
            for ((paramKey, paramValue) in oauthParams) {
                paramsBuilder.append(ImageCache.percentEncode(ImageCache.percentEncode(paramKey as String)))
                    .append("%3D")
                    .append(ImageCache.percentEncode(ImageCache.percentEncode(paramValue as String)))

                // Because i counts the pairs already written, %26 goes only between pairs. With
                // three entries it is appended twice and never after the last pair.
                if (++i < oauthParamsSize) {
                    paramsBuilder.append("%26")
                }
            }

            append(paramsBuilder.toString())
        }.toString()

        // The HMAC-SHA1 digest is computed over the UTF-8 bytes of the base string, keyed by the
        // UTF-8 bytes of the signing key, and returned as Base64. Each of the three failures logs
        // when level 6 is loggable and leaves the signature empty, so the header is still built.
        val signature = try {
            val signingKey = oauthParameters.signingKey
            val baseBytes = signatureBase.toByteArray(charset("UTF8"))
            val keyBytes = signingKey.toByteArray(charset("UTF8"))
            val keySpec = SecretKeySpec(keyBytes, "HmacSHA1")
            val mac = Mac.getInstance("HmacSHA1")
            mac.init(keySpec)
            val digest = mac.doFinal(baseBytes)
            ByteSequence.factory.of(digest, 0, digest.size).toBase64()
        } catch (invalidKeyException: InvalidKeyException) {
            if (ConfigRegistry.getLogger().isLoggable(6)) {
                Log.e("Twitter", "Failed to calculate signature", invalidKeyException)
            }
            ""
        } catch (noSuchAlgorithmException: NoSuchAlgorithmException) {
            if (ConfigRegistry.getLogger().isLoggable(6)) {
                Log.e("Twitter", "Failed to calculate signature", noSuchAlgorithmException)
            }
            ""
        } catch (unsupportedEncodingException: UnsupportedEncodingException) {
            if (ConfigRegistry.getLogger().isLoggable(6)) {
                Log.e("Twitter", "Failed to calculate signature", unsupportedEncodingException)
            }
            ""
        }

        // The header reuses the nonce, timestamp and signature computed above so that it matches
        // what was signed, and its last character is trimmed off before returning.
        return StringBuilder("OAuth").apply {
            oauthParameters.appendParameter(this, "oauth_callback", oauthParameters.callback)
            oauthParameters.appendParameter(this, "oauth_consumer_key", oauthParameters.authConfig.consumerKey)
            oauthParameters.appendParameter(this, "oauth_nonce", nonce)
            oauthParameters.appendParameter(this, "oauth_signature", signature)
            oauthParameters.appendParameter(this, "oauth_signature_method", "HMAC-SHA1")
            oauthParameters.appendParameter(this, "oauth_timestamp", timestamp)
            oauthParameters.appendParameter(this, "oauth_token", oauthParameters.authToken?.token)
            oauthParameters.appendParameter(this, "oauth_version", "1.0")
        }.let { it.substring(0, it.length - 1) }
    }

    fun getPlaceholderText(node: HtmlNode): String? {
        // A node that is not an HtmlElement throws ClassCastException. A br element becomes a
        // newline. An img element becomes its alt text, or U+FFFC when the alt text is missing or
        // empty. Any other tag yields null.
        return when {
            "br" == (node as HtmlElement).tagName -> "\n"
            "img" == node.tagName -> (node.attributes()["alt"] as String?).takeIf { !it.isNullOrEmpty() } ?: "\uFFFC"
            "iframe" == node.tagName -> "\u00A0" // If a frame exists, replace the frame with a non-breaking space.
            else -> null
        }
    }

    companion object {
        @JvmField
        val INSTANCE = TwitterOAuthHelper()

        /**
         * Find the end of the line containing <code>start</code>. A line is terminated by \n
         * (unix) or \r\n (windows). This method returns the position of the \n. It is assumed that
         * <code>start</code> is in a line, as opposed to being on the line terminator.
         */
        @JvmStatic
        fun String.findLineEnd(start: Int): Int {
            // search for the \n
            var end = start + 1
            val length = length
            // The search starts at start + 1, so a '\n' at start itself is never returned. For
            // "ab\ncd", findLineEnd(0) checks index 1 and then index 2, and returns 2.
            if (end < length) {
                do {
                    val isNewLine = this[end] == '\n'
                    if (isNewLine) {
                        return end
                    }
                } while (++end < length)
            }
            // When no '\n' follows start, the result is the string length, so
            // "ab\ncd".findLineEnd(3) returns 5.
            return length
        }

        /**
         * Find the start of the line containing <code>end</code>. See <code>findLineEnd</code>
         * for a definition of 'line'. It is assumed that <code>end</code> is in a line, as
         * opposed to being on the line terminator.
         */
        @JvmStatic
        fun String.findLineStart(end: Int): Int {
            // search for the \n
            var index = end - 1
            // Each step checks the character before index and returns index when that character is
            // '\n'. For "ab\ncd", findLineStart(4) sets index to 3, sees '\n' at index 2, and
            // returns 3.
            if (1 <= index) {
                do {
                    val isNewLine = this[index - 1] == '\n'
                    if (isNewLine) {
                        return index
                    }
                } while (1 <= --index)
            }
            // When end is 1 or less the loop never runs, and the result is 0.
            return 0
        }
    }
}
