/*
 * Robolectric test that picks a reader, a TLS provider and the certificate validation option on
 * the settings screen. It checks the effects outside the screen (the view model configuration, the
 * registered security provider, the TLS settings) and that a freshly opened screen shows the same
 * choices. open() reaches the settings from another screen and waits for the crypto initialisation
 * before handing back the view.
 */
package ru.alrotia.NGateR2.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CompoundButton;

import androidx.lifecycle.ViewModelProvider;

import java.security.Security;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.CryptoPro.ssl.Provider;
import ru.CryptoPro.ssl.util.TLSSettings;
import ru.CryptoPro.sspiSSL.SSPISSL;
import ru.alrotia.ACSP.tools.store.model.ResultOf;
import ru.alrotia.NGateR2.R;
import ru.alrotia.NGateR2.testing.AppStart;
import ru.alrotia.NGateR2.ui.MainActivity;
import ru.alrotia.NGateR2.ui.log.LogFragment;
import ru.alrotia.cspNavigationMenu.ui.MainViewModel;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    @Test
    public void keepsTheReaderTlsProviderAndRevocationCheckChosenAndShowsThemAgain() {
        MainActivity activity = AppStart.start();
        View screen = open(activity);
        assertEquals(View.GONE, screen.findViewById(R.id.groupLogLevel).getVisibility());
        // Certificate validation starts enabled; the click below turns it off, which the reopened
        // screen confirms.
        assertTrue(checked(screen, R.id.cbEnableCertificateValidation));
        screen.findViewById(R.id.rbRalvitor).performClick();
        screen.findViewById(R.id.rbJavaTLS).performClick();
        screen.findViewById(R.id.cbEnableCertificateValidation).performClick();

        // This MainViewModel comes from the cspNavigationMenu package, not the app's class of the
        // same name, and holds the chosen reader.
        assertEquals("Ralvitor", new ViewModelProvider(activity).get(MainViewModel.class).getConfig().getCurrentReaderName());
        // Choosing Java TLS registers the Provider class under the name "JTLS"; choosing SSPI
        // later puts an SSPISSL there instead.
        assertEquals(Provider.class, Security.getProvider("JTLS").getClass());
        assertTrue(TLSSettings.getDefaultEnableRevocation());
        screen = open(activity);
        // The reopened screen reads the stored choices back, so both radio buttons come up
        // checked.
        assertTrue(checked(screen, R.id.rbRalvitor) && checked(screen, R.id.rbJavaTLS));
        assertFalse(checked(screen, R.id.cbEnableCertificateValidation));

        // the other TLS provider
        screen.findViewById(R.id.rbSspiTLS).performClick();
        assertTrue(Security.getProvider("JTLS") instanceof SSPISSL);
        assertTrue(checked(open(activity), R.id.rbSspiTLS));
    }

    private static boolean checked(View screen, int id) {
        return ((CompoundButton) screen.findViewById(id)).isChecked();
    }

    /** Opens the settings afresh from the drawer (from another screen) once the crypto settings are read. */
    private static View open(MainActivity activity) {
        // Passing through the log screen first makes the settings screen be created anew, so its
        // checks come from stored settings rather than a kept view.
        AppStart.open(activity, R.id.logFragment, LogFragment.class);
        SettingsFragment settings = AppStart.open(activity, R.id.settingsFragment, SettingsFragment.class);
        MainViewModel crypto = new ViewModelProvider(activity).get(MainViewModel.class);
        // A null value counts as not ready, so the wait also covers the time before the first
        // result is posted.
        AppStart.await(() -> crypto.getInitCSPResult().getValue() != null
                && crypto.getInitCSPResult().getValue().getStatus() == ResultOf.Status.SUCCESS, "the crypto settings");
        return settings.requireView();
    }
}
