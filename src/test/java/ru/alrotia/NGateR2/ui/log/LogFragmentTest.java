package ru.alrotia.NGateR2.ui.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.navigation.NavigationView;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import ru.alrotia.NGate.tools.GlobalSettingsDispatcher;
import ru.alrotia.NGate.tools.log.Logger;
import ru.alrotia.NGateR2.R;
import ru.alrotia.NGateR2.testing.AppStart;
import ru.alrotia.NGateR2.ui.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class LogFragmentTest {

    @Test
    public void showsExportsAndClearsTheLog() {
        MainActivity activity = AppStart.start();
        Logger.p("a line the app wrote");
        TextView tvLog = open(activity).requireView().findViewById(R.id.tvLog);
        assertTrue(tvLog.getText().toString().contains("a line the app wrote"));

        ByteArrayOutputStream exported = new ByteArrayOutputStream();
        String name = export(activity, "exported.log", () -> exported);
        assertTrue(name.startsWith("NGate_") && name.endsWith(".log"));
        assertTrue(exported.toString(StandardCharsets.UTF_8).contains("a line the app wrote"));
        assertEquals(activity.getString(R.string.LogMenuExportLogSuccessful, "exported.log"), AppStart.snackbar(activity).getText().toString());

        menu(activity, R.id.miLogMenuCleanLog);
        assertEquals("", tvLog.getText().toString());
        assertFalse(GlobalSettingsDispatcher.getLog().contains("a line the app wrote"));
    }

    @Test
    public void reportsAFailedExportAndNothingWhenThePickerIsCancelled() {
        MainActivity activity = AppStart.start();
        open(activity);
        export(activity, "denied.log", () -> {
            throw new SecurityException("no write access");
        });
        TextView failed = AppStart.snackbar(activity);
        assertEquals(activity.getString(R.string.LogMenuExportLogFailed, "denied.log"), failed.getText().toString());

        menu(activity, R.id.miLogMenuExportLog);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(failed, AppStart.snackbar(activity));
    }

    private static Fragment open(MainActivity activity) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.logFragment, 0);
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment_content_main);
        AppStart.await(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof LogFragment
                && host.getChildFragmentManager().getPrimaryNavigationFragment().isResumed(), "the log screen");
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static void menu(MainActivity activity, int itemId) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(itemId, 0);
        AppStart.await(() -> true, "the menu action");
    }

    /** Exports the log to a document, written to the given stream, that the picker returns; returns the name it suggested. */
    private static String export(MainActivity activity, String name, Supplier<OutputStream> document) {
        menu(activity, R.id.miLogMenuExportLog);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.intent.getAction());
        Robolectric.setupContentProvider(Documents.class, "documents.test");
        Uri uri = Uri.parse("content://documents.test/" + name);
        shadowOf(activity.getContentResolver()).registerOutputStreamSupplier(uri, document);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
        // frames run meanwhile: a snackbar an earlier test left is dismissed first
        AppStart.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            return AppStart.snackbar(activity) != null;
        }, "the export snackbar");
        return picker.intent.getStringExtra(Intent.EXTRA_TITLE);
    }

    /** The document picker's provider: every document exists and is named by its last path segment. */
    public static class Documents extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                row[i] = uri.getLastPathSegment();
            }
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
