// Stand-in for the crypto provider SDK's TLS client sockets: JSSE sockets that accept the GOST cipher-suite names.
// Each GOST name is mapped to JSSE suites a JSSE server with an EC (or RSA) key supports by default; the socket
// reports the names it was given, so clients that ask for GOST suites (OkHttp's ConnectionSpec) accept it. With
// the registry value tls_client_support_foreign_cipher_suites = 0 (CAPISupport) only GOST names are offered.
package ru.CryptoPro.ssl;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HandshakeCompletedListener;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import ru.CryptoPro.JCSP.MSCAPI.CAPISupport;

public class GostSocketFactory extends SSLSocketFactory {
    private static final String ECDHE = "TLS_ECDHE_ECDSA_WITH_";
    private static final String ECDHE_RSA = "TLS_ECDHE_RSA_WITH_";
    /**
     * Each GOST name stands for JSSE suites, so no GOST cipher runs here, unlike the SDK's
     * sockets: TLS_GOSTR341112_256_WITH_MAGMA_MGM_S goes to JSSE as TLS_AES_128_GCM_SHA256, and
     * TLS_CIPHER_2001 as the ECDHE_ECDSA and ECDHE_RSA AES_128_CBC_SHA256 suites.
     */
    private static final Map<String, List<String>> SUITES = Map.of(
            "TLS_GOSTR341112_256_WITH_KUZNYECHIK_MGM_L", List.of("TLS_AES_256_GCM_SHA384"),
            "TLS_GOSTR341112_256_WITH_KUZNYECHIK_MGM_S", List.of("TLS_AES_128_GCM_SHA256"),
            "TLS_GOSTR341112_256_WITH_MAGMA_MGM_L", List.of("TLS_CHACHA20_POLY1305_SHA256"),
            "TLS_GOSTR341112_256_WITH_MAGMA_MGM_S", List.of("TLS_AES_128_GCM_SHA256"),
            "TLS_GOSTR341112_256_WITH_KUZNYECHIK_CTR_OMAC", List.of(ECDHE + "AES_256_GCM_SHA384", ECDHE_RSA + "AES_256_GCM_SHA384"),
            "TLS_GOSTR341112_256_WITH_MAGMA_CTR_OMAC", List.of(ECDHE + "AES_128_GCM_SHA256", ECDHE_RSA + "AES_128_GCM_SHA256"),
            "TLS_CIPHER_2012_IANA", List.of(ECDHE + "CHACHA20_POLY1305_SHA256", ECDHE_RSA + "CHACHA20_POLY1305_SHA256"),
            "TLS_CIPHER_2012", List.of(ECDHE + "AES_256_CBC_SHA384", ECDHE_RSA + "AES_256_CBC_SHA384"),
            "TLS_CIPHER_2001", List.of(ECDHE + "AES_128_CBC_SHA256", ECDHE_RSA + "AES_128_CBC_SHA256"));

    private final SSLSocketFactory jsse;

    public GostSocketFactory(SSLSocketFactory jsse) {
        this.jsse = jsse;
    }

    /**
     * The setting is read again on each call, so a changed registry value reaches later sockets
     * and later setEnabledCipherSuites calls; no value, or no context yet, reads as 1 (foreign
     * suites allowed).
     */
    private static boolean foreignSuites() {
        return CAPISupport.supportRegistryGetLong("\\config\\Parameters\\tls_client_support_foreign_cipher_suites", 1) != 0;
    }

    /**
     * The GOST names whose suites the JSSE list holds, then (if foreign suites are allowed) the JSSE names.
     */
    private static String[] withGostNames(String[] jsseSuites) {
        Set<String> names = new LinkedHashSet<>();
        List<String> available = Arrays.asList(jsseSuites);
        for (Map.Entry<String, List<String>> suite : SUITES.entrySet()) {
            if (suite.getValue().stream().anyMatch(available::contains)) {
                names.add(suite.getKey());
            }
        }
        if (foreignSuites()) {
            names.addAll(available);
        }
        return names.toArray(new String[0]);
    }

