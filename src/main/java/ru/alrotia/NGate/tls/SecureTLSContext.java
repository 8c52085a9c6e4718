/*
 * Builds the TLS setup that a VPN session connects with. createSSLContext opens the key container
 * through the "JCSP" key store and loads the "ROOT" certificate store as trust. It then
 * initialises a "GostTLS" context and keeps the first trust manager for callers.
 * createProtectedSocket goes through ProtectedSocketFactory, whose layer step binds a plain
 * socket, excludes it from the tunnel, connects it and only then wraps it in TLS. The handshake
 * and the host-name check come after that, and the socket is closed if either fails. The context
 * field is read only by protect, which does nothing unless that context is a VpnService.
 */
package ru.alrotia.NGate.tls;

import android.content.Context;
import android.net.VpnService;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URI;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import ru.CryptoPro.JCP.KeyStore.NoSuchCarrierException;
import ru.CryptoPro.JCP.KeyStore.StoreInputStream;
import ru.alrotia.NGate.tools.log.Logger;

/**
 * TLS context of a VPN session: the client key from a key container (if any) and the trust store of root
 * certificates, over the provider's TLS ("GostTLS" of "JTLS", which takes the GOST cipher-suite names). Sockets it
 * makes are kept out of the tunnel with VpnService.protect when the context is the VPN service.
 */
public class SecureTLSContext {
    /**
     * Read only by protect; when this is not a VpnService, no socket is excluded from the tunnel.
     */
    private final Context context;
    /**
     * Supplies the provider's socket factory that ProtectedSocketFactory wraps on each call.
     */
    private final SSLContext sslContext;
    /**
     * The first trust manager of the factory, returned as is by getTrustManager.
     */
    private final X509TrustManager trustManager;

    private SecureTLSContext(Context context, SSLContext sslContext, X509TrustManager trustManager) {
        this.context = context;
        this.sslContext = sslContext;
        this.trustManager = trustManager;
    }

    /**
     * A context that authenticates the client with the key of the container keyAlias of the key store type.
     */
    public static SecureTLSContext createSSLContext(Context context, String keyStoreType, String keyAlias, char[] keyPassword)
            throws GeneralSecurityException, IOException, UnavailableKeyException {
        Logger.d("SecureTLSContext, opening key container " + keyAlias + " of " + keyStoreType + "...");
        KeyStore keyStore;
        try {
            // An unknown store type or an absent carrier shows up as a KeyStoreException here or
            // an IOException on load. Both are rethrown below as NoSuchCarrierException with the
            // cause attached.
            keyStore = KeyStore.getInstance(keyStoreType, "JCSP");
            // StoreInputStream names the container by alias, and no password is given for the
            // load. The key password is passed later to the key manager factory.
            keyStore.load(new StoreInputStream(keyAlias), null);
        } catch (KeyStoreException | IOException e) {
            // initCause returns Throwable, so the result is cast back to keep the thrown type
            // specific.
            throw (NoSuchCarrierException) new NoSuchCarrierException("Key carrier " + keyStoreType + " not found.").initCause(e);
        }
        // The alias and its certificate must both exist, so a container without a certificate is
        // refused here, before any TLS object is built.
        if (!keyStore.containsAlias(keyAlias) || keyStore.getCertificate(keyAlias) == null) {
            throw new UnavailableKeyException("Key container " + keyAlias + " or its certificate not found.");
        }
        // A fresh trust store is loaded for every context this method makes.
        return createSSLContext(context, keyStore, keyPassword, createTrustStore());
    }

    /**
     * A context with the keys of the key store (none when it is null) and the trust store.
     */
    public static SecureTLSContext createSSLContext(Context context, KeyStore keyStore, char[] keyPassword, KeyStore trustStore)
            throws GeneralSecurityException {
        // Stays null when keyStore is null, and the init call below then gets null for key
        // managers.
        KeyManagerFactory keyManagerFactory = null;
        if (keyStore != null) {
            // The "GostX509" factory of "JTLS" reads the keys of the store, and keyPassword
            // unlocks them.
            keyManagerFactory = KeyManagerFactory.getInstance("GostX509", "JTLS");
            keyManagerFactory.init(keyStore, keyPassword);
        }
        // Trust uses the platform's default algorithm, fed with the given trust store rather than
        // a provider-specific one.
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init(trustStore);
        TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
        SSLContext sslContext = SSLContext.getInstance("GostTLS", "JTLS");
        // A null SecureRandom lets the provider use its own default source of randomness.
        sslContext.init(keyManagerFactory == null ? null : keyManagerFactory.getKeyManagers(), trustManagers, null);
        // Only the first trust manager is kept, and it is cast to X509TrustManager, so the factory
        // must place an X509 one first or a ClassCastException follows.
        return new SecureTLSContext(context, sslContext, (X509TrustManager) trustManagers[0]);
    }

