/*
 * Builds the SecureTLSContext for a VPN connection, choosing how by authentication type.
 * Certificate and combined authentication get a context built with the client key named by the
 * CertAuthenticationInformation. Every other type gets a context built from a trust store alone.
 * Failures while creating a context reach the caller as SSLContextException, with a message naming
 * the failed step and the original exception kept as the cause.
 */
package ru.alrotia.NGateR2.tls;

import android.content.Context;

import java.security.KeyStore;
import java.security.KeyStoreException;

import ru.CryptoPro.JCP.KeyStore.NoSuchCarrierException;
import ru.alrotia.NGate.tls.SecureTLSContext;
import ru.alrotia.NGate.tls.TLSConstants;
import ru.alrotia.NGate.tls.UnavailableKeyException;
import ru.alrotia.NGate.tools.Constants;
import ru.alrotia.NGate.tools.log.Logger;
import ru.alrotia.NGateR2.server.AuthenticationType;
import ru.alrotia.NGateR2.server.CertAuthenticationInformation;

public class ExtendedSecureTLSContext implements TLSConstants, Constants {

    public static SecureTLSContext createAuthContext(Context context, AuthenticationType authenticationType) throws SSLContextException {
        Logger.p("ExtendedSecureTLSContext, createAuthContext(), initiating...");
        int type = authenticationType.getType();

        switch(type) {
            /* certificate or combined authentication */
            case AuthenticationType.AUTHENTICATION_CERT:
            case AuthenticationType.AUTHENTICATION_BOTH:
                Logger.d("ExtendedSecureTLSContext, cert/both auth...");
                // Precondition: for these two types the object must be a
                // CertAuthenticationInformation. The cast sits outside the try, so a mismatch
                // surfaces as ClassCastException rather than SSLContextException.
                CertAuthenticationInformation cert = (CertAuthenticationInformation) authenticationType;
                String ksType = cert.getKeyStoreType();
                String keyAlias = cert.getKeyAlias();
                String password = cert.getKeyPassword();
                // A missing password is passed on as null, not as an empty char array.
                char[] keyPassword = password == null ? null : password.toCharArray();
                try {
                    return SecureTLSContext.createSSLContext(context, ksType, keyAlias, keyPassword);
                } catch (NoSuchCarrierException e) {
                    throw new SSLContextException("SSL context failed (auth), key carrier not found.", e);
                } catch (UnavailableKeyException e) {
                    throw new SSLContextException("SSL context failed (auth), key not found.", e);
                } catch (KeyStoreException e) {
                    throw new SSLContextException("SSL context failed (auth), key store failed.", e);
                } catch (Exception e) {
                    throw new SSLContextException("SSL context failed (auth).", e);
                }
            default:
                Logger.d("ExtendedSecureTLSContext, login auth...");
                return createContext(context);
        }
    }

    /**
     * Used for login-type authentication. It passes null for the key store type and key alias,
     * together with a trust store created fresh on each call; any exception on the way, including
     * from createTrustStore, is wrapped as SSLContextException.
     */
    private static SecureTLSContext createContext(Context context) throws SSLContextException {
        try {
            Logger.p("ExtendedSecureTLSContext,createContext()...");

            KeyStore trustStore = SecureTLSContext.createTrustStore();

            Logger.d("ExtendedSecureTLSContext, creating SSL context...");
            return SecureTLSContext.createSSLContext(context, null, null, trustStore);
        } catch (Exception exception) {
            throw new SSLContextException("SSL context failed.", exception);
        }
    }
}
