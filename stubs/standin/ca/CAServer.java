// Stand-in for the certification authority the key generation screen talks to (http://testca.ca-vendor.example/
// certsrv/, root certificate from https://ca-vendor.example/certsrv/certnew.cer?ReqID=CACert&...). An HTTP server
// (JDK com.sun.net.httpserver) with its own EC root, made at start, that signs PKCS#10 requests (BouncyCastle):
//   POST .../certfnsh.asp (Mode=newreq, CertRequest=<Base64 PKCS#10>) -> page linking certnew.cer?ReqID=<n>
//   GET  .../certnew.cer?ReqID=<n>|CACert[&enc=bin]                  -> the DER certificate (CACert: the root)
//   GET  .../ca15/fields                    -> registration form fields, "formName;mandatory" lines
//   POST .../ca15/register (form fields)     -> status, token, password   (status 0 done, 2 refused)
//   POST .../ca15/userstatus (token, password)
//   POST .../ca15/request (token, password, request=<Base64 PKCS#10>) -> status, id
//   POST .../ca15/requeststatus (token, password, id)
//   POST .../ca15/certificate (token, password, id) -> the DER certificate
// The host name is not looked at: runs point the CA host names at this machine (e.g. -Djdk.net.hosts.file) and start
// it on port 80, or use -Dhttp.proxyHost/-Dhttp.proxyPort with any port.
// The same pages are served over HTTPS, with a certificate for the CA host names issued by the root, on a free port
// that a CONNECT-only proxy leads every tunnel to: -Dhttps.proxyHost/-Dhttps.proxyPort=getTunnelPort(), and trust
// the root.
// Start in-process with CAServer.start(port), or: java -cp <classes>:<bcprov>:<bcpkix>:<bcutil> standin.ca.CAServer [port]
package standin.ca;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.pkcs.Attribute;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.Extensions;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.ECGenParameterSpec;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.security.auth.x500.X500Principal;

public class CAServer {
    private static final long YEAR = 365L * 24 * 60 * 60 * 1000;
    private static final String[][] FIELDS = {
            {"reg_CN_1", "true"}, {"reg_O_2", "false"}, {"reg_OU_3", "false"}, {"reg_E_4", "false"},
            {"reg_L_5", "false"}, {"reg_S_6", "false"}, {"reg_C_7", "false"}
    };

