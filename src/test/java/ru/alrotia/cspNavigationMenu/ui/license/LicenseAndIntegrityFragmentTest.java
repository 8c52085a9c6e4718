package ru.alrotia.cspNavigationMenu.ui.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.alrotia.ACSP.tools.common.AppUtils;
import ru.alrotia.ACSP.tools.integrity.ACSPIntegrity;
import ru.alrotia.ACSP.tools.store.model.ResultOf;
import ru.alrotia.NGateR2.testing.AppStart;
import ru.alrotia.NGateR2.ui.MainActivity;
import ru.alrotia.cspNavigationMenu.R;
import ru.alrotia.cspNavigationMenu.adapters.menuOptionsAdapter.MenuOptionsAdapter;
import ru.alrotia.cspNavigationMenu.adapters.menuOptionsAdapter.items.OptionItemRightIcon;
import ru.alrotia.cspNavigationMenu.adapters.menuOptionsAdapter.items.OptionItemWithoutIcon;
import ru.alrotia.cspNavigationMenu.adapters.menuOptionsAdapter.items.common.MenuOptionItem;
import ru.alrotia.cspNavigationMenu.ui.license.integrity.IntegrityFragment;
import ru.alrotia.cspNavigationMenu.ui.license.integrity.IntegrityViewModel;

@RunWith(RobolectricTestRunner.class)
public class LicenseAndIntegrityFragmentTest {

    @Test
    public void refusesALicenceNumberEnteredInTheDialog() {
        MainActivity activity = AppStart.start();
        LicenseFragment licence = openLicenceTab(activity);
        RecyclerView rows = licence.requireView().findViewById(R.id.rvLicense);
        assertEquals(AppUtils.getApplicationVersion(activity), row(rows, activity.getString(R.string.InformationAppVersionField)));
        assertEquals("", row(rows, activity.getString(R.string.LicenseSerialNumberField)));
        assertEquals("", row(rows, activity.getString(R.string.LicenseExpiredThroughDaysField)));

        click(rows, activity.getString(R.string.LicenseSerialNumberField));
        LicenseDialogFragment entry = (LicenseDialogFragment) licence.getChildFragmentManager().findFragmentByTag("dialog");
        AlertDialog dialog = (AlertDialog) entry.requireDialog();
        ((TextView) dialog.findViewById(R.id.etNewSerial)).setText("abcde-fghij-klmno-pqrst-uvwxy-z0123");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitSnackbar(activity, activity.getString(R.string.LicenseInvalidSerial));

        assertEquals("ABCDE-FGHIJ-KLMNO-PQRST-UVWXY",
                new ViewModelProvider(licence).get(LicenseViewModel.class).getLicenseSerialNumber().getValue());
        assertEquals("", row(rows, activity.getString(R.string.LicenseSerialNumberField)));
    }

    @Test
    public void appliesTheSerialOfALicenceLinkOnOpeningWithoutTheVersionSection() {
        MainActivity activity = AppStart.start();
        host(activity).getNavController().navigate(Uri.parse("cryptopro://csp/license/add/ABCDE-12345"));
        awaitSnackbar(activity, activity.getString(R.string.LicenseInvalidSerial));

        LicenseFragment licence = (LicenseFragment) host(activity).getChildFragmentManager().getPrimaryNavigationFragment();
        RecyclerView rows = licence.requireView().findViewById(R.id.rvLicense);
        assertNull(row(rows, activity.getString(R.string.InformationAppVersionField)));
        assertEquals("", row(rows, activity.getString(R.string.LicenseSerialNumberField)));
        assertEquals("", licence.requireArguments().getString("serialNumber", ""));
    }

    @Test
    public void showsAStoredLicenceAsPermanentExpiredOrTheDaysLeft() {
        MainActivity activity = AppStart.start();
        // a licence stored before (where the licence stand-in keeps it); it is still not valid
        SharedPreferences stored = activity.getSharedPreferences("acsp_license", Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        long[] expiries = {0, now - TimeUnit.DAYS.toMillis(1), now + TimeUnit.HOURS.toMillis(10 * 24 + 12)};
        String[] shown = {activity.getString(R.string.LicenseType), activity.getString(R.string.LicenseStatusExpired), "10"};
        for (int i = 0; i < expiries.length; i++) {
            stored.edit().putString("serial", "ABCDE-FGHIJ-KLMNO").putLong("expires", expiries[i]).commit();
            RecyclerView rows = openLicenceTab(activity).requireView().findViewById(R.id.rvLicense);
            assertEquals(shown[i], row(rows, activity.getString(R.string.LicenseExpiredThroughDaysField)));
            ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.logFragment, 0);
            AppStart.await(() -> !(host(activity).getChildFragmentManager().getPrimaryNavigationFragment()
                    instanceof LicenseAndIntegrityFragment), "another screen");
        }
    }

