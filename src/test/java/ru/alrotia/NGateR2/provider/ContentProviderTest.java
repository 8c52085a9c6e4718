/*
 * Checks what another app can read through the content provider: the stored servers and the status
 * saved for the active server. A connect intent is started first, and its refusal at the licence
 * check saves a status row. That row is written asynchronously, so it is awaited before its
 * columns are compared. Every read goes through query on a thread other than the test's.
 */
package ru.alrotia.NGateR2.provider;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVpnService;

import ru.alrotia.NGateR2.NGateVpnService;
import ru.alrotia.NGateR2.VpnServiceBase;
import ru.alrotia.NGateR2.testing.AppStart;

@RunWith(RobolectricTestRunner.class)
public class ContentProviderTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void anotherAppReadsTheServersAndTheSavedStatus() {
        ShadowVpnService.setPrepareResult(null); // the user has allowed the VPN before
        // a start refused at the licence check saves a status for the active server
        Robolectric.buildService(NGateVpnService.class, new Intent(VpnServiceBase.VPN_ACTION_CONNECT))
                .create().startCommand(0, 1);

        // Only the default server is stored, with id 0 and not from restrictions.
        assertEquals(List.of("0|ng-test.example|0"),
                query("content://ru.alrotia.NGateR2.provider/VPNServers", "id", "serverAlias", "isRestrictions"));
        String status = "content://ru.alrotia.NGateR2.provider/StatusInfo";
        // Polled until the provider returns a row, since the status is saved after the start
        // command returns.
        AppStart.await(() -> !query(status, "server_id").isEmpty(), "the saved status");
        assertEquals(List.of("0|ng-test.example|0|41|80"),
                query(status, "server_id", "serverAlias", "isRestrictions", "detailedErrorCode", "sender"));
    }

    /** The rows as "a|b|..."; read on another thread, as another app's call arrives on a binder thread. */
    private List<String> query(String uri, String... columns) {
        // supplyAsync runs on the common pool. join blocks the test until the rows are read and
        // rethrows any failure wrapped.
        return CompletableFuture.supplyAsync(() -> {
            List<String> rows = new ArrayList<>();
            try (Cursor cursor = app.getContentResolver().query(Uri.parse(uri), null, null, null, null)) {
                while (cursor.moveToNext()) {
                    List<String> row = new ArrayList<>();
                    for (String column : columns) {
                        // Every value is read as a string, so numeric columns appear as their
                        // digits. A missing column throws.
                        row.add(cursor.getString(cursor.getColumnIndexOrThrow(column)));
                    }
                    rows.add(String.join("|", row));
                }
            }
            return rows;
        }).join();
    }
}
