/*
 * Robolectric tests of the server list and its configuration screen, driven through the views.
 * Rows are read from the RecyclerView's ListAdapter and found by alias. The configuration's
 * address and login tab are filled and saved, and each step waits until the list or a snackbar
 * shows the outcome. The app starts with one server; the tests add, edit, select, delete and try
 * to duplicate others.
 */
package ru.alrotia.NGateR2.ui.server;

import static org.junit.Assert.assertFalse;
import static ru.alrotia.NGateR2.testing.VpnHarness.text;

import android.database.ContentObserver;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ru.alrotia.NGateR2.NGateContentProvider;
import ru.alrotia.NGateR2.R;
import ru.alrotia.NGateR2.server.LoginAuthenticationInformation;
import ru.alrotia.NGateR2.server.ServerInformation;
import ru.alrotia.NGateR2.testing.AppStart;
import ru.alrotia.NGateR2.testing.Keys;
import ru.alrotia.NGateR2.ui.MainActivity;

/** The server list and the server configuration, opened from the connection screen. */
@RunWith(RobolectricTestRunner.class)
public class ServerScreensTest {
    private MainActivity activity;

    @Before
    public void start() {
        activity = AppStart.start();
    }

    private void openServerList() {
        // The end icon of the connection screen's address field opens the server list.
        activity.findViewById(com.google.android.material.R.id.text_input_end_icon).performClick();
        // The list starts with exactly one server, which later steps call "ng-test.example".
        AppStart.await(() -> servers().size() == 1, "the server list");
        // The add button opens an empty configuration screen for save() to fill.
        activity.findViewById(R.id.fabAddServer).performClick();
    }

    @SuppressWarnings("unchecked")
    private List<ServerInformation> servers() {
        RecyclerView list = activity.findViewById(R.id.rvServers);
        // Returns an empty list while the list screen is not shown, so waits can poll before it
        // appears.
        return list == null ? List.of() : ((ListAdapter<ServerInformation, ?>) list.getAdapter()).getCurrentList();
    }

    private ServerInformation server(String alias) {
        // Matches the alias exactly, case included; null when no server has that alias.
        return servers().stream().filter(server -> server.getServerAlias().equals(alias)).findFirst().orElse(null);
    }

    private String password(String alias) {
        // Casts the server's authentication to the login kind, so it serves only servers saved
        // with a login and password.
        return server(alias) == null ? null : ((LoginAuthenticationInformation) server(alias).getAuthenticationType()).getPassword();
    }

    private void tap(String alias, int view) {
        RecyclerView list = activity.findViewById(R.id.rvServers);
        // Finds the row through the server's adapter position and clicks the given child view in
        // that row; the row must be bound for its view holder to exist.
        list.findViewHolderForAdapterPosition(servers().indexOf(server(alias))).itemView.findViewById(view).performClick();
    }

    private void set(int field, String value) {
        ((EditText) activity.findViewById(field)).setText(value);
    }

    /** Fills the configuration screen's address and login tab and saves. */
    private void save(String address, String login) {
        // The configuration screen appears only after the click that opened it is handled.
        AppStart.await(() -> activity.findViewById(R.id.etServerAddress) != null, "the configuration");
        set(R.id.etServerAddress, address);
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        AppStart.await(() -> activity.findViewById(R.id.etLogin) != null, "the login tab");
        set(R.id.etLogin, login);
        set(R.id.etPassword, "secret");
        activity.findViewById(R.id.btSaveVpnServer).performClick();
    }

