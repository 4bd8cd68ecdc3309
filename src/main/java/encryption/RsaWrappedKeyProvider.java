/*
 * Supplies a secret key per alias that is stored outside the KeyStore, encrypted with an RSA key
 * pair kept inside it. On first use the alias gets a self-signed RSA pair in the Android KeyStore.
 * The secret key is then unwrapped from the Base64 string saved in shared preferences under the
 * same alias; if none is saved, a key is generated, wrapped with the public key and saved. The
 * KeyStore alias and the preference key are the same string, so the two must stay in step.
 */
package encryption;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;

import java.io.IOException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.security.auth.x500.X500Principal;

public class RsaWrappedKeyProvider
	implements KeyProvider
{
	public final Context context;
	public final SharedPreferences preferences;
	public final KeyStoreOpener keyStoreOpener;

	public RsaWrappedKeyProvider(final Context context,
		final SharedPreferences preferences, final KeyStoreOpener keyStoreOpener)
	{
		// Keeping the application context avoids holding on to a shorter-lived context that was
		// passed in.
		this.context = context.getApplicationContext();
		this.preferences = preferences;
		this.keyStoreOpener = keyStoreOpener;
	}

	@Override
	public SecretKey getKey(final String alias)
		throws GeneralSecurityException, IOException
	{
		final Context context = this.context;
		final KeyStoreOpener opener = this.keyStoreOpener;
		final Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		final KeyStore keyStore = opener.openKeyStore();
		KeyStore.Entry entry;

		if (!keyStore.containsAlias(alias))
		{
			final Calendar start = new GregorianCalendar();
			final Calendar end = new GregorianCalendar();
			// The pair's certificate is valid from now until 100 years ahead.
			end.add(Calendar.YEAR, 100);

			final KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(
				context).setAlias(alias)
						.setSubject(new X500Principal("CN=" + alias))
						.setSerialNumber(BigInteger.ONE).setStartDate(
					start.getTime()).setEndDate(end.getTime()).build();

			final KeyPairGenerator gen = KeyPairGenerator
				.getInstance("RSA", "AndroidKeyStore");

			gen.initialize(spec);
			gen.generateKeyPair();
		}

		entry = keyStore.getEntry(alias, null);

		// The cast assumes the alias holds a key pair; an alias holding a secret key fails here.
		final KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) entry;

		final KeyPair keyPair = new KeyPair(
			privateKeyEntry.getCertificate().getPublicKey(),
			privateKeyEntry.getPrivateKey());
		final String keyString = this.preferences.getString(alias, null);
		// A missing preference yields null, which selects the generate-and-save branch.
		final byte[] keyData = keyString != null ? Base64.decode(keyString, Base64.DEFAULT) : null;
		final SecretKey key;

		if (keyData != null)
		{
			// Unwrapping needs the private key, which stays inside the KeyStore.
			cipher.init(Cipher.UNWRAP_MODE, keyPair.getPrivate());
			key = (SecretKey) cipher.unwrap(keyData, "AES", Cipher.SECRET_KEY);
		}
		else
		{
			final KeyGenerator gen = KeyGenerator.getInstance("HmacSHA256");

			gen.init(new SecureRandom());
			key = gen.generateKey();

			cipher.init(Cipher.WRAP_MODE, keyPair.getPublic());

			final byte[] wrappedBytes = cipher.wrap(key);
			final String newKeyString = Base64.encodeToString(wrappedBytes, Base64.DEFAULT);

			// apply() writes in the background; the key is returned at once, whenever the write
			// completes.
			this.preferences.edit().putString(alias, newKeyString).apply();
		}

		return key;
	}
}