    /**
     * The store of trusted root certificates.
     */
    public static KeyStore createTrustStore() throws GeneralSecurityException, IOException {
        // The provider's "CertStore" type, opened on the "ROOT" store; no password is given for
        // the load.
        KeyStore trustStore = KeyStore.getInstance("CertStore", "JCSP");
        trustStore.load(new StoreInputStream("ROOT"), null);
        return trustStore;
    }

    public TrustManager getTrustManager() {
        return trustManager;
    }

    /**
     * Client sockets of this context, protected from the tunnel.
     */
    public SSLSocketFactory createProtectedSSLSocketFactory() {
        // Each call makes a new wrapper around the same context's socket factory.
        return new ProtectedSocketFactory(sslContext.getSocketFactory());
    }

    /**
     * A TLS socket connected to the server's host and port (443 by default), handshake done.
     */
    public SSLSocket createProtectedSocket(URI server) throws IOException {
        // A URI without a parsable authority has a null host, and this stops it before a socket is
        // made.
        if (server.getHost() == null) {
            throw new MalformedURLException("No host in " + server + ".");
        }
        // getPort gives -1 when the URI has no port, so 443 is used; a URI ending in :8443
        // connects to 8443.
        int port = server.getPort() == -1 ? 443 : server.getPort();
        // Goes through layer, so the socket is protected and connected before TLS wraps it.
        SSLSocket socket = (SSLSocket) createProtectedSSLSocketFactory().createSocket(server.getHost(), port);
        try {
            // Runs the handshake now, so that handshake errors surface here and the host check
            // below sees a finished session.
            socket.startHandshake();
            // The platform's default HTTPS host-name verifier matches the host against the
            // certificate of the session.
            if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(server.getHost(), socket.getSession())) {
                throw new SSLPeerUnverifiedException("Certificate does not match " + server.getHost() + ".");
            }
        } catch (IOException e) {
            // Closing on any IOException, including the one from a failed host check, leaves no
            // half-open socket behind; the same exception is then rethrown.
            socket.close();
            throw e;
        }
        return socket;
    }

    private void protect(Socket socket) throws IOException {
        // VpnService.protect sends the socket's traffic straight to the underlying network instead
        // of into the tunnel. A false result is turned into an IOException so the connection does
        // not go ahead unprotected.
        if (context instanceof VpnService && !((VpnService) context).protect(socket)) {
            throw new IOException("The socket cannot be protected from the tunnel.");
        }
    }

    /**
     * Protects each plain socket before TLS goes over it; sockets it opens itself are protected before they connect.
     */
    private class ProtectedSocketFactory extends SSLSocketFactory {
        /**
         * The provider's TLS factory, which does the TLS work; this wrapper only adds protection.
         */
        private final SSLSocketFactory tls;

        ProtectedSocketFactory(SSLSocketFactory tls) {
            this.tls = tls;
        }

        @Override
        public String[] getDefaultCipherSuites() {
            return tls.getDefaultCipherSuites();
        }

        @Override
        public String[] getSupportedCipherSuites() {
            return tls.getSupportedCipherSuites();
        }

        @Override
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
            // If protect throws, the caller's socket is left open for the caller to close.
            protect(socket);
            return tls.createSocket(socket, host, port, autoClose);
        }

        @Override
        public Socket createSocket(String host, int port) throws IOException {
            // All four address forms end in layer, and a null local address lets the system choose
            // one.
            return layer(new InetSocketAddress(host, port), null);
        }

        @Override
        public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
            return layer(new InetSocketAddress(host, port), new InetSocketAddress(localHost, localPort));
        }

        @Override
        public Socket createSocket(InetAddress host, int port) throws IOException {
            return layer(new InetSocketAddress(host, port), null);
        }

        @Override
        public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
            return layer(new InetSocketAddress(address, port), new InetSocketAddress(localAddress, localPort));
        }

        /**
         * Steps run as bind, protect, connect: protection has to be in place before the connection
         * opens so that its packets bypass the tunnel.
         */
        private Socket layer(InetSocketAddress server, InetSocketAddress local) throws IOException {
            Socket socket = new Socket();
            try {
                // bind(null) takes an ephemeral port and a local address chosen by the system.
                socket.bind(local);
                protect(socket);
                socket.connect(server);
                // With autoClose set to true, closing the TLS socket also closes this plain one.
                // getHostString gives the name as given, or the literal address, without a reverse
                // lookup.
                return tls.createSocket(socket, server.getHostString(), server.getPort(), true);
            } catch (IOException e) {
                // Any failure in bind, protect, connect or wrapping closes the plain socket before
                // rethrowing.
                socket.close();
                throw e;
            }
        }
    }
}
