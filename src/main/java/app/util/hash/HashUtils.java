/*
 * Hashes a string with SHA-1 over its UTF-8 bytes and returns the 20-byte digest as 40 lowercase
 * hex characters.
 */
package app.util.hash;

public class HashUtils {
    public static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    public static String sha1Hex(String data) {
        try {
            java.security.MessageDigest digest = java.security.MessageDigest.getInstance("SHA-1");

            byte[] input = data.getBytes("UTF-8");
            digest.update(input, 0, input.length);
            byte[] bytes = digest.digest();

            char[] hexDigits = new char[bytes.length * 2];
            int i = 0;
            for (byte b : bytes) {
                // Masking stops sign extension, so byte -1 becomes 255 and is written as "ff".
                int unsignedByte = b & 0xFF;
                hexDigits[i++] = HEX_DIGITS[unsignedByte >>> 4];
                hexDigits[i++] = HEX_DIGITS[unsignedByte & 0xF];
            }
            return new String(hexDigits);

        } catch (Exception e) {
            // Any failure, including a null input, is rethrown unchecked.
            throw new RuntimeException(e);
        }
    }
}
