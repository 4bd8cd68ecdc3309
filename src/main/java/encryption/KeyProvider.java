/*
 * Source of secret keys that are looked up or created by alias.
 */
package encryption;

import java.io.IOException;
import java.security.GeneralSecurityException;

import javax.crypto.SecretKey;

public interface KeyProvider
{
	SecretKey getKey(String alias) throws GeneralSecurityException, IOException;
}
