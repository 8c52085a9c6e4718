/*
 * Robolectric tests of QrActivity's scanning, with QrCamera as the camera: each QrCamera.show call
 * hands the activity's analyzer one frame holding a QR code of the given text. The first test
 * starts MainActivity, clicks its scanner button and builds QrActivity from the intent that click
 * started. It then shows a root certificate split over two codes and checks that the two parts
 * come back merged into one URI, which MainActivity opens as the certificates screen. The second
 * test builds QrActivity alone and checks how it answers text that is not a URI and a licence URI.
 * scheme() reads the URI scheme from the manifest.
 */
package ru.alrotia.qrscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;

import androidx.navigation.fragment.NavHostFragment;

import java.time.Duration;

import org.apache.commons.codec.binary.Base32;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.alrotia.NGateR2.testing.AppStart;
import ru.alrotia.NGateR2.testing.Keys;
import ru.alrotia.NGateR2.ui.MainActivity;
import ru.alrotia.cspNavigationMenu.ui.certificates.CertificatesFragment;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = QrCamera.class)
public class QrScanTest {

    @Test
    public void twoPartRootCertificateGoesBackToMainActivityAsOneUri() throws Exception {
        MainActivity main = AppStart.start();
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The button takes clicks from a second after boot on (SafeClickListener); this clock starts at 0.1 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.findViewById(ru.alrotia.NGateR2.R.id.ivQrScanner).performClick();
        // The click has to start QrActivity for a result; the same intent is passed back at
        // receiveResult below, so the result is matched to this request.
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(QrActivity.class.getName(), scan.getComponent().getClassName());
        QrActivity qr = Robolectric.buildActivity(QrActivity.class, scan).setup().get();

        // Base32 of the certificate's DER bytes gives only A–Z, 2–7 and '=', which fit a URI path.
        // With an odd length the second half is one character longer.
        String content = new Base32().encodeAsString(Keys.selfSigned("QR Test Root").getEncoded());
        int half = content.length() / 2;
        String prefix = scheme(main) + "://csp/root/add/2/";
        QrCamera.show(qr, prefix + "2/0/" + content.substring(0, half));
        // The format takes two numbers; here it reads as part 1 of 2 received.
        String received = String.format(qr.getString(ru.alrotia.URIManager.R.string.NumberOfFragmentsDataFromURI), 1, 2);
        String pointAtQr = qr.getString(R.string.QrScannerPointAtQR);
        // The message must be in the window and the chip back on its point-at-QR prompt.
        // contentEquals compares the chip's CharSequence with the String.
        AppStart.await(() -> AppStart.texts(qr.getWindow().getDecorView()).contains(received)
                && pointAtQr.contentEquals(qr.binding.bottomPromptChip.getText()), "the first part's message and prompt");

        QrCamera.show(qr, prefix + "2/1/" + content.substring(half));
        // After the second part, the activity finishes on its own.
        AppStart.await(qr::isFinishing, "the scan's end");
        assertEquals(Activity.RESULT_OK, shadowOf(qr).getResultCode());
        Intent result = shadowOf(qr).getResultIntent();
        assertEquals(prefix.toUpperCase() + "1/0/" + content, result.getDataString());

        // Delivers QrActivity's result to MainActivity as if the scanner had closed.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, result);
        AppStart.await(() -> AppStart.screen(main) instanceof CertificatesFragment, "the certificates screen");
        // The back-stack entry holds the arguments of the navigation: the Base32 text without its
        // URI prefix, and totalNR 1.
        Bundle arguments = NavHostFragment.findNavController(AppStart.screen(main)).getCurrentBackStackEntry().getArguments();
        assertEquals(content, arguments.getString("content"));
        assertEquals(1, arguments.getInt("totalNR"));
    }

    @Test
    public void licenceUriPassesUnchangedAndTextThatIsNoUriIsIncorrect() throws Exception {
        // Built without MainActivity and without an intent.
        QrActivity qr = Robolectric.buildActivity(QrActivity.class).setup().get();

        QrCamera.show(qr, "no settings here");
        String incorrect = qr.getString(R.string.QrScannerIncorrectQR);
        AppStart.await(() -> incorrect.contentEquals(qr.binding.bottomPromptChip.getText()), "the incorrect-QR prompt");
        // An unreadable code leaves the scan open, so the next frame is still read.
        assertFalse(qr.isFinishing());

        // Unlike the certificate URI, this one must come back unchanged, not upper-cased.
        String licence = scheme(qr) + "://csp/license/add/AB1CD-EF2GH-IJ3KL-MN4OP-QR5ST";
        QrCamera.show(qr, licence);
        AppStart.await(qr::isFinishing, "the scan's end");
        assertEquals(Activity.RESULT_OK, shadowOf(qr).getResultCode());
        assertEquals(licence, shadowOf(qr).getResultIntent().getDataString());
    }

    /** The URI scheme MainActivity's deep links take, as the manifest declares it. */
    private static String scheme(Context context) throws Exception {
        // The first intent filter of MainActivity that declares a data scheme gives the answer.
        for (IntentFilter filter : shadowOf(context.getPackageManager())
                .getIntentFiltersForActivity(new ComponentName(context, MainActivity.class))) {
            if (filter.countDataSchemes() > 0) {
                return filter.getDataScheme(0);
            }
        }
        throw new AssertionError("no deep-link scheme");
    }
}
