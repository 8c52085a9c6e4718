/*
 * Robolectric UI tests of the certificate screens reached from MainActivity. Certificates and keys
 * are made with Keys, then reach the app from a file, a QR scan, a deep link or a direct store
 * install. Each certificate is then found in the grouped certificate list by its common name and
 * acted on through that row's action sheet. Helpers find the current screen through
 * AppStart.screen and expand the three collapsed storage groups. They also locate a row and the
 * group header above it, and read the chain screen's titles joined with '|'. Each test starts its
 * own activity and waits with AppStart.await wherever a screen, list or snackbar changes after an
 * action.
 */
package ru.alrotia.cspNavigationMenu.ui.certificates;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.KeyPair;
import java.security.cert.X509Certificate;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.codec.binary.Base32;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.CRLReason;
import org.bouncycastle.cert.X509v2CRLBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.alrotia.ACSP.tools.store.model.ResultOf;
import ru.alrotia.ACSP.tools.store.util.IUtilHelper;
import ru.alrotia.ACSP.tools.store.util.UtilKeyStore;
import ru.alrotia.NGateR2.testing.AppStart;
import ru.alrotia.NGateR2.testing.Keys;
import ru.alrotia.NGateR2.ui.MainActivity;
import ru.alrotia.NGateR2.ui.aboutApp.AboutAppFragment;
import ru.alrotia.NGateR2.ui.vpnConfiguration.VpnConfigurationFragment;
import ru.alrotia.cspNavigationMenu.R;
import ru.alrotia.cspNavigationMenu.adapters.menuOptionsAdapter.MenuOptionsAdapter;
import ru.alrotia.cspNavigationMenu.adapters.menuOptionsAdapter.items.OptionItemRightIcon;
import ru.alrotia.cspNavigationMenu.adapters.menuOptionsAdapter.items.common.MenuOptionItem;
import ru.alrotia.cspNavigationMenu.ui.certificates.actions.CertificateActionsFragment;
import ru.alrotia.cspNavigationMenu.ui.certificates.chain.CertificateChainFragment;
import ru.alrotia.cspNavigationMenu.ui.certificates.installation.InstallingCertificateFragment;
import ru.alrotia.cspNavigationMenu.ui.containers.KeyContainersFragment;
import ru.alrotia.cspNavigationMenu.ui.license.LicenseFragment;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp") // every row of the lists on one screen
public class CertificatesTest {
    /**
     * Scheme and host shared by the QR and deep-link URIs. The next segment picks the target:
     * root, license, pfx, profile or crl.
     */
    private static final String SCHEME = "cryptopro://csp/";
    // rows of the certificate action sheet
    private static final int SHARE = 0;
    /**
     * Row positions in the action sheet. action waits for exactly four rows, and DELETE is the
     * last.
     */
    private static final int DOWNLOAD = 1;
    private static final int BUILD_CHAIN = 2;
    private static final int DELETE = 3;
    /**
     * Activity of the running test. Every helper reads screens, views and results through it.
     */
    private MainActivity activity;

    @Test
    public void rootCertificateFromFileIsListedSharedSavedDeletedAndRestored() throws Exception {
        activity = AppStart.start();
        X509Certificate root = Keys.selfSigned("Test Root");
        File file = new File(activity.getCacheDir(), "root.cer");
        // The DER bytes are written so the file picker result below can point at a real file.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(root.getEncoded());
        }

        openCertificates();
        // The floating button opens the installation screen. Its right-icon row launches a file
        // picker, which is answered with the file written above.
        current().requireView().findViewById(R.id.fab).performClick();
        AppStart.await(() -> current() instanceof InstallingCertificateFragment, "the installation screen");
        current().requireView().findViewById(R.id.itemRightIcon).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        current().requireView().findViewById(R.id.btInstallCert).performClick();
        AppStart.await(() -> current() instanceof CertificatesFragment && row("Test Root") != null,
                "the installed row");
        // A self-signed certificate lands in the trust group.
        assertEquals(activity.getString(R.string.MNGroupTrust), group("Test Root"));
        // Tapping the row expands its details, where the issuer is the root's own name.
        row("Test Root").findViewById(R.id.objectLayout).performClick();
        AppStart.await(() -> row("Test Root").findViewById(R.id.llMNCertInfo).getVisibility() == View.VISIBLE,
                "the details");
        assertEquals("Test Root", ((TextView) row("Test Root").findViewById(R.id.tvMNCertIssuer)).getText().toString());

