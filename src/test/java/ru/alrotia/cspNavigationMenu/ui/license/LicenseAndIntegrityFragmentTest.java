/*
 * Robolectric tests of the "License and integrity" screen. On the licence tab, a refused serial
 * and a stored licence are shown as an expiry text. On the integrity tab, the check runs on open
 * and on a tap. A file whose listed value no longer matches makes the check fail: it shows an
 * error dialog and leaves the crypto folder with no permissions. Rows are read from the
 * MenuOptionsAdapter items, not from views, except when a row is tapped. The helpers open the
 * screen from the drawer and wait for the right tab to be resumed before any row is read.
 */
package ru.alrotia.cspNavigationMenu.ui.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.alrotia.ACSP.tools.common.AppUtils;
import ru.alrotia.ACSP.tools.integrity.ACSPIntegrity;
import ru.alrotia.ACSP.tools.store.model.ResultOf;
import ru.alrotia.NGateR2.testing.AppStart;
import ru.alrotia.NGateR2.ui.MainActivity;
import ru.alrotia.NGateR2.ui.log.LogFragment;
import ru.alrotia.cspNavigationMenu.R;
import ru.alrotia.cspNavigationMenu.adapters.menuOptionsAdapter.MenuOptionsAdapter;
import ru.alrotia.cspNavigationMenu.adapters.menuOptionsAdapter.items.OptionItemRightIcon;
import ru.alrotia.cspNavigationMenu.adapters.menuOptionsAdapter.items.OptionItemWithoutIcon;
import ru.alrotia.cspNavigationMenu.adapters.menuOptionsAdapter.items.common.MenuOptionItem;
import ru.alrotia.cspNavigationMenu.ui.license.integrity.IntegrityFragment;
import ru.alrotia.cspNavigationMenu.ui.license.integrity.IntegrityViewModel;

/**
 * No screen-size qualifier here, unlike the container tests.
 */
@RunWith(RobolectricTestRunner.class)
public class LicenseAndIntegrityFragmentTest {

    @Test
    public void refusesALicenceNumberEnteredInTheDialog() {
        MainActivity activity = AppStart.start();
        LicenseFragment licence = openLicenceTab(activity);
        RecyclerView rows = licence.requireView().findViewById(R.id.rvLicense);
        // Before any licence the version row is filled but the serial and days rows are blank.
        assertEquals(AppUtils.getApplicationVersion(activity), row(rows, activity.getString(R.string.InformationAppVersionField)));
        assertEquals("", row(rows, activity.getString(R.string.LicenseSerialNumberField)));
        assertEquals("", row(rows, activity.getString(R.string.LicenseExpiredThroughDaysField)));

        click(rows, activity.getString(R.string.LicenseSerialNumberField));
        // The entry dialog is a child of the licence tab, added under the tag "dialog".
        LicenseDialogFragment entry = (LicenseDialogFragment) licence.getChildFragmentManager().findFragmentByTag("dialog");
        AlertDialog dialog = (AlertDialog) entry.requireDialog();
        ((TextView) dialog.findViewById(R.id.etNewSerial)).setText("abcde-fghij-klmno-pqrst-uvwxy-z0123");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.awaitSnackbar(activity, activity.getString(R.string.LicenseInvalidSerial));

        // The view model still holds the entry, upper-cased and cut to its first five groups, even
        // though it was refused.
        assertEquals("ABCDE-FGHIJ-KLMNO-PQRST-UVWXY",
                new ViewModelProvider(licence).get(LicenseViewModel.class).getLicenseSerialNumber().getValue());
        // The list row stays blank, so a refused serial is never shown as the licence.
        assertEquals("", row(rows, activity.getString(R.string.LicenseSerialNumberField)));
    }