    @Test
    public void addsAndEditsAServer() {
        openServerList();
        AtomicInteger changes = new AtomicInteger();
        // Counts change notifications on the servers table URI; notifyForDescendants is false, so
        // only that exact URI is counted.
        activity.getContentResolver().registerContentObserver(NGateContentProvider.URI_VPN_SERVERS_TABLE, false,
                new ContentObserver(null) {
                    @Override
                    public void onChange(boolean selfChange) {
                        changes.incrementAndGet();
                    }
                });
        save("vpn.example:8443", "user");
        // With no alias typed, the new server is listed under the address it was saved with, port
        // included.
        AppStart.await(() -> "secret".equals(password("vpn.example:8443")), "the new server");

        tap("vpn.example:8443", R.id.objectLayout);
        // Clicking the row opens the configuration with the stored login filled in.
        AppStart.await(() -> activity.findViewById(R.id.etLogin) != null && text(activity, R.id.etLogin).equals("user"), "the stored login");
        // The address field is disabled for an existing server.
        assertFalse(activity.findViewById(R.id.tilServerAddress).isEnabled());
        set(R.id.etPassword, "changed");
        activity.findViewById(R.id.btSaveVpnServer).performClick();
        AppStart.await(() -> "changed".equals(password("vpn.example:8443")), "the edit");
        // Exactly two notifications, one for the addition and one for the edit.
        AppStart.await(() -> changes.get() == 2, "other apps told of the addition and the edit");
    }

    @Test
    public void takesAnAddressWithItsSchemeInCapitals() {
        openServerList();
        save("HTTPS://vpn.example", "user");
        // Found under the bare host, so the scheme in capitals is recognised and dropped.
        AppStart.await(() -> server("vpn.example") != null, "the new server");
    }

    @Test
    public void selectsTheActiveServerAndRemovesOneAfterConfirmation() {
        openServerList();
        save("vpn.example", "user");
        // A newly saved server becomes the active one.
        AppStart.await(() -> servers().size() == 2 && server("vpn.example").isActiveServer(), "the new active server");

        // The row's check image makes that server active and clears the flag on the other one.
        tap("ng-test.example", R.id.checkImage);
        AppStart.await(() -> server("ng-test.example").isActiveServer() && !server("vpn.example").isActiveServer(), "the selection");
        // a swipe calls this
        ((ServerSelectionFragment) AppStart.screen(activity)).deleteVpnServer(servers().indexOf(server("vpn.example")));
        // Deletion first asks for confirmation; the positive button confirms it.
        AppStart.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, "the confirmation");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppStart.awaitSnackbar(activity, activity.getString(R.string.MainMenuRemovedConnection));
        AppStart.await(() -> servers().size() == 1, "the removal");
    }

    @Test
    public void theConfigurationRefusesBadAddressesMissingFieldsDuplicatesAndMissingContainers() throws Exception {
        // Creates a key container named "user" for the certificate tab checked at the end.
        Keys.container("user", null, true);
        openServerList();
        // Errors are taken by index from the ConnectionErrors array, so these checks depend on
        // that array's order.
        String[] errors = activity.getResources().getStringArray(R.array.ConnectionErrors);
        save("http://vpn.example", "user");
        // An http address is refused with the bad-server-name message.
        AppStart.awaitSnackbar(activity, activity.getString(R.string.ConnectionBadServerName));
        save("vpn.example", "");
        // An empty login yields the error at index 6.
        AppStart.awaitSnackbar(activity, errors[6]);
        save("vpn..example", "user");
        // The double dot leaves an empty label in the name, which is refused with the same
        // bad-name text.
        AppStart.await(() -> AppStart.snackbar(activity) != null && activity.getString(R.string.ConnectionBadServerName)
                .equals(String.valueOf(AppStart.snackbar(activity).getText())), "the bad-name message for an empty label");
        save("NG-test.example", "user");
        // The existing server's name differs only in case, yet it is refused with errors[0], so
        // names are compared regardless of case.
        AppStart.awaitSnackbar(activity, errors[0]);

        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(0).select();
        // Tab 0 shows the key container found in the store.
        AppStart.await(() -> "user".equals(text(activity, R.id.tvKeyAlias)), "the key container");
        // Deleting the entry after it was shown makes the next save fail with errors[8], so the
        // container is looked up again when saving.
        Keys.store().deleteEntry("user");
        set(R.id.etServerAddress, "vpn.example");
        activity.findViewById(R.id.btSaveVpnServer).performClick();
        AppStart.awaitSnackbar(activity, errors[8]);
    }
}
