// Stand-in for the VPN gateway the client logs in to and tunnels through (https://<host>[:port]/, a server that can't
// be had here). One TLS port (the crypto stand-in's "JTLS" over JSSE, an EC certificate of its own root with the host
// names as subjectAltName; client certificates are asked for, not required) serves:
//   GET|POST /ng_login_and_cln_tunnels      login from its user list (form username/password, or a client certificate
//                                           whose CN is a listed user, or both, as "auth" says) -> 200 with
//                                           Set-Cookie nginxauth=<token> and the tunnel settings (JSON) built from its
//                                           configuration; 400 when a certificate is missing, 401 with
//                                           X-NG-Request-Password: 1 when the login is missing or wrong, 302 with a
//                                           session cookie and ngExtraAuthMessage for users with a one-time password,
//                                           403 for users in "denied"; X-NG-ClientRecommendedVersion/ClientUpdateURL
//                                           (and X-NG-Auth-Error-Code 13 below the minimum) from the User-Agent version
//   POST /ng_extra_auth_and_cln_tunnels     the one-time password (form password) of the 302's session -> as login
//   GET  /ng_refresh_tunnel_session         a live session's cookie -> 200 with a new cookie; else 401
//   GET  /ng_tunnel_logout                  ends the session
//   GET  /tunnel (WebSocket upgrade)        one IP packet per binary frame; ICMP echo requests are answered through
//                                           the tunnel (addresses swapped, type 0, checksums recomputed); pings ponged
// The host name is not looked at: runs point the gateway's name at this machine (e.g. -Djdk.net.hosts.file).
// Configuration (java.util.Properties, every key optional): port (443), users (login:password[:otp],...; "test:test"),
// auth (login|cert|both), denied (logins), hostNames (subjectAltNames), tunnel.clientAddress, tunnel.netmask,
// tunnel.dns, tunnel.searchDomains, tunnel.domainName, tunnel.mtu, tunnel.subnets (network/mask,...),
// tunnel.openPage, client.recommendedVersion, client.minimumVersion, client.updateURL, client.ca (file of a further CA
// whose client certificates count), root.out (file the root certificate is written to, DER).
// Start in-process with GatewayServer.start(properties) (port 0: any free port), or:
//   java -cp <classes>:<bcprov>:<bcpkix>:<bcutil> standin.gateway.GatewayServer [config.properties]
package standin.gateway;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.ECGenParameterSpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

public class GatewayServer {
    private static final String TUNNEL_PATH = "/tunnel";
    private static final String WEBSOCKET_GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";
    private static final long YEAR = 365L * 24 * 60 * 60 * 1000;
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Properties config;
    private final KeyPair rootKeys;
    private final X509Certificate root;
    private final SSLServerSocket serverSocket;
    private final Map<String, String[]> users = new LinkedHashMap<>();
    /** Logged-in sessions and sessions waiting for their one-time password: token -> login. */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> pending = new ConcurrentHashMap<>();
    private final Set<Socket> tunnels = ConcurrentHashMap.newKeySet();
    private final Map<String, AtomicInteger> requests = new ConcurrentHashMap<>();