    private final HttpServer server;
    private final HttpsServer tlsServer;
    private final ServerSocket tunnel;
    private final KeyPair rootKeys;
    private final X509Certificate root;
    private final Map<String, byte[]> issued = new ConcurrentHashMap<>();
    private final Map<String, String> users = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1);

    private CAServer(int port) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(new ECGenParameterSpec("secp256r1"));
        rootKeys = generator.generateKeyPair();
        X500Name name = new X500Name("CN=CA stand-in,O=Test");
        X509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(name, BigInteger.ONE, new Date(),
                new Date(System.currentTimeMillis() + 10 * YEAR), name, rootKeys.getPublic())
                .addExtension(Extension.basicConstraints, true, new BasicConstraints(true))
                .addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.keyCertSign | KeyUsage.cRLSign));
        root = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(builder.build(signer()).getEncoded()));
        HttpHandler handler = exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                exchange.close();
            }
        };
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", handler);
        server.start();
        tlsServer = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        tlsServer.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
        tlsServer.createContext("/", handler);
        tlsServer.start();
        tunnel = new ServerSocket(0);
        Thread tunnels = new Thread(this::tunnel, "CA stand-in tunnels");
        tunnels.setDaemon(true);
        tunnels.start();
    }

    /**
     * TLS for the CA host names, with a certificate issued by the root.
     */
    private SSLContext tlsContext() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(new ECGenParameterSpec("secp256r1"));
        KeyPair keys = generator.generateKeyPair();
        X509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(root, BigInteger.TWO, new Date(),
                new Date(System.currentTimeMillis() + YEAR), new X500Principal("CN=ca-vendor.example"), keys.getPublic())
                .addExtension(Extension.subjectAlternativeName, false, new GeneralNames(new GeneralName[]{
                        new GeneralName(GeneralName.dNSName, "ca-vendor.example"),
                        new GeneralName(GeneralName.dNSName, "testca.ca-vendor.example")}));
        X509Certificate certificate = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(builder.build(signer()).getEncoded()));
        char[] password = "stand-in".toCharArray();
        KeyStore store = KeyStore.getInstance("JKS");
        store.load(null, null);
        store.setKeyEntry("tls", keys.getPrivate(), password, new X509Certificate[]{certificate, root});
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        return context;
    }

    /**
     * The CONNECT-only proxy: whatever host a tunnel names, it leads to the TLS server.
     */
    private void tunnel() {
        while (!tunnel.isClosed()) {
            try {
                Socket client = tunnel.accept();
                InputStream in = client.getInputStream();
                // the request line and the headers end with an empty line
                for (int ended = 0, c; ended < 4 && (c = in.read()) >= 0; ) {
                    ended = c == '\r' || c == '\n' ? ended + 1 : 0;
                }
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                Socket target = new Socket(InetAddress.getLoopbackAddress(), tlsServer.getAddress().getPort());
                pipe(target, client);
                pipe(client, target);
            } catch (IOException e) {
                // the proxy is stopped, or a client left before its tunnel was made
            }
        }
    }

    /**
     * Copies one side of a tunnel to the other until either side ends, then closes both.
     */
    private static void pipe(Socket from, Socket to) {
        Thread thread = new Thread(() -> {
            try (from; to) {
                from.getInputStream().transferTo(to.getOutputStream());
            } catch (IOException e) {
                // the other side has ended the tunnel
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Starts the server on the port (0: any free port).
     */
    public static CAServer start(int port) throws Exception {
        return new CAServer(port);
    }

    public static void main(String[] args) throws Exception {
        CAServer ca = start(args.length > 0 ? Integer.parseInt(args[0]) : 80);
        System.out.println("CA stand-in listening on port " + ca.getPort() + ", HTTPS tunnels on port " + ca.getTunnelPort());
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public int getTunnelPort() {
        return tunnel.getLocalPort();
    }

    public X509Certificate getRootCertificate() {
        return root;
    }

    public void stop() {
        server.stop(0);
        tlsServer.stop(0);
        try {
            tunnel.close();
        } catch (IOException e) {
            // already closed
        }
    }

    private ContentSigner signer() throws Exception {
        return new JcaContentSignerBuilder("SHA256withECDSA").build(rootKeys.getPrivate());
    }

    private void handle(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = fields(exchange.getRequestURI().getRawQuery());
        Map<String, String> form = fields(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        if (path.endsWith("/certnew.cer")) {
            String id = query.get("ReqID");
            byte[] certificate = "CACert".equals(id) ? root.getEncoded() : issued.get(id);
            send(exchange, certificate == null ? 404 : 200, certificate == null ? new byte[0] : certificate);
        } else if (path.endsWith("/certfnsh.asp")) {
            String id = issue(form.get("CertRequest"));
            send(exchange, 200, ("<html><body><a href=\"certnew.cer?ReqID=" + id + "&amp;Enc=bin\">certificate</a></body></html>")
                    .getBytes(StandardCharsets.UTF_8));
        } else if (path.endsWith("/ca15/fields")) {
            StringBuilder lines = new StringBuilder();
            for (String[] field : FIELDS) {
                lines.append(field[0]).append(';').append(field[1]).append('\n');
            }
            send(exchange, 200, lines.toString().getBytes(StandardCharsets.UTF_8));
        } else if (path.endsWith("/ca15/register")) {
            Properties answer = new Properties();
            answer.setProperty("status", "0");
            for (String[] field : FIELDS) {
                if (Boolean.parseBoolean(field[1]) && form.getOrDefault(field[0], "").isEmpty()) {
                    answer.setProperty("status", "2");
                }
            }
            if (answer.getProperty("status").equals("0")) {
                String token = new BigInteger(64, new SecureRandom()).toString(16);
                String password = new BigInteger(64, new SecureRandom()).toString(16);
                users.put(token, password);
                answer.setProperty("token", token);
                answer.setProperty("password", password);
            }
            send(exchange, answer);
        } else if (path.contains("/ca15/")) {
            ca15(exchange, path.substring(path.lastIndexOf('/') + 1), form);
        } else {
            send(exchange, 404, new byte[0]);
        }
    }

    /**
     * The operations of a registered user.
     */
    private void ca15(HttpExchange exchange, String operation, Map<String, String> form) throws Exception {
        Properties answer = new Properties();
        boolean user = form.get("password") != null && form.get("password").equals(users.get(form.get("token")));
        String id = form.get("id");
        answer.setProperty("status", user ? "0" : "2");
        if (user && operation.equals("request")) {
            answer.setProperty("id", issue(form.get("request")));
        } else if (user && operation.equals("requeststatus")) {
            answer.setProperty("status", issued.containsKey(id) ? "0" : "2");
            answer.setProperty("id", id);
        } else if (user && operation.equals("certificate") && issued.containsKey(id)) {
            send(exchange, 200, issued.get(id));
            return;
        } else if (!operation.equals("userstatus")) {
            answer.setProperty("status", "2");
        }
        send(exchange, answer);
    }

    /**
     * Signs the request (its signature must verify) for a year, with the extensions it asks for; the id of the
     * certificate.
     */
    private String issue(String request) throws Exception {
        PKCS10CertificationRequest csr = new PKCS10CertificationRequest(Base64.getMimeDecoder().decode(request));
        if (!csr.isSignatureValid(new JcaContentVerifierProviderBuilder().setProvider(new BouncyCastleProvider()).build(csr.getSubjectPublicKeyInfo()))) {
            throw new GeneralSecurityException("The request signature does not verify.");
        }
        X509v3CertificateBuilder builder = new X509v3CertificateBuilder(X500Name.getInstance(root.getSubjectX500Principal().getEncoded()),
                new BigInteger(64, new SecureRandom()), new Date(), new Date(System.currentTimeMillis() + YEAR),
                csr.getSubject(), csr.getSubjectPublicKeyInfo());
        for (Attribute attribute : csr.getAttributes(PKCSObjectIdentifiers.pkcs_9_at_extensionRequest)) {
            Extensions extensions = Extensions.getInstance(attribute.getAttrValues().getObjectAt(0));
            for (ASN1ObjectIdentifier oid : extensions.getExtensionOIDs()) {
                builder.addExtension(extensions.getExtension(oid));
            }
        }
        String id = String.valueOf(nextId.getAndIncrement());
        issued.put(id, builder.build(signer()).getEncoded());
        return id;
    }

    private static Map<String, String> fields(String encoded) {
        Map<String, String> fields = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String field : encoded.split("&")) {
                int equals = field.indexOf('=');
                if (equals > 0) {
                    fields.put(URLDecoder.decode(field.substring(0, equals), StandardCharsets.UTF_8),
                            URLDecoder.decode(field.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return fields;
    }

    private static void send(HttpExchange exchange, Properties answer) throws IOException {
        StringBuilder lines = new StringBuilder();
        for (String name : answer.stringPropertyNames()) {
            lines.append(name).append('=').append(answer.getProperty(name)).append('\n');
        }
        send(exchange, 200, lines.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            exchange.getResponseBody().write(body);
        }
    }
}
