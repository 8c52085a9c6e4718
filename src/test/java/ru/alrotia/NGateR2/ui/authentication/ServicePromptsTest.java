/*
 * Robolectric tests in which VpnHarness, with the Tun shadow installed, connects with a login and
 * the test answers the dialog the login raises. Each test then waits for the connected status on
 * the main activity. Options given to the harness constructor shape the gateway's behaviour per
 * test, and the gateway's request counts show which login path was taken.
 */
package ru.alrotia.NGateR2.ui.authentication;

import static org.junit.Assert.assertEquals;
import static ru.alrotia.NGateR2.testing.VpnHarness.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.alrotia.NGateR2.R;
import ru.alrotia.NGateR2.testing.VpnHarness;
import ru.alrotia.NGateR2.ui.MainActivity;
import ru.alrotia.NGateR2.ui.updateApp.UpdateAppActivity;

/** The prompts the service opens while it logs in hand the answer back to the waiting connection. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VpnHarness.Tun.class)
public class ServicePromptsTest {
    private VpnHarness vpn;

    @After
    public void stop() throws Exception {
        vpn.stop();
    }

    /**
     * Types into the prompt's field and presses its positive button; the field id must belong to
     * that prompt's layout, or findViewById yields null and the call throws.
     */
    private void answer(AlertDialog prompt, int field, String value) {
        ((EditText) prompt.findViewById(field)).setText(value);
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aWrongPasswordIsAnsweredWithTheUnauthorizedMessage() throws Exception {
        vpn = new VpnHarness();
        MainActivity activity = vpn.connect(login("test", "wrong"));
        // The rejected password brings up the authentication prompt with its error message already
        // visible.
        AlertDialog prompt = vpn.prompt(AuthenticationActivity.class);
        assertEquals(View.VISIBLE, prompt.findViewById(R.id.tvErrorMessage).getVisibility());
        answer(prompt, R.id.etPassword, "test");
        vpn.awaitStatus(activity, R.string.MainButtonLabelStatusConnected);
        // Two login requests: the rejected first attempt and the retry with the password typed
        // into the prompt.
        assertEquals(2, vpn.gateway.requests("/ng_login_and_cln_tunnels"));
    }

    @Test
    public void theOneTimePasswordCompletesTheLogin() throws Exception {
        // The option adds a third value to the user entry; the prompt then asks for a one-time
        // password, and the test answers with that same value.
        vpn = new VpnHarness("users=test:test:123456");
        MainActivity activity = vpn.connect(login("test", "test"));
        AlertDialog prompt = vpn.prompt(AuthenticationActivity.class);
        assertEquals("One-time password for test", String.valueOf(((TextView) prompt.findViewById(R.id.tvMessage)).getText()));
        answer(prompt, R.id.etOtp, "123456");
        vpn.awaitStatus(activity, R.string.MainButtonLabelStatusConnected);
        // The one-time password reaches the gateway through its own extra-authentication request,
        // sent once.
        assertEquals(1, vpn.gateway.requests("/ng_extra_auth_and_cln_tunnels"));
    }

    @Test
    public void theVersionHeadersOpenTheUpdatePromptAndTheLoginGoesOn() throws Exception {
        // The gateway reports a recommended client version above the app's own, which raises the
        // update prompt during the login.
        vpn = new VpnHarness("client.recommendedVersion=99.1", "client.updateURL=update.example/ngate");
        MainActivity activity = vpn.connect(login("test", "test"));
        AlertDialog prompt = vpn.prompt(UpdateAppActivity.class);
        // The message names the installed version and the recommended one, so the first argument
        // must match the version name of the test build.
        assertEquals(activity.getString(R.string.ClientUpdateRecommended, "1.0.51684", "99.1"),
                String.valueOf(((TextView) prompt.findViewById(android.R.id.message)).getText()));
        assertEquals(activity.getString(R.string.Update), String.valueOf(prompt.getButton(AlertDialog.BUTTON_POSITIVE).getText()));
        // Declining the update with the negative button lets the login carry on to the connected
        // state.
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        vpn.awaitStatus(activity, R.string.MainButtonLabelStatusConnected);
    }

    @Test
    public void aCertificateChosenInThePromptIsAddedToTheLogin() throws Exception {
        vpn = new VpnHarness("auth=both");
        // A key container named "user" exists before connecting, so the prompt can offer it as the
        // certificate.
        vpn.addContainer("user");
        MainActivity activity = vpn.connect(login("test", "test"));
        AlertDialog prompt = vpn.prompt(AuthenticationActivity.class);
        TextView alias = prompt.findViewById(R.id.tvKeyAlias);
        // The alias is filled in only after the key containers are read, so the test waits for it
        // before typing the key password.
        vpn.await(() -> "user".equals(String.valueOf(alias.getText())), "the key containers");
        // The harness PIN serves as the key password.
        answer(prompt, R.id.etKeyPassword, new String(VpnHarness.PIN));
        vpn.awaitStatus(activity, R.string.MainButtonLabelStatusConnected);
    }
}
