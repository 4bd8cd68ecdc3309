/*
 * Returns a secret key for an alias from the Android KeyStore. An unknown alias gets a new
 * HMAC-SHA256 signing key generated there, which is then read back. An alias that holds a key pair
 * is handed to the RSA-wrapping provider instead, and anything else is read as a secret key. Both
 * helper methods are public so a subclass can change how entries are read and how key pairs are
 * detected.
 */
package encryption;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public class KeyStoreKeyProvider
	implements KeyProvider
{
	public KeyStoreOpener keyStoreOpener;
	public RsaWrappedKeyProvider rsaKeyProvider;

	public KeyStoreKeyProvider(final KeyStoreOpener keyStoreOpener,
		final RsaWrappedKeyProvider rsaKeyProvider)
	{
		this.keyStoreOpener = keyStoreOpener;
		this.rsaKeyProvider = rsaKeyProvider;
	}

	@Override
	public SecretKey getKey(final String alias)
		throws GeneralSecurityException, IOException
	{
		final KeyStore store = keyStoreOpener.openKeyStore();

		// Generation stores the key under the alias, so the fall-through to loadSecretKey finds
		// it.
		if (!store.containsAlias(alias))
		{
			final KeyGenerator keyGenerator = KeyGenerator
				.getInstance(KeyProperties.KEY_ALGORITHM_HMAC_SHA256, "AndroidKeyStore");

			keyGenerator.init(new KeyGenParameterSpec.Builder(alias,
				KeyProperties.PURPOSE_SIGN).build());
			keyGenerator.generateKey();
		}
		else if (isPrivateKeyEntry(store, alias))
		{
			return rsaKeyProvider.getKey(alias);
		}

		return loadSecretKey(store, alias);
	}

	public SecretKey loadSecretKey(final KeyStore store, final String alias)
		throws GeneralSecurityException, IOException
	{
		// The cast throws ClassCastException if the entry is not a secret key entry.
		final KeyStore.SecretKeyEntry entry =
			((KeyStore.SecretKeyEntry) store.getEntry(alias, null));

		return entry.getSecretKey();
	}

	public boolean isPrivateKeyEntry(final KeyStore store, final String alias)
		throws KeyStoreException
	{
		return store.entryInstanceOf(alias, KeyStore.PrivateKeyEntry.class);
	}
}
