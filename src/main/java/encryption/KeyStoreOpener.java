/*
 * Gets and loads the Android KeyStore, which needs no stream or password; each call returns a
 * newly loaded instance.
 */
package encryption;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

public class KeyStoreOpener
{
	public KeyStore openKeyStore() throws GeneralSecurityException, IOException
	{
		final KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
		keyStore.load(null);

		return keyStore;
	}
}
