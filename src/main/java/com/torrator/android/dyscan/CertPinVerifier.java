/*
 * Checks which of three known public-key pins appear in a server's trusted certificate chain.
 * verifyConnection opens the HTTPS connection and builds trust-manager extensions from the
 * platform default trust store. It passes both to checkPins, which walks the chain returned by
 * getTrustedChain, hashes each certificate's public key with SHA-256 and flags matches in a
 * three-slot boolean array. The array is written into the caller's payload under
 * "certVerification". Failure to get the trust manager, to connect or to validate the chain
 * surfaces as TrustException.
 */
package com.torrator.android.dyscan;

import android.net.http.X509TrustManagerExtensions;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import support.JsonPayload;

public final class CertPinVerifier {

    // Thrown when the trust manager, the connection or the trusted chain cannot be obtained
    public final class TrustException extends Exception {}

    public final X509TrustManagerExtensions createTrustExtensions() throws TrustException {
        try {
            final TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Passing a null KeyStore makes the factory use the system's default trust anchors.
            trustManagerFactory.init((KeyStore) null);

            X509TrustManager x509TrustManager = null;
            // Takes the first X509TrustManager the factory returns and ignores any others.
            for (final TrustManager trustManager : trustManagerFactory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    x509TrustManager = (X509TrustManager) trustManager;
                    break;
                }
            }

            return new X509TrustManagerExtensions(x509TrustManager);
        } catch (NoSuchAlgorithmException | KeyStoreException ex) {
            Log.e("DYS", "Failed to get trust manager extension", ex);
            throw new TrustException();
        }
    }

    public final void verifyConnection(final HttpsURLConnection urlConnection, JsonPayload payload) throws TrustException {
        try {
            // The connection must be open before the certificate checks, because
            // getServerCertificates only has data once the TLS handshake has happened.
            urlConnection.connect();

            final boolean trusts[] = checkPins(createTrustExtensions(), urlConnection);

            // With a null payload the pin check still runs, and its result is discarded.
            if (payload != null) {
                payload.put("certVerification", trusts);
            }
        } catch (IOException ex) {
            Log.e("DYS", "Connection failed", ex);
            throw new TrustException();
        }
    }

    public final boolean[] checkPins(final X509TrustManagerExtensions trustManagerExt, final HttpsURLConnection urlConnection) throws TrustException {
        // Slot i becomes true when some chain certificate's key hash equals the i-th pin string
        // below; a chain that contains none of them leaves all three false.
        final boolean[] trust = { false, false, false };

        try {
            final MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");

            for (final X509Certificate cert : getTrustedChain(trustManagerExt, urlConnection)) {
                // Hash the certificate's public key
                messageDigest.reset();
                // The digest covers only the encoded public key, so a reissued certificate with
                // the same key still matches its pin.
                final byte[] matcherBytes = cert.getPublicKey().getEncoded();
                messageDigest.update(matcherBytes, 0, matcherBytes.length);

                // NO_WRAP keeps the Base64 text on one line so it can be compared with the stored
                // pins by plain equals.
                String thisHash = Base64.encodeToString(messageDigest.digest(), Base64.NO_WRAP);
                if ("++MBgDH5WGvL9Bcn5Be30cRcL0f5O+NyoXuWtQdX1aI=".equals(thisHash)) {
                    trust[0] = true;
                } else if ("JSMzqOOrtyOT1kmau6zKhgT676hGgczD5VMdRMyJZFA=".equals(thisHash)) {
                    trust[1] = true;
                } else if ("NhZyTVrX1ThW8ONkLJQAsDwQzbJ5mrGmzaeyb2jU4OM=".equals(thisHash)) {
                    trust[2] = true;
                }
            }
        } catch (NoSuchAlgorithmException ex) {
            // SHA-256 missing fails before the loop, so the array comes back with all three slots
            // false and no exception.
            Log.e("DYS", "Failed to verify", ex);
        }

        return trust;
    }

    public final List<X509Certificate> getTrustedChain(final X509TrustManagerExtensions trustManagerExt, final HttpsURLConnection urlConnection) throws TrustException {
        try {
            final Certificate[] serverCerts = urlConnection.getServerCertificates();
            // The copy converts the Certificate[] into the X509Certificate[] that
            // checkServerTrusted requires.
            X509Certificate[] x509Certs = Arrays.copyOf(serverCerts, serverCerts.length, X509Certificate[].class);
            // checkServerTrusted validates against the default trust store for the URL's host and
            // returns the chain it built up to a trusted anchor. That chain, not the raw server
            // list, is what checkPins hashes.
            return trustManagerExt.checkServerTrusted(x509Certs, "RSA", urlConnection.getURL().getHost());
        } catch (CertificateException | SSLPeerUnverifiedException ex) {
            Log.e("DYS", "Failed to get trusted chain", ex);
            throw new TrustException();
        }
    }
}
