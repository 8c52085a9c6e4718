/*
 * Checks that managed configuration is imported when the VPN service is created, and removed when
 * the administrator clears the server address. Restrictions are set on the shadow
 * RestrictionsManager before the service is built. The test then polls the crypto provider's root
 * store and reads the app's database directly to see the stored servers. Clearing the address and
 * sending the restrictions-changed broadcast must bring the default server back as the active one.
 */
package ru.alrotia.NGateR2.mdm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.RestrictionsManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.CryptoPro.JCP.KeyStore.StoreInputStream;
import ru.alrotia.NGateR2.NGateVpnService;
import ru.alrotia.NGateR2.testing.AppStart;
import ru.alrotia.NGateR2.testing.Keys;

@RunWith(RobolectricTestRunner.class)
public class RestrictionsImportTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void restrictionsBecomeTheActiveServerWithItsRootCertificateAndGoWhenTheAddressIsCleared() throws Exception {
        X509Certificate root = Keys.selfSigned("Corporate Root");
        Bundle rootCert = new Bundle();
        // The MIME Base64 encoder wraps lines, so the import has to accept an encoded certificate
        // that contains line breaks.
        rootCert.putString("valueRootCert", Base64.getMimeEncoder().encodeToString(root.getEncoded()));
        Bundle restrictions = new Bundle();
        restrictions.putString("serverAlias", "https://VPN.corp.example:8443");
        restrictions.putInt("authType", 1);
        restrictions.putString("enteredLogin", "alice");
        restrictions.putString("enteredPasswordLogin", "secret");
        restrictions.putBoolean("alwaysOn", true);
        restrictions.putString("ProductID", "00000-00000-00000-00000-00000");
        // Each element of RootCerts is a bundle carrying one encoded certificate.
        restrictions.putParcelableArray("RootCerts", new Bundle[]{rootCert});
        RestrictionsManager manager = (RestrictionsManager) app.getSystemService(Context.RESTRICTIONS_SERVICE);
        shadowOf(manager).setApplicationRestrictions(restrictions);

        // the VPN service reads the managed configuration when it starts
        Robolectric.buildService(NGateVpnService.class).create();
        KeyStore trusted = KeyStore.getInstance("CertStore", "JCSP");
        // Polled because the import finishes after create returns. The store is loaded anew on
        // each check.
        AppStart.await(() -> isTrusted(trusted, root), "the root certificate in the trusted store");
        // Rows are sorted by address: the default server first, now inactive, then the managed
        // one, active and flagged as coming from restrictions. Its scheme is dropped and its host
        // is lower-cased.
        assertEquals(List.of("ng-test.example|1|test|0|0", "vpn.corp.example:8443|1|alice|1|1"), servers());
        // The alwaysOn restriction is copied into the app's preferences.
        assertTrue(app.getSharedPreferences("NGate", Context.MODE_PRIVATE).getBoolean("alwaysOn", false));

        // the administrator clears the address: the managed server goes, the default one is active again
        Bundle cleared = new Bundle();
        // An empty address, rather than a missing key, is what clears the managed server here.
        cleared.putString("serverAlias", "");
        shadowOf(manager).setApplicationRestrictions(cleared);
        // This broadcast makes the app read the changed restrictions.
        app.sendBroadcast(new Intent(Intent.ACTION_APPLICATION_RESTRICTIONS_CHANGED));
        AppStart.await(() -> servers().size() == 1, "the managed server removed");
        assertEquals(List.of("ng-test.example|1|test|1|0"), servers());
    }

    /** serverAlias|authType|login|activeServer|isRestrictions of every stored server. */
    private List<String> servers() {
        List<String> rows = new ArrayList<>();
        // Opens the database read-only on each call, so every check sees the rows written since.
        // The try-with-resources block closes both the cursor and the database.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("NGate.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = db.rawQuery("SELECT serverAlias, authType, login, activeServer, isRestrictions"
                     + " FROM VPNServers ORDER BY serverAlias", null)) {
            while (cursor.moveToNext()) {
                rows.add(cursor.getString(0) + "|" + cursor.getInt(1) + "|" + cursor.getString(2) + "|"
                        + cursor.getInt(3) + "|" + cursor.getInt(4));
            }
        }
        return rows;
    }

    private static boolean isTrusted(KeyStore store, X509Certificate certificate) {
        try {
            // Any failure becomes an AssertionError, which ends the waiting test instead of
            // reading as not yet trusted.
            store.load(new StoreInputStream("ROOT"), null);
            // A null alias means the certificate is not in the store.
            return store.getCertificateAlias(certificate) != null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
