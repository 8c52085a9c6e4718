/*
 * Supplies the navigation action from the VPN connection screen to the server selection screen, as
 * argument-free NavDirections built from the action id.
 */
package ru.alrotia.NGateR2.ui.vpnConnection;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import ru.alrotia.NGateR2.R;

public class VpnConnectionFragmentDirections {

    private VpnConnectionFragmentDirections() {
    }

    @NonNull
    public static NavDirections actionVpnConnectionFragmentToServerSelectionFragment() {
        return new ActionOnlyNavDirections(R.id.action_vpnConnectionFragment_to_serverSelectionFragment);
    }
}
