/*
 * Robolectric tests of the log screen. A line written through Logger before the screen opens must
 * be shown, exported to a document chosen in a faked create-document picker, and cleared through
 * the toolbar menu. The @Before step starts the app, sets up the document store, writes the line
 * and opens the screen, in that order. export() triggers the menu item and feeds the activity a
 * result for the picker intent it started.
 */
package ru.alrotia.NGateR2.ui.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import ru.alrotia.NGate.tools.GlobalSettingsDispatcher;
import ru.alrotia.NGate.tools.log.Logger;
import ru.alrotia.NGateR2.R;
import ru.alrotia.NGateR2.testing.AppStart;
import ru.alrotia.NGateR2.testing.Docs;
import ru.alrotia.NGateR2.ui.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class LogFragmentTest {
    private MainActivity activity;

    @Before
    public void openTheLog() {
        activity = AppStart.start();
        // Points Docs at a directory under the activity's cache, from which the picked documents
        // are handed out.
        Docs.serve(new File(activity.getCacheDir(), "picked"));
        // Written before the log screen opens, so the screen must load entries that already exist
        // when it starts.
        Logger.p("a line the app wrote");
        AppStart.open(activity, R.id.logFragment, LogFragment.class);
    }

    @Test
    public void showsExportsAndClearsTheLog() throws Exception {
        TextView tvLog = activity.findViewById(R.id.tvLog);
        assertTrue(tvLog.getText().toString().contains("a line the app wrote"));

        // The target document exists beforehand, as one created by a real picker would.
        Files.createFile(Docs.path("exported.log"));
        String name = export("exported.log");
        // Only the "NGate_" prefix and the ".log" suffix of the suggested name are checked; what
        // lies between them is free.
        assertTrue(name.startsWith("NGate_") && name.endsWith(".log"));
        AppStart.awaitSnackbar(activity, activity.getString(R.string.LogMenuExportLogSuccessful, "exported.log"));
        // Reading the file back confirms that the export wrote the line, not just that it reported
        // success.
        assertTrue(Files.readString(Docs.path("exported.log")).contains("a line the app wrote"));

        menu(R.id.miLogMenuCleanLog);
        assertEquals("", tvLog.getText().toString());
        // Clearing empties the stored log as well as the view.
        assertFalse(GlobalSettingsDispatcher.getLog().contains("a line the app wrote"));
    }

    @Test
    public void reportsAFailedExportAndNothingWhenThePickerIsCancelled() throws Exception {
        // a document that cannot be written to
        Files.createDirectory(Docs.path("denied.log"));
        // The document is a directory, so writing fails and the failure snackbar names it.
        export("denied.log");
        AppStart.awaitSnackbar(activity, activity.getString(R.string.LogMenuExportLogFailed, "denied.log"));
        // Keeps the failure snackbar's view so the cancel case below can show that no new snackbar
        // replaced it.
        TextView failed = AppStart.snackbar(activity);

        menu(R.id.miLogMenuExportLog);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        AppStart.await(() -> true, "the cancelled picker");
        // The same view object as before: the cancelled picker raised no snackbar of its own.
        assertSame(failed, AppStart.snackbar(activity));
    }

    /** Chooses the toolbar's menu item and lets the screen take it. */
    private void menu(int itemId) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(itemId, 0);
        // The condition holds at once; the wait only lets the screen handle the chosen item before
        // the caller goes on.
        AppStart.await(() -> true, "the menu action");
    }

    /** Exports the log to the picked document of that name; returns the name the picker suggested. */
    private String export(String name) {
        menu(R.id.miLogMenuExportLog);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // The export must ask to create a document, not to open an existing one.
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.intent.getAction());
        // Answers the picker as if the user had chosen the named document.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Docs.file(name)));
        // The suggested file name travels in EXTRA_TITLE of the create-document intent.
        return picker.intent.getStringExtra(Intent.EXTRA_TITLE);
    }
}
