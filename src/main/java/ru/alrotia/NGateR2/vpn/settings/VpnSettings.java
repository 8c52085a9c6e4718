/*
 * Parses the top-level VPN settings JSON text into a list of decoded IPTunnels and a list of gate
 * address strings. The constructor only wraps the text in a JSONTokener. decode() builds the
 * JSONObject from it, decodes each tunnel in array order, and then reads the gate addresses.
 */
package ru.alrotia.NGateR2.vpn.settings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import ru.alrotia.NGate.tools.Constants;
import ru.alrotia.NGate.tools.log.Logger;
import ru.alrotia.NGateR2.vpn.InvalidTunnelConfigurationException;

public class VpnSettings implements VpnDecode, Constants {
    
    private final List<IPTunnels> ipTunnels = new ArrayList<>();
    private final List<String> gateAddresses = new ArrayList<>();
    private final JSONTokener token;

    public VpnSettings(String string) {
        token = new JSONTokener(string);
    }

    @Override
    public void decode() throws InvalidTunnelConfigurationException {
        try {
            Logger.d("VpnSettings, decoding vpn settings table...");
            Logger.d(toString());
            // Parsing advances the tokener past the text, so a second decode() call does not
            // reparse from the start.
            final JSONObject object = new JSONObject(token);
            // IPTunnels and GateAddresses are both required: getJSONArray throws when either key
            // is missing. Tunnels decoded before a failure remain in the list.
            final JSONArray values = object.getJSONArray("IPTunnels");
            for (int index = 0; index < values.length(); ++index) {
                final JSONObject tunnelObject = values.getJSONObject(index);
                final IPTunnels tunnels = new IPTunnels(tunnelObject);
                tunnels.decode();
                ipTunnels.add(tunnels);
            }
            //Get gate addresses
            final JSONArray gateAddress = object.getJSONArray("GateAddresses");
            for (int index = 0; index < gateAddress.length(); ++index) {
                gateAddresses.add(gateAddress.getString(index));
            }
            Logger.p("VpnSettings, decode(), decoding of vpn settings completed.");
        } catch (JSONException ex) {
            throw new InvalidTunnelConfigurationException(
                    "Invalid vpn settings.", ex);
        }
    }

    public List<IPTunnels> getIpTunnels() {
        return Collections.unmodifiableList(ipTunnels);
    }

    public List<String> getGateAddresses() {
        return Collections.unmodifiableList(gateAddresses);
    }
    
    @Override
    public String toString() {
        // Delegates to the org.json tokener, whose text reports its read position rather than the
        // settings JSON; the log call in decode() uses the same text.
        return token.toString();
    }
    
}
