/*
 * Robolectric tests of key generation from the list's create button: a default key with a
 * self-signed certificate, a key that may not be exported, a key with a saved certificate request,
 * and a key whose certificate and root come from a CA. Every test starts on the generation screen
 * that @Before opens and keeps in screen. The CA test replaces the JVM's proxy selector and
 * trust-store properties, and it restores them in a finally block so later tests in the same JVM
 * see the defaults.
 */
package ru.alrotia.cspNavigationMenu.ui.containers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.List;

import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.CryptoPro.JCP.KeyStore.StoreInputStream;
import ru.CryptoPro.JCSP.Key.ContainerPrivateKey;
import ru.alrotia.NGateR2.testing.Docs;
import ru.alrotia.NGateR2.testing.Keys;
import ru.alrotia.cspNavigationMenu.R;
import ru.alrotia.cspNavigationMenu.ui.containers.key.generation.KeyGenerationFragment;
import standin.ca.CAServer;

/** The "create" button: a key in a new container, with a certificate or a request. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class KeyGenerationTest {
    private View screen;

    @Before
    public void openTheKeyGeneration() throws Exception {
        Ui.start();
        Ui.openContainers();
        Ui.click(Ui.screen().getView(), R.id.create);
        // Waits until the generation fragment is in front and resumed, then keeps its view.
        screen = Ui.await(KeyGenerationFragment.class);
    }

    /** The certificate tab, in the request mode given. */
    private void certificateTab(int mode) {
        ((TabLayout) screen.findViewById(R.id.tabs)).getTabAt(1).select();
        // Tab index 1 is the certificate tab; its radio buttons are present and shown only after
        // the switch, so the wait precedes the click.
        Ui.await(() -> screen.findViewById(mode) != null && screen.findViewById(mode).isShown(), "the certificate tab");
        // Clicking the radio selects the certificate mode the test needs.
        Ui.click(screen, mode);
    }

    @Test
    public void generatesAKeyWithASelfSignedCertificate() throws Exception {
        Ui.type(screen, R.id.etContainerAlias, "gen");
        // With only a name typed, the defaults apply: a self-signed certificate and an exportable
        // key.
        Ui.click(screen, R.id.btGenerate);
        Ui.row("gen");
        Ui.shows(R.string.CGCreatingContainerDone);
        X509Certificate certificate = (X509Certificate) Keys.store().getCertificate("gen");
        assertTrue(certificate.getSubjectX500Principal().getName().contains("CN=gen"));
        // verify with the certificate's own public key throws unless the certificate signs itself.
        certificate.verify(certificate.getPublicKey());
        // getKey is called with a null password and succeeds.
        assertTrue(((ContainerPrivateKey) Keys.store().getKey("gen", null)).isExportable());
    }

    @Test
    public void generatesANonExportableKeyWhenTheBoxIsCleared() throws Exception {
        Ui.type(screen, R.id.etContainerAlias, "sealed");
        // The box starts checked, since the default key above is exportable, so one click clears
        // it.
        Ui.click(screen, R.id.cbExportKeyType);
        Ui.click(screen, R.id.btGenerate);
        Ui.row("sealed");
        assertFalse(((ContainerPrivateKey) Keys.store().getKey("sealed", null)).isExportable());
    }

    @Test
    public void generatesAKeyAndSavesItsCertificateRequest() throws Exception {
        Ui.type(screen, R.id.etContainerAlias, "req");
        certificateTab(R.id.rbCGCertRequest);
        Ui.click(screen, R.id.btGenerate);
        // In request mode the app asks where to save the request, suggesting the alias plus
        // ".req".
        assertEquals("req.req", Ui.pick(Docs.file("req.req")).getStringExtra(Intent.EXTRA_TITLE));
        Ui.row("req");
        Ui.shows(String.format(Ui.text(R.string.CGCreatingCertReqDone), "req.req"));
        // The saved file is Base64 text; the MIME decoder accepts it with line breaks.
        PKCS10CertificationRequest request = new PKCS10CertificationRequest(Base64.getMimeDecoder().decode(
                Files.readAllBytes(Docs.path("req.req"))));
        assertTrue(request.getSubject().toString().contains("CN=req"));
        // The request's signature checks out against its own public key.
        assertTrue(request.isSignatureValid(new JcaContentVerifierProviderBuilder().build(request.getSubjectPublicKeyInfo())));
    }

    @Test
    public void getsACertificateAndItsRootFromTheCA() throws Exception {
        CAServer ca = CAServer.start(0);
        // the code's CA addresses are on their usual ports: its http pages and whatever is fetched over https reach the
        // stand-in through proxies, other addresses are not proxied
        ProxySelector system = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // The port choice: any https URI goes through the tunnel port, an http URI for the
                // CA's host goes to the CA's own port, and anything else gets 0, which means a
                // direct connection.
                int port = uri.getScheme().equals("https") ? ca.getTunnelPort()
                        : uri.getHost().equals("testca.ca-vendor.example") ? ca.getPort() : 0;
                // The proxies point at the loopback address, where the CA server runs inside the
                // test.
                return List.of(port == 0 ? Proxy.NO_PROXY : new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", port)));
            }

            // Failed connections are not reported anywhere; the request itself fails.
            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        // the root certificate is fetched over https from a server that the system trusts: here, the stand-in's root
        File trust = File.createTempFile("trust", ".jks");
        // The temporary trust file is removed when the JVM exits.
        trust.deleteOnExit();
        KeyStore store = KeyStore.getInstance("JKS");
        // load(null, null) creates an empty store, which must happen before any entry can be set.
        store.load(null, null);
        store.setCertificateEntry("ca", ca.getRootCertificate());
        try (OutputStream out = new FileOutputStream(trust)) {
            store.store(out, "trust".toCharArray());
        }
        // The JSSE default context reads these properties only when it is first built, so they
        // count only if nothing in this JVM made an https call earlier.
        System.setProperty("javax.net.ssl.trustStore", trust.getPath());
        System.setProperty("javax.net.ssl.trustStoreType", "JKS");
        try {
            Ui.type(screen, R.id.etContainerAlias, "issued");
            certificateTab(R.id.rbCGCertsrv);
            // The box makes generation also download and install the CA's root certificate.
            Ui.click(screen, R.id.cbDownloadCACert);
            Ui.click(screen, R.id.btGenerate);
            Ui.row("issued");
            Ui.shows(R.string.CGCreatingContainerAndInstallingRootCertDone);
            ((X509Certificate) Keys.store().getCertificate("issued")).verify(ca.getRootCertificate().getPublicKey());
            KeyStore trusted = KeyStore.getInstance("CertStore", "JCSP");
            // The provider's ROOT certificate store is opened to check that the root was installed
            // there.
            trusted.load(new StoreInputStream("ROOT"), null);
            assertNotNull(trusted.getCertificateAlias(ca.getRootCertificate()));
        } finally {
            // Puts back the saved proxy selector and clears the trust properties whether or not
            // the test passed, then stops the server.
            ProxySelector.setDefault(system);
            System.clearProperty("javax.net.ssl.trustStore");
            System.clearProperty("javax.net.ssl.trustStoreType");
            ca.stop();
        }
    }
}