        action("Test Root", SHARE);
        // Sharing starts a chooser. The send intent wrapped inside it carries a stream URI, and
        // reading that URI must give the exact DER bytes.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(root.getEncoded(), read(send.getParcelableExtra(Intent.EXTRA_STREAM)));

        action("Test Root", DOWNLOAD);
        // Saving asks for a destination document. Answering with this file URI must get the DER
        // written there byte for byte.
        File saved = new File(activity.getCacheDir(), "saved.cer");
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(saved)));
        assertArrayEquals(root.getEncoded(), read(Uri.fromFile(saved)));

        action("Test Root", DELETE);
        // The wait needs both the row gone and the done snackbar. The trust store must then be
        // empty.
        AppStart.await(() -> row("Test Root") == null
                && AppStart.snackbars(activity).contains(activity.getString(R.string.MNDeletingCertificateDone, "Test Root")),
                "the deletion");
        assertTrue(UtilKeyStore.getCertificateStorageList(IUtilHelper.StorageType.stTrust).isEmpty());
        // The snackbar's undo brings the certificate back: the row returns to the trust group and
        // the store holds one entry again.
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick(); // undo
        AppStart.await(() -> row("Test Root") != null, "the restored row");
        assertEquals(activity.getString(R.string.MNGroupTrust), group("Test Root"));
        assertEquals(1, UtilKeyStore.getCertificateStorageList(IUtilHelper.StorageType.stTrust).size());
    }

    @Test
    public void qrResultsAreRoutedByTheirFirstSegmentAndATwoPartRootIsSaved() throws Exception {
        activity = AppStart.start();
        KeyPair keys = Keys.ec();
        X509Certificate root = Keys.certificate("QR Root", keys, "QR Root", keys);
        // The encoding is split at half its length. The first scan sends the second half as index
        // 1 of 2, and the second scan sends index 0.
        String content = new Base32().encodeAsString(root.getEncoded()).replace("=", "");
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        scan(SCHEME + "root/add/2/2/1/" + content.substring(content.length() / 2));
        // Part 1 arriving first switches to the certificates screen and reports one of two parts
        // gathered.
        AppStart.await(() -> current() instanceof CertificatesFragment
                && AppStart.snackbars(activity).contains(activity.getString(R.string.NumberOfFragmentsDataFromURI, 1, 2)),
                "the first part");
        scan(SCHEME + "root/add/2/2/0/" + content.substring(0, content.length() / 2));
        AppStart.await(() -> AppStart.snackbars(activity).contains(activity.getString(R.string.CertificateInstalledToTrustStore)),
                "the saved root");
        // Once the root is saved the groups show collapsed again, so they are expanded before the
        // row is looked up.
        expandGroups();
        AppStart.await(() -> row("QR Root") != null, "the root's row");
        assertEquals(activity.getString(R.string.MNGroupTrust), group("QR Root"));

        // A licence link with an invalid serial opens the licence screen and is refused.
        scan(SCHEME + "license/add/AAAAA-BBBBB-CCCCC-DDDDD-EEEEE");
        AppStart.await(() -> current() instanceof LicenseFragment
                && AppStart.snackbars(activity).contains(activity.getString(R.string.LicenseInvalidSerial)), "the refused licence");
        // opened by a link: the licence rows without the version section, the serial still not set
        List<String> licence = new ArrayList<>();
        // Each item is read as its title, or as title=subtitle for right-icon items. An empty
        // value after '=' shows the serial is unset.
        for (MenuOptionItem item : ((MenuOptionsAdapter) ((RecyclerView) current().requireView()
                .findViewById(R.id.rvLicense)).getAdapter()).getItems()) {
            licence.add(item.getTitle() + (item instanceof OptionItemRightIcon ? "=" + ((OptionItemRightIcon) item).getSubTitle() : ""));
        }
        assertFalse(licence.contains(activity.getString(R.string.InformationAppVersionField)));
        assertTrue(licence.contains(activity.getString(R.string.LicenseSerialNumberField) + "="));

        // A one-part link carrying a PFX with the EC key and the root, protected by "secret", must
        // open the key containers screen with a child dialog.
        scan(SCHEME + "pfx/add/2/1/0/" + new Base32().encodeAsString(Keys.pfx("imported", keys.getPrivate(), "secret".toCharArray(), root)).replace("=", ""));
        AppStart.await(() -> current() instanceof KeyContainersFragment
                && current().getChildFragmentManager().findFragmentByTag("dialog") != null, "the PFX import");

        // A profile link opens the server configuration screen.
        scan(SCHEME + "profile/add/office/1/ng-test.example");
        AppStart.await(() -> current() instanceof VpnConfigurationFragment, "the server configuration");
    }

    @Test
    public void chainIsBuiltForAnInstalledIssuerAndRefusedForAMissingOne() throws Exception {
        activity = AppStart.start();
        KeyPair rootKeys = Keys.ec();
        KeyPair otherKeys = Keys.ec();
        // Leaf is signed by the installed root. Orphan names an issuer that is not installed and
        // is signed with an unrelated key.
        install(IUtilHelper.StorageType.stTrust, Keys.certificate("Chain Root", rootKeys, "Chain Root", rootKeys));
        install(IUtilHelper.StorageType.stAddressBook, Keys.certificate("Leaf", Keys.ec(), "Chain Root", rootKeys));
        install(IUtilHelper.StorageType.stAddressBook, Keys.certificate("Orphan", Keys.ec(), "Missing Root", otherKeys));
        openCertificates();

        action("Leaf", BUILD_CHAIN);
        // Chain titles with the leaf first, each followed by '|'. Only the leaf and the root are
        // expected.
        assertEquals("Leaf|Chain Root|", chain(activity.getString(R.string.BCBuildValidateChainDone)));
        // Back returns to the list so the second chain can be requested from the same screen.
        activity.getOnBackPressedDispatcher().onBackPressed();
        AppStart.await(() -> current() instanceof CertificatesFragment && row("Orphan") != null, "the list again");
        action("Orphan", BUILD_CHAIN);
        // With its issuer missing, the chain holds only the certificate itself and the
        // build-failed message is shown.
        assertEquals("Orphan|", chain(activity.getString(R.string.BCBuildChainFailed)));
    }

    @Test
    public void crlFromADeepLinkIsSavedAndRevokesTheChain() throws Exception {
        KeyPair rootKeys = Keys.ec();
        X509Certificate root = Keys.certificate("CRL Root", rootKeys, "CRL Root", rootKeys);
        X509Certificate leaf = Keys.certificate("Revoked", Keys.ec(), "CRL Root", rootKeys);
        // The CRL's issue date and the revocation are set one minute in the past and the next
        // update a day ahead, so the CRL is current when the chain is checked.
        Date before = new Date(System.currentTimeMillis() - 60_000);
        X509v2CRLBuilder crl = new X509v2CRLBuilder(new X500Name("CN=CRL Root"), before);
        crl.setNextUpdate(new Date(System.currentTimeMillis() + 86_400_000L));
        // Revokes the leaf by its serial number, and the CRL is signed with the root's key.
        crl.addCRLEntry(leaf.getSerialNumber(), before, CRLReason.keyCompromise);
        byte[] der = crl.build(new JcaContentSignerBuilder("SHA256withECDSA").build(rootKeys.getPrivate()))
                .getEncoded();

        Uri link = Uri.parse(SCHEME + "crl/add/2/1/0/" + new Base32().encodeAsString(der).replace("=", ""));
        // Launched with a VIEW intent carrying the CRL link, so the link is handled at startup.
        activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup().get();
        AppStart.await(() -> current() instanceof CertificatesFragment
                && AppStart.snackbars(activity).contains(activity.getString(R.string.CRLSaved)), "the saved CRL");
        // The certificates are installed only after the CRL has been saved.
        install(IUtilHelper.StorageType.stTrust, root);
        install(IUtilHelper.StorageType.stAddressBook, leaf);
        // the lists were read before these were installed: leave the screen and open it afresh
        AppStart.open(activity, ru.alrotia.NGateR2.R.id.aboutAppFragment, AboutAppFragment.class);
        openCertificates();
        action("Revoked", BUILD_CHAIN);
        // The chain still builds up to the root, but validation fails with the revoked reason.
        assertEquals("Revoked|CRL Root|", chain(activity.getString(R.string.BCValidateChainFailed,
                activity.getString(R.string.BCValidateChainRevoked))));
    }

    /**
     * Opens the row's action sheet and waits until all four rows are laid out. It taps the chosen
     * row by position, then waits for the sheet to close so the next step sees the action's
     * result.
     */
    private void action(String commonName, int option) {
        AppStart.await(() -> row(commonName) != null, commonName);
        row(commonName).findViewById(R.id.moreImage).performClick();
        AppStart.await(() -> actions() != null && actions().getView() != null
                && ((RecyclerView) actions().requireView().findViewById(R.id.rvMenuOptions)).getChildCount() == 4,
                "the action sheet");
        ((RecyclerView) actions().requireView().findViewById(R.id.rvMenuOptions)).getChildAt(option)
                .findViewById(R.id.itemLayout).performClick();
        AppStart.await(() -> actions() == null, "the action");
    }

    /**
     * Walks the visible children in order, remembering the last storage header seen, so the row's
     * group is the header above it. Returns null if the row is not laid out.
     */
    private String group(String commonName) {
        String group = null;
        RecyclerView list = list();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView header = list.getChildAt(i).findViewById(R.id.tvCertStorage);
            if (header != null) {
                group = header.getText().toString();
            } else if (list.getChildAt(i) == row(commonName)) {
                return group;
            }
        }
        return null;
    }

    private byte[] read(Uri uri) throws Exception {
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            // The stream is closed by try-with-resources after every byte has been read.
            return in.readAllBytes();
        }
    }

    /**
     * Writes the certificate to a temporary file and installs it through UtilKeyStore without the
     * UI, asserting success. The list on screen is not updated by this.
     */
    private void install(IUtilHelper.StorageType storageType, X509Certificate certificate) throws Exception {
        File file = File.createTempFile("cert", ".cer", activity.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(certificate.getEncoded());
        }
        assertEquals(ResultOf.Status.SUCCESS, UtilKeyStore.installCertificateToStore(activity, storageType,
                DocumentFile.fromFile(file)).getStatus());
    }

    private String chain(String message) {
        // Waits for the chain screen and the expected snackbar together, so the titles are read
        // only after the build has finished.
        AppStart.await(() -> current() instanceof CertificateChainFragment && AppStart.snackbars(activity).contains(message), message);
        RecyclerView items = current().requireView().findViewById(R.id.rvItems);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < items.getChildCount(); i++) {
            // Every chain row's title is followed by '|', so two rows read as "A|B|".
            titles.append(((TextView) items.getChildAt(i).findViewById(R.id.tvTitle)).getText()).append('|');
        }
        return titles.toString();
    }

    private void scan(String uri) {
        // Lets a second of pending main-looper work run before the scanner is tapped again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(ru.alrotia.NGateR2.R.id.ivQrScanner).performClick();
        // Answers the activity the scanner icon started with the URI, as if it had been scanned.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.parse(uri)));
    }

    private void openCertificates() {
        // Navigates to the certificates screen, then expands its groups so rows are visible.
        AppStart.open(activity, ru.alrotia.NGateR2.R.id.certificates, CertificatesFragment.class);
        expandGroups();
    }

    private void expandGroups() {
        // Waits for the three group headers with nothing expanded, then taps them from the last to
        // the first. Expanding one shifts only the rows below it, so the positions still to tap
        // stay valid.
        AppStart.await(() -> list().getChildCount() == 3, "the collapsed groups");
        for (int i = 2; i >= 0; i--) {
            list().getChildAt(i).findViewById(R.id.certStorageLayout).performClick();
        }
    }

    private RecyclerView list() {
        return current().requireView().findViewById(R.id.rvCertificates);
    }

    /**
     * Only rows laid out on screen are searched; the h800dp qualifier gives room for all of them.
     * Returns null if no title matches.
     */
    private View row(String commonName) {
        RecyclerView list = list();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tvTitle);
            if (title != null && commonName.contentEquals(title.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * The action sheet is looked up among the fragments of the current screen's parent manager.
     * Null means it is closed.
     */
    private Fragment actions() {
        for (Fragment fragment : current().getParentFragmentManager().getFragments()) {
            if (fragment instanceof CertificateActionsFragment) {
                return fragment;
            }
        }
        return null;
    }

    private Fragment current() {
        // The fragment currently shown in the activity, as AppStart.screen finds it.
        return AppStart.screen(activity);
    }
}
