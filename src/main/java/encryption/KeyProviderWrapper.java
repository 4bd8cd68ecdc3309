/*
 * Holds a KeyProvider as a SecureKeyHolder, adding no methods.
 */
package encryption;

public class KeyProviderWrapper
	implements SecureKeyHolder
{
	public final KeyProvider keyProvider;

	public KeyProviderWrapper(final KeyProvider keyProvider)
	{
		this.keyProvider = keyProvider;
	}
}
