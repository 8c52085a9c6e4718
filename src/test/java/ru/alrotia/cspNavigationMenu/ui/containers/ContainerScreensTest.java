/*
 * Robolectric tests of the screens a container's action sheet opens: information, password change,
 * copy, the certificate list, certificate import and certificate export. One exportable container,
 * alpha with password 1234, is made before the list opens. Each test opens its screen with
 * Ui.choose, or Ui.copyScreen for copying, and acts as the user would. It then checks both the
 * message shown and the key store through Keys, so a screen that only reports success fails the
 * test.
 */
package ru.alrotia.cspNavigationMenu.ui.containers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.CryptoPro.JCP.KeyStore.JCPPrivateKeyEntry;
import ru.CryptoPro.JCP.params.JCPProtectionParameter;
import ru.CryptoPro.JCPRequest.CertChainLoader;
import ru.CryptoPro.JCPRequest.GostCertificateRequest;
import ru.CryptoPro.reprov.x509.RDN;
import ru.CryptoPro.reprov.x509.X500Name;
import ru.alrotia.NGateR2.testing.AppStart;
import ru.alrotia.NGateR2.testing.Docs;
import ru.alrotia.NGateR2.testing.Keys;
import ru.alrotia.cspNavigationMenu.R;
import ru.alrotia.cspNavigationMenu.ui.containers.certificates.exporting.ExportingCertificateFragment;
import ru.alrotia.cspNavigationMenu.ui.containers.certificates.importing.ImportingCertificateFragment;
import ru.alrotia.cspNavigationMenu.ui.containers.certificates.view.ViewCertificatesFragment;
import ru.alrotia.cspNavigationMenu.ui.containers.info.ContainerInfoFragment;
import ru.alrotia.cspNavigationMenu.ui.containers.password.ContainerPasswordFragment;

