/*
 * Robolectric check of the app's state right after start. Crypto initialisation in the app's
 * MainViewModel has succeeded, and the navigation controller of the shown screen sits on the VPN
 * connection destination. The action bar carries that destination's label, and no dialog fragment
 * is up.
 */
package ru.alrotia.NGateR2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.alrotia.ACSP.tools.store.model.ResultOf;
import ru.alrotia.NGateR2.R;
import ru.alrotia.NGateR2.testing.AppStart;
import ru.alrotia.NGateR2.ui.vpnConnection.VpnConnectionFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {

    @Test
    public void startsOnTheVpnConnectionScreenAfterTheCryptoInitialisation() {
        MainActivity activity = AppStart.start();

        // getValue() is dereferenced at once, so the initialisation result must already be posted
        // when start() returns; a null value ends the test with a NullPointerException rather than
        // an assertion message.
        assertEquals(ResultOf.Status.SUCCESS,
                new ViewModelProvider(activity).get(MainViewModel.class).getInitCSPResult().getValue().getStatus());
        NavController navigation = NavHostFragment.findNavController(AppStart.screen(activity));
        assertEquals(R.id.vpnConnectionFragment, navigation.getCurrentDestination().getId());
        assertTrue(AppStart.screen(activity) instanceof VpnConnectionFragment);
        assertEquals(navigation.getCurrentDestination().getLabel(), activity.getSupportActionBar().getTitle());
        // Any DialogFragment among the activity's fragments counts as an error dialog, whatever it
        // shows; getFragments lists only the fragments of the support manager itself, not their
        // children.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            assertTrue("no error dialog", !(fragment instanceof DialogFragment));
        }
    }
}