    @Test
    public void runsTheIntegrityCheckAndShowsItsResult() throws Exception {
        MainActivity activity = AppStart.start();
        RecyclerView rows = openIntegrityTab(activity);
        String status = activity.getString(R.string.IntegrityCheckStatusField);
        AppStart.await(() -> activity.getString(R.string.IntegrityValid).equals(row(rows, status)), "the check");
        assertNotEquals(activity.getString(R.string.NotSetValue), row(rows, activity.getString(R.string.IntegrityCheckDateField)));
        assertEquals(activity.getString(R.string.NotSetValue), row(rows, activity.getString(R.string.apk_name)));
        List<String> listed = Files.readAllLines(integrityList());
        assertFalse(listed.isEmpty());
        for (String file : listed) {
            assertTrue(row(rows, file.split(" ")[0]).endsWith(": " + file.split(" ")[1]));
        }

        IntegrityViewModel viewModel = new ViewModelProvider(activity).get(IntegrityViewModel.class);
        ResultOf<Integer> first = viewModel.getIntegrityResult().getValue();
        click(rows, status);
        AppStart.await(() -> viewModel.getIntegrityResult().getValue() != first
                && viewModel.getIntegrityResult().getValue().getStatus() == ResultOf.Status.SUCCESS, "the check on a tap");
        assertEquals(activity.getString(R.string.IntegrityValid), row(rows, status));
    }

    @Test
    public void aChangedFileFailsTheCheckShowsTheViolationAndLocksTheCryptoFolder() throws Exception {
        MainActivity activity = AppStart.start();
        Path list = integrityList();
        byte[] recorded = Files.readAllBytes(list);
        // the first file no longer has the digest the build recorded for it
        Files.write(list, new String(recorded, StandardCharsets.UTF_8).replaceFirst(" ", " 00").getBytes(StandardCharsets.UTF_8));
        try {
            RecyclerView rows = openIntegrityTab(activity);
            AppStart.await(() -> activity.getString(R.string.IntegrityInvalid)
                    .equals(row(rows, activity.getString(R.string.IntegrityCheckStatusField))), "the check");
            Fragment screen = host(activity).getChildFragmentManager().getPrimaryNavigationFragment();
            AppStart.await(() -> screen.getChildFragmentManager().findFragmentByTag("ErrorDialogFragment") != null, "the dialog");
            Dialog dialog = ((DialogFragment) screen.getChildFragmentManager().findFragmentByTag("ErrorDialogFragment")).requireDialog();
            assertEquals(activity.getString(R.string.IntegrityViolation),
                    ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            assertTrue(Files.getPosixFilePermissions(new File(activity.getFilesDir(), "jcsp").toPath()).isEmpty());
        } finally {
            Files.write(list, recorded);
        }
    }

    private static Path integrityList() throws Exception {
        return Paths.get(ACSPIntegrity.class.getClassLoader().getResource("acsp-integrity.lst").toURI());
    }

    /** Opens "License and integrity" from the drawer, switches to the integrity tab and returns its rows. */
    private static RecyclerView openIntegrityTab(MainActivity activity) {
        openLicenceTab(activity);
        Fragment screen = host(activity).getChildFragmentManager().getPrimaryNavigationFragment();
        ((TabLayout) screen.requireView().findViewById(R.id.tabs)).getTabAt(1).select();
        IntegrityFragment[] integrity = new IntegrityFragment[1];
        AppStart.await(() -> {
            frame();
            for (Fragment tab : screen.getChildFragmentManager().getFragments()) {
                if (tab instanceof IntegrityFragment && tab.isResumed()) {
                    integrity[0] = (IntegrityFragment) tab;
                }
            }
            return integrity[0] != null;
        }, "the integrity tab");
        return integrity[0].requireView().findViewById(R.id.rvIntegrity);
    }

    private static NavHostFragment host(MainActivity activity) {
        return (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_content_main);
    }

    /** Opens "License and integrity" from the drawer and waits for the licence tab's rows. */
    private static LicenseFragment openLicenceTab(MainActivity activity) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu()
                .performIdentifierAction(R.id.licenseAndIntegrityFragment, 0);
        LicenseFragment[] licence = new LicenseFragment[1];
        AppStart.await(() -> {
            frame();
            Fragment screen = host(activity).getChildFragmentManager().getPrimaryNavigationFragment();
            if (!(screen instanceof LicenseAndIntegrityFragment) || !screen.isResumed()) {
                return false;
            }
            for (Fragment tab : screen.getChildFragmentManager().getFragments()) {
                if (tab instanceof LicenseFragment && tab.getView() != null) {
                    licence[0] = (LicenseFragment) tab;
                }
            }
            return licence[0] != null && ((RecyclerView) licence[0].requireView().findViewById(R.id.rvLicense)).getAdapter() != null;
        }, "the licence tab");
        return licence[0];
    }

    /** The subtitle of the row with this title, or null when there is none. */
    private static String row(RecyclerView rows, String title) {
        for (MenuOptionItem item : ((MenuOptionsAdapter) rows.getAdapter()).getItems()) {
            if (item.getTitle().equals(title)) {
                return item instanceof OptionItemRightIcon ? ((OptionItemRightIcon) item).getSubTitle()
                        : ((OptionItemWithoutIcon) item).getSubTitle();
            }
        }
        return null;
    }

    /** Lets the next frame (layout) run: the paused looper's clock moves only when told. */
    private static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    private static void click(RecyclerView rows, String title) {
        frame();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.tvTitle)).getText().toString())) {
                row.performClick();
                AppStart.await(() -> true, "the click");
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** Waits for the snackbar; frames run meanwhile, as one left by an earlier test is dismissed first. */
    private static void awaitSnackbar(MainActivity activity, String text) {
        AppStart.await(() -> {
            frame();
            TextView shown = AppStart.snackbar(activity);
            return shown != null && text.equals(shown.getText().toString());
        }, "the snackbar " + text);
    }
}