/** The screens the action sheet of a container opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ContainerScreensTest {

    @Before
    public void openTheContainers() throws Exception {
        Ui.start();
        // alpha is made before the list opens so the first load shows it; its last argument true
        // is what the info rows below expect to see as export allowed.
        Keys.container("alpha", "1234", true);
        Ui.openContainers();
    }

    @Test
    public void showsTheContainerInformation() {
        View info = Ui.choose("alpha", R.string.KeyContainerInfo, ContainerInfoFragment.class);
        // Ui.row waits until some row of the info list shows the text, so each line asserts that
        // one row is present.
        Ui.row(info.findViewById(R.id.rvKeyInfo), Ui.text(R.string.KeyContainersSpecExchange));
        Ui.row(info.findViewById(R.id.rvKeyInfo), Ui.text(R.string.MNKeyAlgorithmList_2012_256_DH));
        Ui.row(info.findViewById(R.id.rvKeyInfo), Ui.text(R.string.KeyContainersKeyExportAllowed));
    }

    @Test
    public void changesThePassword() throws Exception {
        View screen = Ui.choose("alpha", R.string.KeyContainersPass, ContainerPasswordFragment.class);
        Ui.type(screen, R.id.etCurrentKeyPassword, "1234");
        Ui.type(screen, R.id.etNewKeyPassword, "5678");
        Ui.type(screen, R.id.etConfirmNewKeyPassword, "5678");
        Ui.click(screen, R.id.btChangePassword);
        // On success the app returns to the list, and the snackbar is expected only after that.
        Ui.await(KeyContainersFragment.class);
        Ui.shows(R.string.KeyContainersPassChange);
        // Reading the entry with 5678 throws unless the new password took effect.
        Keys.store().getEntry("alpha", new JCPProtectionParameter("5678".toCharArray()));
    }

    @Test
    public void copiesTheContainerBehindTheLicenceCheck() throws Exception {
        Ui.actions("alpha");
        View copy = Ui.row(Ui.sheet(), Ui.text(R.string.KeyContainerCopy));
        // Without a licence the COPY row is present but not clickable, and its summary asks for a
        // licence.
        assertFalse("no licence, no copy", copy.findViewById(R.id.itemLayout).isClickable());
        assertTrue(AppStart.texts(copy).contains(Ui.text(R.string.summaryKeyContainerCopyEnterLicense)));
        // copyScreen gets past that check by navigating to the copy screen directly, as choosing
        // COPY would.
        View screen = Ui.copyScreen("alpha");
        Ui.type(screen, R.id.etCurrentKeyPassword, "1234");
        Ui.type(screen, R.id.etNewKeyPassword, "5678");
        Ui.type(screen, R.id.etConfirmNewKeyPassword, "5678");
        Ui.click(screen, R.id.btCopyContainer);
        // The copy is listed as alpha_copy, the alias with "_copy" appended.
        Ui.row("alpha_copy");
        Ui.shows(R.string.ContainerCopyDone);
        // The copy opens with the new pair 5678 rather than alpha's 1234, so a copy takes the new
        // password.
        Keys.store().getEntry("alpha_copy", new JCPProtectionParameter("5678".toCharArray()));
    }

    @Test
    public void showsTheCertificatesAndTheirDetails() {
        View screen = Ui.choose("alpha", R.string.KeyShowCert, ViewCertificatesFragment.class);
        View row = Ui.row(screen.findViewById(R.id.rvItems), "alpha");
        View details = row.findViewById(R.id.llMNCertInfo);
        // A certificate row starts with its details collapsed.
        assertEquals(View.GONE, details.getVisibility());
        row.findViewById(R.id.objectLayout).performClick();
        // The row is looked up again on every pass instead of reusing row, so the wait checks
        // whatever view the list shows for alpha after the tap.
        Ui.await(() -> Ui.row(screen.findViewById(R.id.rvItems), "alpha").findViewById(R.id.llMNCertInfo).getVisibility() == View.VISIBLE, "the details");
    }

    @Test
    public void importsACertificateOfTheKey() throws Exception {
        KeyStore store = Keys.store();
        // alpha's private key, read with its password, signs the new certificate below.
        PrivateKey key = ((JCPPrivateKeyEntry) store.getEntry("alpha", new JCPProtectionParameter("1234".toCharArray()))).getPrivateKey();
        GostCertificateRequest request = new GostCertificateRequest("JCSP");
        // Key usage 3 is passed as given to the request builder before the certificate is encoded.
        request.setKeyUsage(3);
        // A new self-signed certificate over alpha's own key pair: the public key comes from
        // alpha's current certificate, so the new one matches the key already in the container.
        // Its subject is CN=renewed.
        Files.write(Docs.path("renewed.crt"), request.getEncodedSelfCert(new KeyPair(store.getCertificate("alpha").getPublicKey(), key),
                new X500Name(new RDN[]{new RDN("CN=renewed", Collections.emptyMap())}), "GOST3411_2012_256withGOST3410_2012_256"));
        View screen = Ui.choose("alpha", R.string.KeyContainersCertImp, ImportingCertificateFragment.class);
        Ui.click(screen, R.id.itemRightIcon);
        Ui.pick(Docs.file("renewed.crt"));
        // The import button acts on the file chosen through the row's right icon just above.
        Ui.click(screen, R.id.btImport);
        Ui.shows(R.string.ICInstallationDone);
        // The container's certificate now has subject CN=renewed, so the import replaced the old
        // one.
        assertEquals("CN=renewed", ((X509Certificate) Keys.store().getCertificate("alpha")).getSubjectX500Principal().getName());
    }

    @Test
    public void exportsTheCertificateOrTheChain() throws Exception {
        // Taken before export so the exported bytes can be compared with it.
        Certificate certificate = Keys.store().getCertificate("alpha");
        View screen = Ui.choose("alpha", R.string.KeyContainersCertExp, ExportingCertificateFragment.class);
        Ui.click(screen, R.id.btExport);
        // Ui.pick returns the picker request; its EXTRA_TITLE is the suggested file name, alias
        // plus ".cer" when the default single-certificate mode is used.
        assertEquals("alpha.cer", Ui.pick(Docs.file("alpha.cer")).getStringExtra(Intent.EXTRA_TITLE));
        Ui.shows(R.string.ContainerCertExportDone);
        // The .cer file holds exactly the certificate's encoded bytes.
        assertArrayEquals(certificate.getEncoded(), Files.readAllBytes(Docs.path("alpha.cer")));

        screen = Ui.choose("alpha", R.string.KeyContainersCertExp, ExportingCertificateFragment.class);
        // Choosing the chain option switches the suggested name to alias plus ".p7b".
        Ui.click(screen, R.id.rbExportChain);
        Ui.click(screen, R.id.btExport);
        assertEquals("alpha.p7b", Ui.pick(Docs.file("alpha.p7b")).getStringExtra(Intent.EXTRA_TITLE));
        // This run waits for the list instead of a snackbar before reading the file.
        Ui.await(KeyContainersFragment.class);
        // The chain loaded back from the .p7b starts with alpha's certificate.
        assertEquals(certificate, CertChainLoader.loadChain(Files.readAllBytes(Docs.path("alpha.p7b")))[0]);
    }
}
