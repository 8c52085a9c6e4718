/*
 * Parses one tunnel entry of the VPN settings JSON into typed fields. The constructor only stores
 * the JSONObject, so decode() must run before the getters return parsed values. Until then they
 * return the defaults: empty strings, an MTU of 1400 and empty lists. decode() reads each known
 * key only when it is present and not JSON null. It fills the DNS and search-domain lists and
 * builds and decodes one SubNet per subnet entry. The lists are exposed as read-only views.
 */
package ru.alrotia.NGateR2.vpn.settings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.alrotia.NGate.tools.Constants;
import ru.alrotia.NGate.tools.log.Logger;
import ru.alrotia.NGateR2.vpn.InvalidTunnelConfigurationException;

public class IPTunnels implements VpnDecode, Constants {

    /**
     * Key names looked up in the tunnel JSON object. FIELD_OPEN_WEBPAGE_URL is read inside the
     * OnTunnelUp object, not at the top level.
     */
    public static final String FIELD_DESCRIPTION = "Description";
    public static final String FIELD_CLIENT_ADDRESS = "ClientAddress";
    public static final String FIELD_DOMAIN_NAME = "DomainName";
    public static final String FIELD_GATEWAY_ADDRESS = "GatewayAddress";
    public static final String FIELD_MTU = "MTU";
    public static final String FIELD_NAME = "Name";
    public static final String FIELD_NETMASK = "Netmask";
    public static final String FIELD_REMOTE_URI = "RemoteURI";
    public static final String FIELD_DNS = "DNSs";
    public static final String FIELD_SEARCH_DOMAINS = "SearchDomains";
    public static final String FIELD_SUBNETS = "Subnets";
    public static final String FIELD_ON_TUNNEL_UP = "OnTunnelUp";
    public static final String FIELD_OPEN_WEBPAGE_URL = "OpenWebPageURL";

    private String clientAddress = "";
    private final List<String> dNSs = new ArrayList<>();
    private String description = "";
    private String domainName = "";
    private String gatewayAddress = "";
    /**
     * Default kept when the MTU key is absent or null.
     */
    private int mtu = 1400;
    private String name = "";
    private String netMask = "";
    private String page = "";
    private String remoteUri = "";
    private final List<String> searchDomains = new ArrayList<>();
    private final List<SubNet> subNets = new ArrayList<>();
    /**
     * Source JSON, kept so toString can return it unchanged.
     */
    private final JSONObject object;

    public IPTunnels(final JSONObject object) {
        this.object = object;
    }

    @Override
    public void decode() throws InvalidTunnelConfigurationException {
        try {
            Logger.p("IPTunnels, decode(), decoding ip tunnel...");
            // isNull is true both for a missing key and for an explicit JSON null, so either case
            // keeps the field's default instead of failing.
            if (!object.isNull(FIELD_CLIENT_ADDRESS)) {
                clientAddress = object.getString(FIELD_CLIENT_ADDRESS);
            }
            if (!object.isNull(FIELD_DESCRIPTION)) {
                description = object.getString(FIELD_DESCRIPTION);
            }
            if (!object.isNull(FIELD_DOMAIN_NAME)) {
                domainName = object.getString(FIELD_DOMAIN_NAME);
            }
            if (!object.isNull(FIELD_GATEWAY_ADDRESS)) {
                gatewayAddress = object.getString(FIELD_GATEWAY_ADDRESS);
            }
            if (!object.isNull(FIELD_MTU)) {
                // A value getInt cannot turn into an int raises JSONException, which ends decoding
                // with InvalidTunnelConfigurationException. Fields read before it keep their new
                // values.
                mtu = object.getInt(FIELD_MTU);
            }
            if (!object.isNull(FIELD_NAME)) {
                name = object.getString(FIELD_NAME);
            }
            if (!object.isNull(FIELD_NETMASK)) {
                netMask = object.getString(FIELD_NETMASK);
            }
            if (!object.isNull(FIELD_REMOTE_URI)) {
                remoteUri = object.getString(FIELD_REMOTE_URI);
            }
            Logger.p("IPTunnels, decode(), decoding DNS servers...");
            // Entries are appended and the list is not cleared first, so a second decode() call
            // adds every entry again.
            if (!object.isNull(FIELD_DNS)) {
                final JSONArray values = object.getJSONArray(FIELD_DNS);
                for (int index = 0; index < values.length(); ++ index) {
                    final String value = values.getString(index);
                    dNSs.add(value);
                }
            }
            Logger.p("IPTunnels, decode(), decoding search domains...");
            if (!object.isNull(FIELD_SEARCH_DOMAINS)) {
                final JSONArray values = object.getJSONArray(FIELD_SEARCH_DOMAINS);
                for (int index = 0; index < values.length(); ++ index) {
                    final String value = values.getString(index);
                    searchDomains.add(value);
                }
            }
            Logger.p("IPTunnels, decode(), decoding sub nets...");
            if (!object.isNull(FIELD_SUBNETS)) {
                final JSONArray values = object.getJSONArray(FIELD_SUBNETS);
                for (int index = 0; index < values.length(); ++ index) {
                    final JSONObject subNetObject = values.getJSONObject(index);
                    // Each subnet is decoded before it is stored. A subnet that fails stops the
                    // loop, and the earlier subnets stay in the list.
                    final SubNet subNet = new SubNet(subNetObject);
                    subNet.decode();
                    subNets.add(subNet);
                }
            }
            Logger.p("IPTunnels, decode(), decode web page...");
            // Only OpenWebPageURL is taken from the OnTunnelUp object and its other keys are
            // ignored. page stays empty when either level is missing or null.
            if (!object.isNull(FIELD_ON_TUNNEL_UP)) {
                final JSONObject tunnel_up = object.getJSONObject(FIELD_ON_TUNNEL_UP);
                if (!tunnel_up.isNull(FIELD_OPEN_WEBPAGE_URL)) {
                        page = tunnel_up.getString(FIELD_OPEN_WEBPAGE_URL);
                }

            }
            Logger.p("IPTunnels, decode(), decoding of ip tunnel completed.");
        } catch (JSONException ex) {
            throw new InvalidTunnelConfigurationException(
                    "Invalid ip tunnel configuration.", ex
            );
        }
    }

    public String getClientAddress() {
        return clientAddress;
    }

    public List<String> getDNSs() {
        // Returns a read-only view, not a copy, so it shows entries added by a later decode().
        return Collections.unmodifiableList(dNSs);
    }

    public String getDescription() {
        return description;
    }

    public String getDomainName() {
        return domainName;
    }

    public String getGatewayAddress() {
        return gatewayAddress;
    }

    public int getMtu() {
        return mtu;
    }

    public String getName() {
        return name;
    }

    public String getNetMask() {
        return netMask;
    }

    public String getPage(){
        return page;
    }

    public String getRemoteUri() {
        return remoteUri;
    }

    public List<String> getSearchDomains() {
        return Collections.unmodifiableList(searchDomains);
    }

    public List<SubNet> getSubNets() {
        return Collections.unmodifiableList(subNets);
    }

    @Override
    public String toString() {
        // Returns the source JSON text, not the decoded fields.
        return object.toString();
    }

}
