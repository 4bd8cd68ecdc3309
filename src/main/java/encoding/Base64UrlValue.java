package encoding;

import java.io.Serializable;

/**
 * Holds a value as a string, a byte array or a Base64URL-encoded object.
 */
public final class Base64UrlValue implements Serializable 
{
	private static final long serialVersionUID = 1L;



	/**
	 * The string representation.
	 */
	public final String text;


	/** 
	 * The byte array representation.
	 */
	public final byte[] bytes;
	
	
	/** 
	 * The Base64URL-encoded representation.
	 */
	public final ke.c_2 encoded;
	

	/**
	 * Creates a new value from the specified string representation.
	 *
	 * @param text The string representation. Must not be {@code null}.
	 */
	public Base64UrlValue(final String text) {
		// Exactly one of text, bytes and encoded is set; the other two are always null, and the
		// conversion methods depend on that.
		if (text == null)
			throw new IllegalArgumentException("The string must not be null");
		this.text = text;
		bytes = null;
		encoded = null;
	}


	/**
	 * Creates a new value from the specified byte array representation.
	 *
	 * @param bytes The byte array representation. Must not be 
	 *              {@code null}.
	 */
	public Base64UrlValue(final byte[] bytes) {
		if (bytes == null)
			throw new IllegalArgumentException("The byte array must not be null");
		text = null;
		this.bytes = bytes;
		encoded = null;
	}


	/**
	 * Creates a new value from the specified Base64URL-encoded 
	 * representation.
	 *
	 * @param encoded The Base64URL-encoded representation. Must 
	 *                not be {@code null}.
	 */
	public Base64UrlValue(final ke.c_2 encoded) {
		if (encoded == null)
			throw new IllegalArgumentException("The Base64URL-encoded object must not be null");
		text = null;
		bytes = null;
		this.encoded = encoded;
	}


	/** 
	 * Gets the byte array representation. If only the string
	 * representation is set, it is converted to bytes.
	 *
	 * @return The byte array representation, {@code null} if no
	 *         representation is available.
	 */
	public byte[] toBytes() {
		// The stored bytes are returned as is, not copied, so a caller that changes the array
		// changes this value.
		if (bytes != null)
			return bytes;
		else if (encoded != null)
			return encoded.a();
		else {
			// Only the text constructor reaches this branch, so toString() returns the stored text
			// and is never null here.
			final String s = toString();
			if (s != null) {
				return s.getBytes(ke.h_2.a);
			} else
				return null;
		}
	}


	/**
	 * Gets the string representation. If only the byte array or the
	 * Base64URL-encoded representation is set, it is converted to a
	 * string.
	 *
	 * @return The string representation, {@code null} if no
	 *         representation is available.
	 */
	@Override
	public String toString() {
		// Checks run in the order text, bytes, encoded; a value built from bytes is decoded with
		// the same charset that toBytes() uses to encode text.
		if (text != null)
			return text;
		else if (bytes != null)
			return bytes != null ? new String(bytes, ke.h_2.a) : null;
		else if (encoded != null)
			return encoded.d();
		else
			return null;
	}
}
