/*
 * Immutable snapshot of a server with its received and sent data sizes. Unlike the state events it
 * holds no session, and no value changes after construction.
 */
package ru.alrotia.NGateR2.vpn.event;

import ru.alrotia.NGateR2.server.ServerInformation;

public class VpnUpdateStateEvent implements VpnEvent {
    private final long receivedDataSize;
    private final long sentDataSize;
    private final ServerInformation server;

    /**
     * Argument order is server, received, sent, and swapping the two longs would silently swap the
     * counters.
     */
    public VpnUpdateStateEvent(ServerInformation server, long receivedDataSize, long sentDataSize){
        this.server = server;
        this.receivedDataSize = receivedDataSize;
        this.sentDataSize = sentDataSize;
    }

    public ServerInformation getServer() {
        return server;
    }

    public long getReceivedDataSize() {
        return receivedDataSize;
    }

    public long getSentDataSize() {
        return sentDataSize;
    }
}
