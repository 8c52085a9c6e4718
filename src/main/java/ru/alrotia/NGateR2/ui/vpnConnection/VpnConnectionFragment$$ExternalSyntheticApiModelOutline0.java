/*
 * Declares an empty abstract class with no members, so it holds no state or behaviour of its own.
 */
package ru.alrotia.NGateR2.ui.vpnConnection;

public abstract class VpnConnectionFragment$$ExternalSyntheticApiModelOutline0 {
}
