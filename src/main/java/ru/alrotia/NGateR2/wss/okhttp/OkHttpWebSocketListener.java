package ru.alrotia.NGateR2.wss.okhttp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import ru.alrotia.NGate.tools.log.Logger;
import ru.alrotia.NGateR2.tools.SpecialHeaders;
import ru.alrotia.NGateR2.wss.TrafficMeter;
import ru.alrotia.NGateR2.wss.WebSocketDataClientIO;

/**
 * Listener on web-socket based on {@link WebSocketListener} class.
 */
public class OkHttpWebSocketListener extends WebSocketListener implements WebSocketDataClientIO {

    /**
     * Output stream to write received data in.
     */
    private OutputStream receiver;

    /**
     * Input stream to send data from.
     */
    private InputStream sender;

    /**
     * Traffic meter to increment its counters on any piece of data send or receive.
     */
    private TrafficMeter trafficMeter;

    /**
     * Set by onClosed and onFailure, but not by onClosing. Read from another thread through
     * isClosed().
     */
    private final AtomicBoolean closed = new AtomicBoolean(false);

    /**
     * Set the input stream to send data from.
     *
     * @param sender the input stream instance to send data from
     */
    @Override
    public void setSender(InputStream sender) {
        this.sender = sender;
    }

    /**
     * Set the output stream to receive data in.
     *
     * @param receiver the output stream instance to receive data in
     */
    @Override
    public void setReceiver(OutputStream receiver) {
        this.receiver = receiver;
    }

    /**
     * @param trafficMeter traffic meter instance
     */
    @Override
    public void setTrafficMeter(TrafficMeter trafficMeter) {
        this.trafficMeter = trafficMeter;
    }

    /**
     * Handle web-socket open.
     *
     * @param webSocket client web-socket instance
     * @param response  server answer with headers
     */
    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        super.onOpen(webSocket, response);
        SpecialHeaders.printHeaders(TAG(), response.headers());
    }

    /**
     * Ignore received text message.
     *
     * @param webSocket client web-socket instance
     * @param text      received text
     */
    @Override
    public void onMessage(WebSocket webSocket, String text) {
        super.onMessage(webSocket, text);
    }

    /**
     * Write the message if possible.
     *
     * @param webSocket client web-socket instance
     * @param bytes     instance of the message data
     */
    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        super.onMessage(webSocket, bytes);
        // Messages that arrive before a receiver is set are dropped and are not counted.
        if (receiver != null) {
            try {
                // Copies the message into a new array, so the written length always equals the
                // message size.
                byte[] messageData = bytes.toByteArray();
                int messageLength = messageData.length;
                receiver.write(messageData);
                // Counted only after the write succeeds; a failed write is logged and not counted.
                if (trafficMeter != null) {
                    trafficMeter.addReceivedDataSize(messageLength);
                }
            } catch (IOException e) {
                Logger.e(TAG() + "invalid message during reading.", e);
            }
        }
    }

    /**
     * Log event, close the sender stream if any.
     *
     * @param webSocket client web-socket instance
     * @param code      closing code
     * @param reason    reason of closing
     */
    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        Logger.p(TAG() + "onClose(), connection closed (code: " + code + ", reason: " + reason + ").");
        super.onClosed(webSocket, code, reason);
        // Marked closed before the sender is closed, so the flag is already set by the time the
        // sender stream ends.
        closed.set(true);
        // Sender is null when setSender was never called. Close errors are ignored because the
        // connection has already ended.
        if (sender != null) {
            try {
                sender.close();
            } catch (IOException e) {
                //ignore
            }
        }
    }

    /**
     * Log event.
     *
     * @param webSocket client web-socket instance
     * @param code      closing code
     * @param reason    reason of closing
     */
    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        // The peer has started the close handshake. The closed flag stays false until onClosed.
        Logger.p(TAG() + "onClosing(), connection closed (code: " + code + ", reason: " + reason + ").");

        super.onClosing(webSocket, code, reason);
    }

    /**
     * Log an error.
     *
     * @param webSocket a client web-socket instance
     * @param throwable an error
     * @param response  server answer with headers
     */
    @Override
    public void onFailure(WebSocket webSocket, Throwable throwable, Response response) {
        Logger.e(TAG() + "onFailure(), an error occurred.", throwable);
        super.onFailure(webSocket, throwable, response);
        // In OkHttp, onFailure is the last callback and onClosed does not follow it, so the
        // connection is marked closed here as well.
        closed.set(true);
        if (sender != null) {
            try {
                sender.close();
            } catch (IOException e) {
                //ignore
            }
        }
    }

    /**
     * Called by OkHttpWebSocketClient after each send. It does nothing when no traffic meter is
     * set.
     */
    void addSentDataSize(int size) {
        if (trafficMeter != null) {
            trafficMeter.addSentDataSize(size);
        }
    }

    boolean isClosed() {
        return closed.get();
    }

    protected String TAG() {
        return "[okhttp-ws] :: ";
    }
}
