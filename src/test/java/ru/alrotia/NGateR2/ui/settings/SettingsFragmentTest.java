package ru.alrotia.NGateR2.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.navigation.NavigationView;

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
import ru.alrotia.cspNavigationMenu.ui.MainViewModel;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    @Test
    public void keepsTheReaderTlsProviderAndRevocationCheckChosenAndShowsThemAgain() {
        MainActivity activity = AppStart.start();
        View screen = open(activity);
        assertEquals(View.GONE, screen.findViewById(R.id.groupLogLevel).getVisibility());
        assertTrue(checked(screen, R.id.cbEnableCertificateValidation));
        screen.findViewById(R.id.rbRalvitor).performClick();
        screen.findViewById(R.id.rbJavaTLS).performClick();
        screen.findViewById(R.id.cbEnableCertificateValidation).performClick();

        MainViewModel crypto = new ViewModelProvider(activity).get(MainViewModel.class);
        assertEquals("Ralvitor", crypto.getConfig().getCurrentReaderName());
        assertTrue(Security.getProvider("JTLS") instanceof Provider);
        assertTrue(TLSSettings.getDefaultEnableRevocation());
        screen = open(activity);
        assertTrue(checked(screen, R.id.rbRalvitor) && checked(screen, R.id.rbJavaTLS));
        assertFalse(checked(screen, R.id.cbEnableCertificateValidation));

        screen.findViewById(R.id.rbJacarta).performClick();
        screen.findViewById(R.id.rbSspiTLS).performClick();
        screen.findViewById(R.id.cbEnableCertificateValidation).performClick();
        assertTrue(Security.getProvider("JTLS") instanceof SSPISSL);
        screen = open(activity);
        assertTrue(checked(screen, R.id.rbJacarta) && checked(screen, R.id.rbSspiTLS));
        assertTrue(checked(screen, R.id.cbEnableCertificateValidation));
    }

    private static boolean checked(View screen, int id) {
        return ((CompoundButton) screen.findViewById(id)).isChecked();
    }

    /** Opens the settings from the drawer (from another screen) once the crypto settings are read. */
    private static View open(MainActivity activity) {
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment_content_main);
        drawer.getMenu().performIdentifierAction(R.id.logFragment, 0);
        AppStart.await(() -> !(host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof SettingsFragment),
                "another screen");
        drawer.getMenu().performIdentifierAction(R.id.settingsFragment, 0);
        MainViewModel crypto = new ViewModelProvider(activity).get(MainViewModel.class);
        AppStart.await(() -> {
            Fragment screen = host.getChildFragmentManager().getPrimaryNavigationFragment();
            return screen instanceof SettingsFragment && screen.isResumed() && crypto.getInitCSPResult().getValue() != null
                    && crypto.getInitCSPResult().getValue().getStatus() == ResultOf.Status.SUCCESS;
        }, "the settings");
        return host.getChildFragmentManager().getPrimaryNavigationFragment().requireView();
    }
}