    private GatewayServer(Properties config) throws Exception {
        this.config = config;
        for (String user : config.getProperty("users", "test:test").split(",")) {
            String[] fields = user.trim().split(":");
            users.put(fields[0], fields);
        }
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(new ECGenParameterSpec("secp256r1"));
        rootKeys = generator.generateKeyPair();
        X500Name rootName = new X500Name("CN=Gateway stand-in root,O=Test");
        root = sign(new JcaX509v3CertificateBuilder(rootName, BigInteger.ONE, new Date(),
                new Date(System.currentTimeMillis() + 10 * YEAR), rootName, rootKeys.getPublic())
                .addExtension(Extension.basicConstraints, true, new BasicConstraints(true)));
        KeyPair serverKeys = generator.generateKeyPair();
        List<GeneralName> names = new ArrayList<>();
        for (String host : config.getProperty("hostNames", "ng-test.example").split(",")) {
            names.add(new GeneralName(GeneralName.dNSName, host.trim()));
        }
        X509Certificate server = sign(new JcaX509v3CertificateBuilder(rootName, BigInteger.TWO, new Date(),
                new Date(System.currentTimeMillis() + YEAR), new X500Name("CN=Gateway stand-in,O=Test"), serverKeys.getPublic())
                .addExtension(Extension.subjectAlternativeName, false, new GeneralNames(names.toArray(new GeneralName[0]))));

        char[] password = "gateway".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(null, null);
        keys.setKeyEntry("gateway", serverKeys.getPrivate(), password, new X509Certificate[]{server, root});
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        trusted.load(null, null);
        trusted.setCertificateEntry("root", root);
        String clientCa = config.getProperty("client.ca");
        if (clientCa != null) {
            try (InputStream in = new FileInputStream(clientCa)) {
                trusted.setCertificateEntry("client-ca", CertificateFactory.getInstance("X.509").generateCertificate(in));
            }
        }
        ru.CryptoPro.ssl.Provider tls = new ru.CryptoPro.ssl.Provider();
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("GostX509", tls);
        keyManagers.init(keys, password);
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(trusted);
        SSLContext context = SSLContext.getInstance("GostTLS", tls);
        context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        serverSocket = (SSLServerSocket) context.getServerSocketFactory()
                .createServerSocket(Integer.parseInt(config.getProperty("port", "443")));
        serverSocket.setWantClientAuth(true);
        if (config.getProperty("root.out") != null) {
            Files.write(Paths.get(config.getProperty("root.out")), root.getEncoded());
        }
        Thread acceptor = new Thread(this::accept, "gateway-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public static GatewayServer start(Properties config) throws Exception {
        return new GatewayServer(config);
    }

    public static void main(String[] args) throws Exception {
        Properties config = new Properties();
        if (args.length > 0) {
            try (InputStream in = new FileInputStream(args[0])) {
                config.load(in);
            }
        }
        GatewayServer gateway = start(config);
        System.out.println("Gateway stand-in listening on port " + gateway.getPort());
        Thread.currentThread().join();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public X509Certificate getRootCertificate() {
        return root;
    }

    /** How many requests came for the path. */
    public int requests(String path) {
        return requests.getOrDefault(path, new AtomicInteger()).get();
    }

    /** A client certificate for the key, issued by the gateway's root. */
    public X509Certificate issue(PublicKey key, String commonName) throws Exception {
        return sign(new JcaX509v3CertificateBuilder(new X500Name("CN=Gateway stand-in root,O=Test"),
                BigInteger.valueOf(RANDOM.nextInt() & 0x7fffffff), new Date(System.currentTimeMillis() - 60000),
                new Date(System.currentTimeMillis() + YEAR), new X500Name("CN=" + commonName), key));
    }

    /** Closes every tunnel; the sessions stay, so clients may refresh them. */
    public void dropTunnels() {
        for (Socket tunnel : tunnels) {
            close(tunnel);
        }
    }

    public void stop() {
        close(serverSocket);
        dropTunnels();
    }

    private X509Certificate sign(X509v3CertificateBuilder builder) throws Exception {
        byte[] der = builder.build(new JcaContentSignerBuilder("SHA256withECDSA").build(rootKeys.getPrivate())).getEncoded();
        return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
    }

    private void accept() {
        while (!serverSocket.isClosed()) {
            try {
                SSLSocket socket = (SSLSocket) serverSocket.accept();
                Thread connection = new Thread(() -> serve(socket), "gateway-connection");
                connection.setDaemon(true);
                connection.start();
            } catch (IOException e) {
                // the server socket is closed
            }
        }
    }

    private static void close(java.io.Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    /** One request per connection (Connection: close), or a tunnel until either side closes it. */
    private void serve(SSLSocket socket) {
        try (socket) {
            InputStream in = new BufferedInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            Request request = Request.read(in);
            if (request == null) {
                return;
            }
            requests.computeIfAbsent(request.path, path -> new AtomicInteger()).incrementAndGet();
            if (TUNNEL_PATH.equals(request.path) && "websocket".equalsIgnoreCase(request.header("upgrade"))) {
                tunnel(socket, request, in, out);
                return;
            }
            Response response;
            switch (request.path) {
                case "/ng_login_and_cln_tunnels":
                    response = login(socket, request, request.form().get("username"), request.form().get("password"));
                    break;
                case "/ng_extra_auth_and_cln_tunnels":
                    String user = pending.remove(request.cookie());
                    String[] entry = user == null ? null : users.get(user);
                    response = entry != null && entry.length > 2 && entry[2].equals(request.form().get("password"))
                            ? grant(socket, request, user) : new Response(401).header("X-NG-Request-Password", "1");
                    break;
                case "/ng_refresh_tunnel_session":
                    user = sessions.remove(request.cookie());
                    response = user == null ? new Response(401) : new Response(200).cookie(newSession(sessions, user));
                    break;
                case "/ng_tunnel_logout":
                    sessions.remove(request.cookie());
                    response = new Response(200).cookie("");
                    break;
                default:
                    response = new Response(404).cookie("");
            }
            response.write(out);
        } catch (IOException e) {
            // the client went away
        }
    }

    private Response login(SSLSocket socket, Request request, String login, String password) {
        Response response = versionHeaders(request);
        if (response.code != 200) {
            return response;
        }
        String auth = config.getProperty("auth", "login");
        String certificateUser = certificateUser(socket);
        if (!auth.equals("login") && certificateUser == null) {
            return response.code(400);
        }
        String user = certificateUser;
        if (!auth.equals("cert")) {
            String[] entry = login == null ? null : users.get(login);
            if (entry == null || entry.length < 2 || !entry[1].equals(password) || (user != null && !user.equals(login))) {
                return response.code(401).header("X-NG-Request-Password", "1");
            }
            user = login;
        }
        if (users.get(user).length > 2) {
            return response.code(302).cookie(newSession(pending, user))
                    .header("Set-Cookie", "ngExtraAuthMessage=" + URLEncoder.encode("One-time password for " + user,
                            StandardCharsets.UTF_8).replace("+", "%20") + "; Path=/; Secure");
        }
        return grant(socket, request, user);
    }

    /** 403 for denied users, otherwise a session and its tunnel settings. */
    private Response grant(SSLSocket socket, Request request, String user) {
        Response response = versionHeaders(request);
        if (Arrays.asList(config.getProperty("denied", "").split(",")).contains(user)) {
            return response.code(403).cookie("");
        }
        response.cookie(newSession(sessions, user));
        response.body = settings(request.header("host"), socket.getLocalAddress()).getBytes(StandardCharsets.UTF_8);
        return response;
    }

    private static String newSession(Map<String, String> sessions, String user) {
        String token = new BigInteger(128, RANDOM).toString(16);
        sessions.put(token, user);
        return token;
    }

    /** The CN of a verified client certificate when it names a listed user. */
    private String certificateUser(SSLSocket socket) {
        try {
            X509Certificate certificate = (X509Certificate) socket.getSession().getPeerCertificates()[0];
            for (Rdn rdn : new LdapName(certificate.getSubjectX500Principal().getName()).getRdns()) {
                if (rdn.getType().equalsIgnoreCase("CN") && users.containsKey(String.valueOf(rdn.getValue()))) {
                    return String.valueOf(rdn.getValue());
                }
            }
        } catch (SSLPeerUnverifiedException | javax.naming.InvalidNameException e) {
            // no certificate
        }
        return null;
    }

    /** 200 with the update headers the client's version calls for, or 401 with error code 13 below the minimum. */
    private Response versionHeaders(Request request) {
        Response response = new Response(200);
        String recommended = config.getProperty("client.recommendedVersion", config.getProperty("client.minimumVersion"));
        // the client's own product token is the last one before its "(comment)"
        Matcher version = Pattern.compile("\\S+/(\\S+)").matcher(request.header("user-agent") == null ? "" : request.header("user-agent"));
        String client = null;
        while (version.find()) {
            client = version.group(1);
        }
        if (recommended != null && client != null && older(client, recommended)) {
            response.header("X-NG-ClientRecommendedVersion", recommended)
                    .header("X-NG-ClientUpdateURL", config.getProperty("client.updateURL", ""));
            String minimum = config.getProperty("client.minimumVersion");
            if (minimum != null && older(client, minimum)) {
                response.code(401).header("X-NG-Auth-Error-Code", "13");
            }
        }
        return response;
    }

    private static boolean older(String version, String than) {
        String[] a = version.split("\\."), b = than.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length && a[i].matches("\\d{1,18}") ? Long.parseLong(a[i]) : 0;
            long y = i < b.length && b[i].matches("\\d{1,18}") ? Long.parseLong(b[i]) : 0;
            if (x != y) {
                return x < y;
            }
        }
        return false;
    }

    private String settings(String host, InetAddress gatewayAddress) {
        StringBuilder subnets = new StringBuilder();
        for (String subnet : config.getProperty("tunnel.subnets", "10.8.0.0/255.255.255.0").split(",")) {
            String[] parts = subnet.trim().split("/");
            subnets.append(subnets.length() == 0 ? "" : ",")
                    .append("{\"Network\":").append(quote(parts[0])).append(",\"Netmask\":").append(quote(parts[1])).append('}');
        }
        String page = config.getProperty("tunnel.openPage", "");
        return "{\"IPTunnels\":[{\"Name\":\"t1\",\"ClientAddress\":" + quote(config.getProperty("tunnel.clientAddress", "10.8.0.2"))
                + ",\"Netmask\":" + quote(config.getProperty("tunnel.netmask", "255.255.255.0"))
                + ",\"DNSs\":" + list(config.getProperty("tunnel.dns", "10.8.0.1"))
                + ",\"SearchDomains\":" + list(config.getProperty("tunnel.searchDomains", ""))
                + ",\"DomainName\":" + quote(config.getProperty("tunnel.domainName", ""))
                + ",\"MTU\":" + Integer.parseInt(config.getProperty("tunnel.mtu", "1400"))
                + ",\"Subnets\":[" + subnets + "],\"RemoteURI\":" + quote("wss://" + host + TUNNEL_PATH)
                + (page.isEmpty() ? "" : ",\"OnTunnelUp\":{\"OpenWebPageURL\":" + quote(page) + "}")
                + "}],\"GateAddresses\":[" + quote(gatewayAddress.getHostAddress()) + "]}";
    }

    private static String list(String values) {
        StringBuilder json = new StringBuilder("[");
        for (String value : values.split(",")) {
            if (!value.trim().isEmpty()) {
                json.append(json.length() == 1 ? "" : ",").append(quote(value.trim()));
            }
        }
        return json.append(']').toString();
    }

    private static String quote(String value) {
        return '"' + value.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    //################ tunnel ############################

    private void tunnel(SSLSocket socket, Request request, InputStream in, OutputStream out) throws IOException {
        String key = request.header("sec-websocket-key");
        if (key == null || !sessions.containsKey(request.cookie())) {
            new Response(401).write(out);
            return;
        }
        String accept;
        try {
            accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key.trim() + WEBSOCKET_GUID).getBytes(StandardCharsets.US_ASCII)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.flush();
        tunnels.add(socket);
        try {
            while (true) {
                int head = in.read();
                if (head < 0) {
                    return;
                }
                int second = (int) read(in, 1);
                long length = second & 0x7f;
                length = length == 126 ? read(in, 2) : length == 127 ? read(in, 8) : length;
                byte[] mask = (second & 0x80) != 0 ? in.readNBytes(4) : null;
                byte[] payload = in.readNBytes((int) length);
                for (int i = 0; mask != null && i < payload.length; i++) {
                    payload[i] ^= mask[i % 4];
                }
                int opcode = head & 0x0f;
                if (opcode == 8) {
                    frame(out, 8, payload);
                    return;
                }
                byte[] answer = opcode == 9 ? payload : opcode == 2 ? echoReply(payload) : null;
                if (answer != null) {
                    frame(out, opcode == 9 ? 10 : 2, answer);
                }
            }
        } catch (SocketException e) {
            // dropped
        } finally {
            tunnels.remove(socket);
        }
    }

    private static long read(InputStream in, int bytes) throws IOException {
        long value = 0;
        for (int i = 0; i < bytes; i++) {
            int b = in.read();
            if (b < 0) {
                throw new IOException("Truncated frame.");
            }
            value = value << 8 | b;
        }
        return value;
    }

    private static void frame(OutputStream out, int opcode, byte[] payload) throws IOException {
        synchronized (out) {
            out.write(0x80 | opcode);
            if (payload.length < 126) {
                out.write(payload.length);
            } else {
                out.write(126);
                out.write(payload.length >> 8);
                out.write(payload.length);
            }
            out.write(payload);
            out.flush();
        }
    }

    /** The echo reply to an IPv4 ICMP echo request; null for any other packet. */
    private static byte[] echoReply(byte[] packet) {
        if (packet.length < 28 || (packet[0] & 0xf0) != 0x40 || packet[9] != 1) {
            return null;
        }
        int headerLength = (packet[0] & 0x0f) * 4;
        int total = (packet[2] & 0xff) << 8 | packet[3] & 0xff;
        if (total > packet.length || total < headerLength + 8 || packet[headerLength] != 8) {
            return null;
        }
        byte[] reply = Arrays.copyOf(packet, total);
        System.arraycopy(packet, 12, reply, 16, 4);
        System.arraycopy(packet, 16, reply, 12, 4);
        reply[8] = 64;
        reply[headerLength] = 0;
        checksum(reply, headerLength, total, headerLength + 2);
        checksum(reply, 0, headerLength, 10);
        return reply;
    }

    /** The Internet checksum (RFC 1071) of bytes from..to, written at "at". */
    private static void checksum(byte[] bytes, int from, int to, int at) {
        bytes[at] = 0;
        bytes[at + 1] = 0;
        int sum = 0;
        for (int i = from; i < to; i += 2) {
            sum += (bytes[i] & 0xff) << 8 | (i + 1 < to ? bytes[i + 1] & 0xff : 0);
        }
        while (sum >> 16 != 0) {
            sum = (sum & 0xffff) + (sum >>> 16);
        }
        bytes[at] = (byte) (~sum >> 8);
        bytes[at + 1] = (byte) ~sum;
    }

    //################ HTTP ############################

    private static class Request {
        String path;
        final Map<String, String> headers = new LinkedHashMap<>();
        byte[] body = new byte[0];

        static Request read(InputStream in) throws IOException {
            String line = line(in);
            if (line == null || line.isEmpty()) {
                return null;
            }
            Request request = new Request();
            String[] parts = line.split(" ");
            request.path = parts.length > 1 ? parts[1].split("\\?")[0] : "/";
            while ((line = line(in)) != null && !line.isEmpty()) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    request.headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
                }
            }
            request.body = in.readNBytes(Integer.parseInt(request.headers.getOrDefault("content-length", "0")));
            return request;
        }

        private static String line(InputStream in) throws IOException {
            StringBuilder line = new StringBuilder();
            int c;
            while ((c = in.read()) >= 0 && c != '\n') {
                if (c != '\r') {
                    line.append((char) c);
                }
            }
            return c < 0 && line.length() == 0 ? null : line.toString();
        }

        String header(String name) {
            return headers.get(name);
        }

        /** The nginxauth token of the Cookie header ("" without one). */
        String cookie() {
            for (String cookie : headers.getOrDefault("cookie", "").split(";")) {
                if (cookie.trim().startsWith("nginxauth=")) {
                    return cookie.trim().substring("nginxauth=".length());
                }
            }
            return "";
        }

        Map<String, String> form() {
            Map<String, String> fields = new LinkedHashMap<>();
            for (String field : new String(body, StandardCharsets.UTF_8).split("&")) {
                int equals = field.indexOf('=');
                if (equals > 0) {
                    fields.put(URLDecoder.decode(field.substring(0, equals), StandardCharsets.UTF_8),
                            URLDecoder.decode(field.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
            return fields;
        }
    }

    private static class Response {
        int code;
        final List<String[]> headers = new ArrayList<>();
        byte[] body = new byte[0];

        Response(int code) {
            this.code = code;
        }

        Response code(int code) {
            this.code = code;
            return this;
        }

        Response header(String name, String value) {
            headers.add(new String[]{name, value});
            return this;
        }

        /** The session cookie; an empty token clears it. */
        Response cookie(String token) {
            return header("Set-Cookie", "nginxauth=" + token + "; Path=/; Secure" + (token.isEmpty() ? "; Max-Age=0" : ""));
        }

        void write(OutputStream out) throws IOException {
            StringBuilder head = new StringBuilder("HTTP/1.1 ").append(code).append(code == 200 ? " OK" : " Status").append("\r\n");
            for (String[] header : headers) {
                head.append(header[0]).append(": ").append(header[1]).append("\r\n");
            }
            head.append("Content-Type: application/json\r\nContent-Length: ").append(body.length)
                    .append("\r\nConnection: close\r\n\r\n");
            out.write(head.toString().getBytes(StandardCharsets.UTF_8));
            out.write(body);
            out.flush();
        }
    }
}
