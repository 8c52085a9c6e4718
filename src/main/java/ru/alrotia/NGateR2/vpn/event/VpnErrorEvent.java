/*
 * Contract for events that report a numeric detailed error code and a message resource id.
 */
package ru.alrotia.NGateR2.vpn.event;

public interface VpnErrorEvent {
    int getDetailedErrorCode();
    int getDetailedErrorMessageId();
}