    @Test
    public void showsAStoredLicenceAsPermanentExpiredOrTheDaysLeft() {
        MainActivity activity = AppStart.start();
        // a licence stored before (where the licence stand-in keeps it); it is still not valid
        SharedPreferences stored = activity.getSharedPreferences("acsp_license", Context.MODE_PRIVATE);
        // Expiries are set relative to now, so the expected day count holds whenever the test
        // runs.
        long now = System.currentTimeMillis();
        // Example: an expiry of 0 shows the LicenseType text; yesterday shows the expired status;
        // 10 days and 12 hours ahead shows "10", so the half day left is not rounded up.
        long[] expiries = {0, now - TimeUnit.DAYS.toMillis(1), now + TimeUnit.HOURS.toMillis(10 * 24 + 12)};
        String[] shown = {activity.getString(R.string.LicenseType), activity.getString(R.string.LicenseStatusExpired), "10"};
        for (int i = 0; i < expiries.length; i++) {
            // commit writes synchronously, so the values are stored before the screen reads them.
            stored.edit().putString("serial", "ABCDE-FGHIJ-KLMNO").putLong("expires", expiries[i]).commit();
            RecyclerView rows = openLicenceTab(activity).requireView().findViewById(R.id.rvLicense);
            assertEquals(shown[i], row(rows, activity.getString(R.string.LicenseExpiredThroughDaysField)));
            // Leaving for the log screen means the next pass opens the licence screen again, and
            // it then reads the newly stored values.
            AppStart.open(activity, ru.alrotia.NGateR2.R.id.logFragment, LogFragment.class);
        }
    }

    @Test
    public void runsTheIntegrityCheckAndShowsItsResult() throws Exception {
        MainActivity activity = AppStart.start();
        RecyclerView rows = openIntegrityTab(activity);
        String status = activity.getString(R.string.IntegrityCheckStatusField);
        // The check runs on its own when the tab opens; the status row turns to the valid text
        // when it passes.
        AppStart.await(() -> activity.getString(R.string.IntegrityValid).equals(row(rows, status)), "the check");
        assertNotEquals(activity.getString(R.string.NotSetValue), row(rows, activity.getString(R.string.IntegrityCheckDateField)));
        // The apk_name row shows the not-set value.
        assertEquals(activity.getString(R.string.NotSetValue), row(rows, activity.getString(R.string.apk_name)));
        // the list the build wrote
        List<String> listed = Files.readAllLines(Paths.get(ACSPIntegrity.class.getClassLoader().getResource("acsp-integrity.lst").toURI()));
        // A non-empty list makes sure the loop below checks at least one row.
        assertFalse(listed.isEmpty());
        for (String file : listed) {
            // Each listed line has two fields split by a space: the first is a row's title, and
            // that row's subtitle must end with ": " and the second field.
            assertTrue(row(rows, file.split(" ")[0]).endsWith(": " + file.split(" ")[1]));
        }

        IntegrityViewModel viewModel = new ViewModelProvider(activity).get(IntegrityViewModel.class);
        // Keeps the first result object so a tap can be told apart from it.
        ResultOf<Integer> first = viewModel.getIntegrityResult().getValue();
        click(rows, status);
        // The check is by identity (!=), so the tap must post a new result, and that new result
        // must be SUCCESS.
        AppStart.await(() -> viewModel.getIntegrityResult().getValue() != first
                && viewModel.getIntegrityResult().getValue().getStatus() == ResultOf.Status.SUCCESS, "the check on a tap");
        assertEquals(activity.getString(R.string.IntegrityValid), row(rows, status));
    }

