/*
 * Variant of KeyStoreKeyProvider that reads secret keys with KeyStore.getKey and treats an alias
 * as a key pair when it is a key entry with a certificate, rather than checking entry classes.
 */
package encryption;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;

import javax.crypto.SecretKey;

public class LegacyKeyStoreKeyProvider
	extends KeyStoreKeyProvider
{
	public LegacyKeyStoreKeyProvider(final KeyStoreOpener keyStoreOpener,
		final RsaWrappedKeyProvider rsaKeyProvider)
	{
		super(keyStoreOpener, rsaKeyProvider);
	}

	@Override
	public SecretKey loadSecretKey(final KeyStore store, final String alias)
		throws GeneralSecurityException, IOException
	{
		return (SecretKey) store.getKey(alias, null);
	}

	@Override
	public boolean isPrivateKeyEntry(final KeyStore store, final String alias)
		throws KeyStoreException
	{
		// Secret keys have no certificate, so this is false for them.
		return store.isKeyEntry(alias) && store.getCertificate(alias) != null;
	}
}
