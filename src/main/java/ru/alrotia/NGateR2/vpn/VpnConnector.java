/*
 * Pumps packets from the local VPN interface to the web-socket client as a Callable that runs
 * until its thread is interrupted or an I/O error occurs. call() opens a read stream and a write
 * stream on the same interface descriptor and gives them to the client as sender and receiver. It
 * then attaches a TrafficMeter, tells completion listeners the tunnel is up, and loops, copying
 * each packet read into a direct buffer and sending it. Listeners must be added before call()
 * runs, because it reads the list only at its start.
 */
package ru.alrotia.NGateR2.vpn;

import android.os.Looper;
import android.os.ParcelFileDescriptor;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import ru.alrotia.NGate.tls.TLSConstants;
import ru.alrotia.NGate.tools.Constants;
import ru.alrotia.NGate.tools.log.Logger;
import ru.alrotia.NGateR2.vpn.connection.VpnClientSession;
import ru.alrotia.NGateR2.vpn.event.VpnConnectionCompletedEvent;
import ru.alrotia.NGateR2.wss.TrafficMeter;
import ru.alrotia.NGateR2.wss.WebSocketDataClient;

/**
 * Класс обмена данными между локальным vpn туннелем и удаленным http2 туннелем.
 */
@SuppressWarnings({"WeakerAccess"})
public class VpnConnector implements Callable<Void>, TLSConstants, Constants {
    /* Размер буфера для чтения. */
    private static final int BUFFER_SIZE = 8192;

    /**
     * Интерфейс vpn-соединения.
     */
    private final ParcelFileDescriptor vpnInterface;

    /**
     * Клиент обмена данными через web-socket.
     */
    private final WebSocketDataClient webSocketDataClient;

    /**
     * Слушатели <tt>vpn</tt>-туннеля.
     */
    private final List<OnVpnListener> vpnListeners = new ArrayList<>(2);

    /**
     * Сессия.
     */
    private final VpnClientSession vpnClientSession;

    /**
     * Конструктор.
     *
     * @param vpnClientSession   сессия подключения.
     * @param webSocketDataClient клиент обмена данными через web-socket.
     * @param vpnInterface        интерфейс vpn-соединения.
     */
    public VpnConnector(final VpnClientSession vpnClientSession, final WebSocketDataClient webSocketDataClient, ParcelFileDescriptor vpnInterface) {
        this.vpnClientSession = vpnClientSession;
        this.webSocketDataClient = webSocketDataClient;
        this.vpnInterface = vpnInterface;
    }

    /**
     * Добавить слушатель <tt>VPN</tt>-туннеля.
     *
     * @param listener слушатель.
     */
    public void addOnVpnListener(final OnVpnListener listener) {
        // Listeners are checked by type inside call(), so one object may receive both the traffic
        // meter and the completion event.
        vpnListeners.add(listener);
    }

    @Override
    public Void call() throws IOException, InterruptedException {
        FileInputStream vpnInputStream = null;
        FileOutputStream vpnOutputStream = null;
        try {
            // Looper.prepare() throws if the thread already has a Looper, so it is called only
            // when none exists.
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }

            Logger.d(TAG() + "initiating vpn input and output streams...");
            // Both streams wrap the one descriptor: reads return packets leaving the device, and
            // writes inject packets arriving from the server.
            vpnInputStream = new FileInputStream(vpnInterface.getFileDescriptor());
            vpnOutputStream = new FileOutputStream(vpnInterface.getFileDescriptor());

            Logger.d(TAG() + "passing streams to web-socket client...");
            webSocketDataClient.setSender(vpnInputStream);
            webSocketDataClient.setReceiver(vpnOutputStream);

            Logger.d(TAG() + "sending notification event...");
            TrafficMeter trafficMeter = new TrafficMeter(vpnClientSession.getServer());
            // Only the first listener that implements OnVpnUpdateStateListener gets the meter; if
            // there is none, no meter is set on the client at all.
            for (OnVpnListener listener : vpnListeners) {
                if (listener instanceof OnVpnUpdateStateListener) {
                    webSocketDataClient.setTrafficMeter(trafficMeter);
                    trafficMeter.setOnVpnUpdateStateListener((OnVpnUpdateStateListener) listener);
                    break;
                }
            }
            Logger.d(TAG() + "starting transfer (vpn->wss) thread...");
            // Both buffers are allocated once and reused for every packet, so a read larger than
            // 8192 bytes cannot occur.
            final byte[] data = new byte[BUFFER_SIZE];
            final ByteBuffer buffer = ByteBuffer.allocateDirect(BUFFER_SIZE);

            Logger.d(TAG() + "sending complete event...");
            VpnConnectionCompletedEvent vpnConnectionCompletedEvent = new VpnConnectionCompletedEvent(vpnClientSession);
            vpnConnectionCompletedEvent.setInterface(vpnInterface);
            // Every completion listener is notified in the order it was added, before any data is
            // forwarded.
            for (OnVpnListener listener : vpnListeners) {
                if (listener instanceof OnVpnConnectionCompletedListener) {
                    ((OnVpnConnectionCompletedListener) listener).onCompleted(vpnConnectionCompletedEvent);
                }
            }

            Logger.d(TAG() + "starting main loop...");
            while (!Thread.currentThread().isInterrupted()) {
                int count = vpnInputStream.read(data);
                // A read of 0 or -1, including end of stream, does not end the loop; the thread
                // sleeps 10 ms and reads again.
                if (count > 0) {
                    // For a 1500-byte read the limit becomes 1500 and put leaves the position at
                    // 1500. position(0) rewinds so sendData sees bytes 0 to 1499, and clear()
                    // restores the limit to 8192 for the next packet.
                    buffer.limit(count);
                    buffer.put(data, 0, count);
                    buffer.position(0);

                    // A closed client ends call() with an IOException instead of sending into it.
                    if (webSocketDataClient.isClosed()) {
                        throw new IOException(TAG() + "web socket client closed.");
                    }
                    webSocketDataClient.sendData(buffer, count);

                    buffer.clear();
                } else {
                    try {
                        Thread.sleep(10L);
                    } catch (InterruptedException ignore) {
                        // Restoring the interrupt flag makes the while condition false, so an
                        // interrupt during the sleep stops the loop.
                        Thread.currentThread().interrupt();
                    }
                }
            }
        } finally {
            // Streams are closed on every exit, whether by interrupt or by exception.
            Logger.d(TAG() + "close all streams.");
            close(vpnInputStream);
            close(vpnOutputStream);
        }
        // Reached only after an interrupt, so call() never returns normally.
        throw new IOException(TAG() + "has been finished.");
    }

    // Null and close failures are ignored, so a failure on one stream does not prevent closing the
    // other.
    private static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignore) {
            }
        }
    }


    /**
     * Получить префикс для отладочного логирования.
     *
     * @return префикс для отладочного логирования.
     */
    protected String TAG() {
        return "[loop] :: ";
    }
}
