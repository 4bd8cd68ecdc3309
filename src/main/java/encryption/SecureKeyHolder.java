package encryption;

/**
 * Marks an object that holds the keys the encryption uses (see EncryptionManager).
 */
public interface SecureKeyHolder {
}