    @Test
    public void aChangedFileFailsTheCheckShowsTheViolationAndLocksTheCryptoFolder() throws Exception {
        MainActivity activity = AppStart.start();
        // the screen's checker (created as the screen creates it) holds another digest for the first listed file than
        // the file has, as when the file changed after the build listed it
        Map.Entry<String, String> item = new ViewModelProvider(activity).get(IntegrityViewModel.class).getIntegrityChecker()
                .getItemsWithoutFormatting().iterator().next();
        // Prefixing "00" makes the expected value differ from the file's real one, while the entry
        // is changed in place inside the checker.
        item.setValue("00" + item.getValue());

        RecyclerView rows = openIntegrityTab(activity);
        AppStart.await(() -> activity.getString(R.string.IntegrityInvalid)
                .equals(row(rows, activity.getString(R.string.IntegrityCheckStatusField))), "the check");
        Fragment screen = AppStart.screen(activity);
        // The failure shows an error dialog, added to the screen's child fragments under the tag
        // "ErrorDialogFragment".
        AppStart.await(() -> screen.getChildFragmentManager().findFragmentByTag("ErrorDialogFragment") != null, "the dialog");
        Dialog dialog = ((DialogFragment) screen.getChildFragmentManager().findFragmentByTag("ErrorDialogFragment")).requireDialog();
        assertEquals(activity.getString(R.string.IntegrityViolation),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // An empty POSIX permission set on files/jcsp means every permission bit on that folder
        // was cleared.
        assertTrue(Files.getPosixFilePermissions(new File(activity.getFilesDir(), "jcsp").toPath()).isEmpty());
    }

    /** Opens "License and integrity" from the drawer, switches to the integrity tab and returns its rows. */
    private static RecyclerView openIntegrityTab(MainActivity activity) {
        // The licence tab opens first because the screen always starts on it.
        openLicenceTab(activity);
        Fragment screen = AppStart.screen(activity);
        ((TabLayout) screen.requireView().findViewById(R.id.tabs)).getTabAt(1).select();
        IntegrityFragment integrity = tab(screen, IntegrityFragment.class, "the integrity tab");
        return integrity.requireView().findViewById(R.id.rvIntegrity);
    }

    /** Opens "License and integrity" from the drawer and waits for the licence tab's rows. */
    private static LicenseFragment openLicenceTab(MainActivity activity) {
        LicenseAndIntegrityFragment screen = AppStart.open(activity, R.id.licenseAndIntegrityFragment, LicenseAndIntegrityFragment.class);
        LicenseFragment licence = tab(screen, LicenseFragment.class, "the licence tab");
        AppStart.await(() -> ((RecyclerView) licence.requireView().findViewById(R.id.rvLicense)).getAdapter() != null, "the licence rows");
        return licence;
    }

    /** The screen's tab of that class, once it is resumed. */
    private static <T extends Fragment> T tab(Fragment screen, Class<T> type, String what) {
        // Waits until a child of that class is resumed, then returns the first such child using
        // the same test.
        AppStart.await(() -> screen.getChildFragmentManager().getFragments().stream()
                .anyMatch(tab -> type.isInstance(tab) && tab.isResumed()), what);
        return type.cast(screen.getChildFragmentManager().getFragments().stream()
                .filter(tab -> type.isInstance(tab) && tab.isResumed()).findFirst().get());
    }

    /** The subtitle of the row with this title, or null when there is none. */
    private static String row(RecyclerView rows, String title) {
        // Reads the adapter's items, not the laid-out views, so a row is found whether or not it
        // is on screen. An item that is not OptionItemRightIcon is read as OptionItemWithoutIcon.
        for (MenuOptionItem item : ((MenuOptionsAdapter) rows.getAdapter()).getItems()) {
            if (item.getTitle().equals(title)) {
                return item instanceof OptionItemRightIcon ? ((OptionItemRightIcon) item).getSubTitle()
                        : ((OptionItemWithoutIcon) item).getSubTitle();
            }
        }
        return null;
    }

    /** Taps the row with this title once the list shows it. */
    private static void click(RecyclerView rows, String title) {
        // A one-element array, so the lambda can hand back the row it finds.
        View[] row = new View[1];
        AppStart.await(() -> {
            for (int i = 0; i < rows.getChildCount(); i++) {
                // Every child is checked and the last one with this title wins.
                if (title.equals(((TextView) rows.getChildAt(i).findViewById(R.id.tvTitle)).getText().toString())) {
                    row[0] = rows.getChildAt(i);
                }
            }
            return row[0] != null;
        }, "the row " + title);
        row[0].performClick();
        // The condition is true at once, so this only lets AppStart.await take its step after the
        // tap before the test goes on.
        AppStart.await(() -> true, "the click");
    }
}
