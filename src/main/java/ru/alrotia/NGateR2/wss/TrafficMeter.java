/*
 * Batches byte counts for received and sent traffic and reports them to a listener as
 * VpnUpdateStateEvents. Each direction has its own counter. A report fires only when more than
 * 1024 bytes have built up and more than 2000 ms have passed since that counter's last report. The
 * listener must be set before traffic crosses both thresholds, since it is called without a null
 * check.
 */
package ru.alrotia.NGateR2.wss;

import java.util.concurrent.atomic.AtomicLong;

import ru.alrotia.NGateR2.server.ServerInformation;
import ru.alrotia.NGateR2.vpn.OnVpnUpdateStateListener;
import ru.alrotia.NGateR2.vpn.event.VpnUpdateStateEvent;

public class TrafficMeter {

    private static final int DELAY = 2 * 1000;
    private static final int TRAFFIC_ACCURACY = 1024;

    private final TrafficCounter receivedTrafficCounter;
    private final ServerInformation server;
    private final TrafficCounter sentTrafficCounter;

    private OnVpnUpdateStateListener onVpnUpdateStateListener;

    public TrafficMeter(final ServerInformation server) {
        this.receivedTrafficCounter = new ReceivedTrafficCounter();
        this.sentTrafficCounter = new SentTrafficCounter();
        this.server = server;
    }

    public void setOnVpnUpdateStateListener(OnVpnUpdateStateListener onVpnUpdateStateListener) {
        this.onVpnUpdateStateListener = onVpnUpdateStateListener;
    }

    public void addReceivedDataSize(int size) {
        receivedTrafficCounter.addDataSize(size);
    }

    public void addSentDataSize(int size) {
        sentTrafficCounter.addDataSize(size);
    }

    abstract class TrafficCounter {

        private final AtomicLong counter;
        private long time;

        public TrafficCounter() {
            this.counter = new AtomicLong(0);
            this.time = System.currentTimeMillis();
        }

        public void addDataSize(int size) {
            // The atomic add lets several threads count at once. time is read and written only
            // while holding the counter's lock.
            final long localDataSize = this.counter.addAndGet(size);
            long lastTime;
            synchronized (this.counter) {
                lastTime = this.time;
            }
            final long currentTime = System.currentTimeMillis();
            if (localDataSize > TrafficMeter.TRAFFIC_ACCURACY)
            {
                if ((currentTime - lastTime) > TrafficMeter.DELAY) {
                    // Example: adds of 600 and then 700 bytes, the second 2500 ms after the last
                    // report, total 1300 and pass both checks. 1300 is reported and the counter
                    // restarts at 0. Bytes below the thresholds wait for a later call.
                    final long diffDataSize = this.counter.getAndSet(0);
                    synchronized (this.counter) {
                        this.time = currentTime;
                    }
                    // Received bytes go in the second event argument, sent bytes in the third.
                    final VpnUpdateStateEvent event = isForReceivedData()
                            ? new VpnUpdateStateEvent(server, diffDataSize, 0)
                            : new VpnUpdateStateEvent(server, 0, diffDataSize);
                    onVpnUpdateStateListener.onUpdateState(event);
                }
            }
        }

        protected abstract boolean isForReceivedData();
    }

    class ReceivedTrafficCounter extends TrafficCounter {

        @Override
        protected boolean isForReceivedData() {
            return true;
        }
    }

    class SentTrafficCounter extends TrafficCounter {

        @Override
        protected boolean isForReceivedData() {
            return false;
        }
    }
}
