/*
 * Adds up received and sent byte counts for the current session and returns them as TrafficBundle
 * snapshots with a formatted summary. Every method is synchronized on the instance, so the live
 * counters, the parked before-error copies and isSavedOnError change together.
 * saveDataSizesBeforeError parks the running totals and zeroes them. The next addDataSizesAndGet
 * adds the parked totals back before adding its own amounts, and clean discards everything. Each
 * bundle is stamped with the session id and server as last set; the server is null until setServer
 * is called.
 */
package ru.alrotia.NGateR2;

import android.content.res.Resources;

import java.io.Serializable;

import ru.alrotia.NGateR2.server.ServerInformation;
import ru.alrotia.NGateR2.tools.Converter;

public class TrafficHistory {

    private ServerInformation server;
    private long userSessionId = 0;
    private long receivedDataSize = 0;
    private long sentDataSize = 0;
    private long receivedDataSizeBeforeError = 0;
    private long sentDataSizeBeforeError = 0;
    private boolean isSavedOnError = false;

    /**
     * Example: live totals 500/200, then a save, leave parked 500/200 and live 0/0. A later
     * add(30, 10) first restores 500/200, then adds to reach 530/210, and the parked values drop
     * back to 0. The summary formats both totals through the StatisticsTraffic string.
     */
    public synchronized TrafficBundle addDataSizesAndGet(Resources resources, long received, long sent) {
        if (isSavedOnError) {
            receivedDataSize += receivedDataSizeBeforeError;
            sentDataSize += sentDataSizeBeforeError;
            isSavedOnError = false;
        }

        receivedDataSize += received;
        sentDataSize += sent;
        // Without a pending restore these values are already zero, so clearing them matters only
        // right after a restore.
        receivedDataSizeBeforeError = 0;
        sentDataSizeBeforeError = 0;

        String info = String.format(
                resources.getString(R.string.StatisticsTraffic),
                Converter.convertSizeToReadable2(resources, receivedDataSize),
                Converter.convertSizeToReadable2(resources, sentDataSize));

        return new TrafficBundle(userSessionId, server, receivedDataSize, sentDataSize, info);
    }

    public synchronized void setUserSessionId(long sessionId) {
        userSessionId = sessionId;
    }

    public synchronized void setServer(ServerInformation server) {
        this.server = server;
    }

    /**
     * The guard keeps a second call before the next add from overwriting the parked totals with
     * the live counters, which are already zero.
     */
    public synchronized void saveDataSizesBeforeError() {
        if (isSavedOnError) {
            return;
        }

        receivedDataSizeBeforeError = receivedDataSize;
        receivedDataSize = 0;

        sentDataSizeBeforeError = sentDataSize;
        sentDataSize = 0;

        isSavedOnError = true;
    }

    /**
     * Resets all counters and the flag but keeps the session id and server.
     */
    public synchronized void clean() {
        receivedDataSize = 0;
        sentDataSize = 0;
        receivedDataSizeBeforeError = 0;
        sentDataSizeBeforeError = 0;
        isSavedOnError = false;
    }

    /**
     * Immutable snapshot of one addDataSizesAndGet call; its constructor is package-private.
     */
    public static class TrafficBundle implements Serializable {

        private final long userSessionId;
        private final ServerInformation server;
        private final long receivedDataSize;
        private final long sentDataSize;
        private final String trafficStatistics;

        TrafficBundle(long userSessionId, ServerInformation server, long receivedDataSize,
                      long sentDataSize, String trafficStatics) {

            this.userSessionId = userSessionId;
            this.server = server;
            this.receivedDataSize = receivedDataSize;
            this.sentDataSize = sentDataSize;
            this.trafficStatistics = trafficStatics;
        }

        public long getUserSessionId() {
            return userSessionId;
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

        public String getTrafficStatistics() {
            return trafficStatistics;
        }
    }
}
