/*
 * Reads the Netmask and Network strings from one subnet JSON object; IPTunnels does this for each
 * entry of its Subnets array. Both stay empty strings until decode() runs, and a missing or null
 * key keeps the empty default.
 */
package ru.alrotia.NGateR2.vpn.settings;

import org.json.JSONException;
import org.json.JSONObject;

import ru.alrotia.NGate.tools.Constants;
import ru.alrotia.NGateR2.vpn.InvalidTunnelConfigurationException;

public class SubNet implements VpnDecode, Constants {

    public static final String FIELD_NETMASK = "Netmask";
    public static final String FIELD_NETWORK = "Network";

    private String netMask = "";
    private String netWork = "";
    private final JSONObject object;

    public SubNet(final JSONObject object) {
        this.object = object;
    }

    @Override
    public void decode() throws InvalidTunnelConfigurationException {
        try {
            if (!object.isNull(FIELD_NETMASK)) {
                netMask = object.getString(FIELD_NETMASK);
            }
            if (!object.isNull(FIELD_NETWORK)) {
                netWork = object.getString(FIELD_NETWORK);
            }
        } catch (JSONException ex) {
            // A JSONException from getString is rethrown with its cause kept. toString below
            // returns the source JSON, not these fields.
            throw new InvalidTunnelConfigurationException(
                    "Invalid subnet configuration.", ex
            );
        }
    }

    public String getNetMask() {
        return netMask;
    }

    public String getNetWork() {
        return netWork;
    }

    @Override
    public String toString() {
        return object.toString();
    }
}
