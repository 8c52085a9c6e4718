// Stand-in for the crypto provider SDK's Java TLS provider "JTLS". It hands TLS to the JDK's JSSE:
//   SSLContext "GostTLS": a JSSE context whose client sockets accept the GOST cipher-suite names (GostSocketFactory);
//   KeyManagerFactory "GostX509": JSSE key managers over the keys of any key store; keys of provider "JCSP" are
//   used through their EC key, so a key container (or a PKCS#12 file) serves TLS client or server authentication.
// A server context: KeyManagerFactory.getInstance("GostX509", "JTLS").init(keyStore, password), then
// SSLContext.getInstance("GostTLS", "JTLS").init(kmf.getKeyManagers(), trustManagers, null).getServerSocketFactory().
package ru.CryptoPro.ssl;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.util.Collections;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.KeyManagerFactorySpi;
import javax.net.ssl.ManagerFactoryParameters;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLContextSpi;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLServerSocketFactory;
import javax.net.ssl.SSLSessionContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import ru.CryptoPro.JCSP.Key.ContainerPrivateKey;

public class Provider extends java.security.Provider {
    public static final String NAME = "JTLS";

    public Provider() {
        this("TLS over JSSE with GOST cipher-suite names");
    }

    protected Provider(String info) {
        super(NAME, 1.0, info);
        putService(new Service(this, "SSLContext", "GostTLS", Context.class.getName(), null, null) {
            @Override
            public Object newInstance(Object parameter) throws NoSuchAlgorithmException {
                return new Context();
            }
        });
        putService(new Service(this, "KeyManagerFactory", "GostX509", KeyManagers.class.getName(), null, null) {
            @Override
            public Object newInstance(Object parameter) throws NoSuchAlgorithmException {
                return new KeyManagers();
            }
        });
    }

    public static class Context extends SSLContextSpi {
        private final SSLContext jsse;

        public Context() throws NoSuchAlgorithmException {
            // The protocol work is done by the JDK's default "TLS" context, so handshakes offer
            // and negotiate only the cipher suites JSSE itself implements; the SDK's own provider
            // implements the GOST TLS cipher suites itself instead.
            jsse = SSLContext.getInstance("TLS");
        }

        @Override
        protected void engineInit(KeyManager[] km, TrustManager[] tm, SecureRandom sr) throws KeyManagementException {
            jsse.init(km, tm, sr);
        }

        @Override
        protected SSLSocketFactory engineGetSocketFactory() {
            return new GostSocketFactory(jsse.getSocketFactory());
        }

        @Override
        protected SSLServerSocketFactory engineGetServerSocketFactory() {
            return jsse.getServerSocketFactory();
        }

        @Override
        protected SSLEngine engineCreateSSLEngine() {
            return jsse.createSSLEngine();
        }

        @Override
        protected SSLEngine engineCreateSSLEngine(String host, int port) {
            return jsse.createSSLEngine(host, port);
        }

        @Override
        protected SSLSessionContext engineGetServerSessionContext() {
            return jsse.getServerSessionContext();
        }

        @Override
        protected SSLSessionContext engineGetClientSessionContext() {
            return jsse.getClientSessionContext();
        }
    }

    public static class KeyManagers extends KeyManagerFactorySpi {
        private final KeyManagerFactory jsse;

        public KeyManagers() throws NoSuchAlgorithmException {
            jsse = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        }

        /**
         * Every key entry is opened with the password; a key container that stays locked is an error.
         */
        @Override
        protected void engineInit(KeyStore keyStore, char[] password) throws KeyStoreException, NoSuchAlgorithmException,
                UnrecoverableKeyException {
            char[] copyPassword = "jtls".toCharArray();
            try {
                KeyStore keys = KeyStore.getInstance("PKCS12");
                keys.load(null, null);
                for (String alias : Collections.list(keyStore.aliases())) {
                    if (!keyStore.isKeyEntry(alias) || keyStore.getCertificateChain(alias) == null) {
                        continue;
                    }
                    Key key = keyStore.getKey(alias, password);
                    if (key instanceof ContainerPrivateKey) {
                        key = ((ContainerPrivateKey) key).getKey();
                        if (key == null) {
                            throw new UnrecoverableKeyException("The password of key container " + alias + " is needed.");
                        }
                    }
                    keys.setKeyEntry(alias, key, copyPassword, keyStore.getCertificateChain(alias));
                }
                jsse.init(keys, copyPassword);
            } catch (IOException | java.security.cert.CertificateException e) {
                throw new KeyStoreException(e);
            }
        }

        @Override
        protected void engineInit(ManagerFactoryParameters spec) throws InvalidAlgorithmParameterException {
            throw new InvalidAlgorithmParameterException("Only a key store and password are supported.");
        }

        @Override
        protected KeyManager[] engineGetKeyManagers() {
            return jsse.getKeyManagers();
        }
    }
}