    /**
     * GOST names become their JSSE suites; other names pass if they stand for a GOST name or foreign suites are
     * allowed.
     */
    private static String[] toJsse(String[] suites, String[] supported) {
        Set<String> jsseSuites = new LinkedHashSet<>();
        boolean foreign = foreignSuites();
        for (String suite : suites) {
            if (SUITES.containsKey(suite)) {
                jsseSuites.addAll(SUITES.get(suite));
            } else if (foreign || SUITES.values().stream().anyMatch(targets -> targets.contains(suite))) {
                jsseSuites.add(suite);
            }
        }
        jsseSuites.retainAll(Arrays.asList(supported));
        return jsseSuites.toArray(new String[0]);
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return withGostNames(jsse.getDefaultCipherSuites());
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return withGostNames(jsse.getSupportedCipherSuites());
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        return new GostSocket((SSLSocket) jsse.createSocket(socket, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return new GostSocket((SSLSocket) jsse.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return new GostSocket((SSLSocket) jsse.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return new GostSocket((SSLSocket) jsse.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return new GostSocket((SSLSocket) jsse.createSocket(address, port, localAddress, localPort));
    }

    /**
     * A JSSE socket that takes GOST suite names; everything else goes to the JSSE socket as it is.
     */
    static class GostSocket extends SSLSocket {
        private final SSLSocket s;
        private String[] enabledSuites;

        GostSocket(SSLSocket socket) {
            s = socket;
            // With foreign suites off, the JSSE socket keeps only suites that some GOST name maps
            // to; with them on, its enabled suites stay, and a GOST name with one enabled suite
            // also enables its other supported ones, e.g. the ECDHE_RSA partner of an enabled
            // ECDHE_ECDSA suite.
            s.setEnabledCipherSuites(toJsse(withGostNames(s.getEnabledCipherSuites()), s.getSupportedCipherSuites()));
            enabledSuites = withGostNames(s.getEnabledCipherSuites());
        }

        @Override
        public String[] getSupportedCipherSuites() {
            return withGostNames(s.getSupportedCipherSuites());
        }

        @Override
        public String[] getEnabledCipherSuites() {
            return enabledSuites.clone();
        }

        @Override
        public void setEnabledCipherSuites(String[] suites) {
            s.setEnabledCipherSuites(toJsse(suites, s.getSupportedCipherSuites()));
            enabledSuites = suites.clone();
        }

        @Override
        public SSLParameters getSSLParameters() {
            // These parameters come straight from the JSSE socket, so their cipher suites are JSSE
            // names, not the GOST names getEnabledCipherSuites returns.
            return s.getSSLParameters();
        }

        @Override
        public void setSSLParameters(SSLParameters params) {
            if (params.getCipherSuites() != null) {
                params.setCipherSuites(toJsse(params.getCipherSuites(), s.getSupportedCipherSuites()));
            }
            s.setSSLParameters(params);
        }

        // The rest is plain delegation to the JSSE socket.
        @Override public String[] getSupportedProtocols() { return s.getSupportedProtocols(); }
        @Override public String[] getEnabledProtocols() { return s.getEnabledProtocols(); }
        @Override public void setEnabledProtocols(String[] protocols) { s.setEnabledProtocols(protocols); }
        /**
         * The session reports the JSSE suite actually negotiated, e.g. TLS_AES_128_GCM_SHA256, not
         * a GOST name as the SDK's session would.
         */
        @Override public SSLSession getSession() { return s.getSession(); }
        @Override public SSLSession getHandshakeSession() { return s.getHandshakeSession(); }
        @Override public void addHandshakeCompletedListener(HandshakeCompletedListener listener) { s.addHandshakeCompletedListener(listener); }
        @Override public void removeHandshakeCompletedListener(HandshakeCompletedListener listener) { s.removeHandshakeCompletedListener(listener); }
        @Override public void startHandshake() throws IOException { s.startHandshake(); }
        @Override public void setUseClientMode(boolean mode) { s.setUseClientMode(mode); }
        @Override public boolean getUseClientMode() { return s.getUseClientMode(); }
        @Override public void setNeedClientAuth(boolean need) { s.setNeedClientAuth(need); }
        @Override public boolean getNeedClientAuth() { return s.getNeedClientAuth(); }
        @Override public void setWantClientAuth(boolean want) { s.setWantClientAuth(want); }
        @Override public boolean getWantClientAuth() { return s.getWantClientAuth(); }
        @Override public void setEnableSessionCreation(boolean flag) { s.setEnableSessionCreation(flag); }
        @Override public boolean getEnableSessionCreation() { return s.getEnableSessionCreation(); }
        @Override public String getApplicationProtocol() { return s.getApplicationProtocol(); }
        @Override public String getHandshakeApplicationProtocol() { return s.getHandshakeApplicationProtocol(); }
        @Override public void connect(SocketAddress endpoint) throws IOException { s.connect(endpoint); }
        @Override public void connect(SocketAddress endpoint, int timeout) throws IOException { s.connect(endpoint, timeout); }
        @Override public void bind(SocketAddress bindpoint) throws IOException { s.bind(bindpoint); }
        @Override public InetAddress getInetAddress() { return s.getInetAddress(); }
        @Override public InetAddress getLocalAddress() { return s.getLocalAddress(); }
        @Override public int getPort() { return s.getPort(); }
        @Override public int getLocalPort() { return s.getLocalPort(); }
        @Override public SocketAddress getRemoteSocketAddress() { return s.getRemoteSocketAddress(); }
        @Override public SocketAddress getLocalSocketAddress() { return s.getLocalSocketAddress(); }
        @Override public InputStream getInputStream() throws IOException { return s.getInputStream(); }
        @Override public OutputStream getOutputStream() throws IOException { return s.getOutputStream(); }
        @Override public void setTcpNoDelay(boolean on) throws SocketException { s.setTcpNoDelay(on); }
        @Override public boolean getTcpNoDelay() throws SocketException { return s.getTcpNoDelay(); }
        @Override public void setSoLinger(boolean on, int linger) throws SocketException { s.setSoLinger(on, linger); }
        @Override public int getSoLinger() throws SocketException { return s.getSoLinger(); }
        @Override public void setSoTimeout(int timeout) throws SocketException { s.setSoTimeout(timeout); }
        @Override public int getSoTimeout() throws SocketException { return s.getSoTimeout(); }
        @Override public void setSendBufferSize(int size) throws SocketException { s.setSendBufferSize(size); }
        @Override public int getSendBufferSize() throws SocketException { return s.getSendBufferSize(); }
        @Override public void setReceiveBufferSize(int size) throws SocketException { s.setReceiveBufferSize(size); }
        @Override public int getReceiveBufferSize() throws SocketException { return s.getReceiveBufferSize(); }
        @Override public void setKeepAlive(boolean on) throws SocketException { s.setKeepAlive(on); }
        @Override public boolean getKeepAlive() throws SocketException { return s.getKeepAlive(); }
        @Override public void setReuseAddress(boolean on) throws SocketException { s.setReuseAddress(on); }
        @Override public boolean getReuseAddress() throws SocketException { return s.getReuseAddress(); }
        @Override public void close() throws IOException { s.close(); }
        @Override public void shutdownInput() throws IOException { s.shutdownInput(); }
        @Override public void shutdownOutput() throws IOException { s.shutdownOutput(); }
        @Override public boolean isConnected() { return s.isConnected(); }
        @Override public boolean isBound() { return s.isBound(); }
        @Override public boolean isClosed() { return s.isClosed(); }
        @Override public boolean isInputShutdown() { return s.isInputShutdown(); }
        @Override public boolean isOutputShutdown() { return s.isOutputShutdown(); }
        @Override public String toString() { return "GOST names over " + s; }
    }
}
