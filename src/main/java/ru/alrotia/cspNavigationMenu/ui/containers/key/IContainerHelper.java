/*
 * Shared constants for the key container screens: a lookup from certificate form field view IDs to
 * subject attribute names, and a certification authority service address.
 */
package ru.alrotia.cspNavigationMenu.ui.containers.key;

import java.util.HashMap;
import java.util.Map;

import ru.alrotia.cspNavigationMenu.R;

public interface IContainerHelper {
    @SuppressWarnings("serial")
    Map<Integer, String> CERT_FRAG_REQ_FIELD_MAP = new HashMap<Integer, String>() {{
        put(R.id.etCGCN, "CN");
        put(R.id.etCGO, "O");
        put(R.id.etCGOU, "OU");

        put(R.id.etCGE, "E");
        put(R.id.etCGL, "L");
        put(R.id.etCGS, "S");
        put(R.id.etCGC, "C");
    }};

    @SuppressWarnings("SpellCheckingInspection")
    String CA_14_ADDRESS = "http://testca.example/certsrv/";
}
