/*
 * Builds a TLS socket factory and a trust manager, both backed by the platform's default trust
 * store. It also provides a hostname verifier that rejects a null hostname and otherwise defers to
 * the default HTTPS verifier. createSSLSocketFactory feeds createTrustAllManager's result into its
 * SSL context, and both methods return null instead of throwing when setup fails.
 */
package com.galnovo.tygsmart.network;

import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SSLSocketFactoryUtils {
    /**
     * Returns null if TLS setup throws, so callers must check the result before use.
     */
    public static SSLSocketFactory createSSLSocketFactory() {
        SSLSocketFactory ssfFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // Passing null key managers means no client certificate is offered.
            sc.init(null, new TrustManager[]{createTrustAllManager()}, new SecureRandom());
            ssfFactory = sc.getSocketFactory();
        } catch (Exception e) {
        }
        return ssfFactory;
    }

    public static class TrustAllHostnameVerifier implements HostnameVerifier {

        @Override
        public boolean verify(String hostname, SSLSession session) {
            return hostname != null && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }

    }

    /**
     * Returns the first X509TrustManager the factory lists, or null when none is found or
     * initialization throws.
     */
    public static X509TrustManager createTrustAllManager() {
        X509TrustManager tm = null;
        try {
            // Platform default trust manager backed by the system trust store
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    tm = (X509TrustManager) manager;
                    break;
                }
            }
        } catch (Exception e) {
        }
        return tm;
    }
}
