/*
 * Builds the key-provider chain: an RSA-wrapping provider backed by private shared preferences,
 * and a KeyStore provider that hands key pairs over to it, with the variant picked by SDK level.
 * getKey delegates straight to the chosen provider, which the wrapper field also holds.
 */
package encryption;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.io.IOException;
import java.security.GeneralSecurityException;

import javax.crypto.SecretKey;

public class EncryptionManager
	implements KeyProvider, SecureKeyHolder
{
	public final KeyProvider keyProvider;
	public final SecureKeyHolder wrapper;

	public EncryptionManager(final Context context)
	{
		final KeyStoreOpener keyStoreOpener = new KeyStoreOpener();
		final SharedPreferences preferences = context.getSharedPreferences("com.salesforce.android.encryption", Context.MODE_PRIVATE);
		final RsaWrappedKeyProvider rsaKeyProvider = new RsaWrappedKeyProvider(context, preferences, keyStoreOpener);
		// From API 28 the Legacy subclass is used; below it, the base KeyStoreKeyProvider.
		final boolean spi28 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;

		keyProvider = spi28 ? new LegacyKeyStoreKeyProvider(keyStoreOpener, rsaKeyProvider) :
							  new KeyStoreKeyProvider(keyStoreOpener, rsaKeyProvider);
		wrapper = new KeyProviderWrapper(keyProvider);
	}

	@Override
	public SecretKey getKey(final String alias)
		throws GeneralSecurityException, IOException
	{
		return keyProvider.getKey(alias);
	}
}
