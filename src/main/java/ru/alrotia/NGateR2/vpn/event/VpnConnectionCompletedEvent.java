/*
 * Event for a finished VPN connection setup. It adds two things to the establish event: a
 * reconnected flag that starts as false and an optional page reference that starts as null.
 */
package ru.alrotia.NGateR2.vpn.event;

import ru.alrotia.NGateR2.vpn.connection.VpnClientSession;

public class VpnConnectionCompletedEvent extends VpnEstablishEvent {
        private boolean reconnected = false;
        private String openPage;

    public VpnConnectionCompletedEvent(VpnClientSession vpnClientSession) {
        super(vpnClientSession);
    }

        /**
         * The flag only moves from false to true, and nothing here resets it.
         */
        public void setReconnected() {
            reconnected = true;
        }

        public boolean isReconnected() {
            return reconnected;
        }

        /**
         * Устанавливает ссылку на доступную страницу
         * @param openPage доступная страница
         */
        public void setOpenPage(String openPage) {
            this.openPage = openPage;
        }


        /**
         * Returns null when setOpenPage was never called.
         */
        public String getOpenPage() {
            return openPage;
        }
    }
