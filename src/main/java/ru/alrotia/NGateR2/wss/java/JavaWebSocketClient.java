package ru.alrotia.NGateR2.wss.java;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.Map;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ServerHandshake;

import ru.alrotia.NGate.tools.log.Logger;
import ru.alrotia.NGateR2.tools.SpecialHeaders;
import ru.alrotia.NGateR2.wss.TrafficMeter;
import ru.alrotia.NGateR2.wss.WebSocketDataClient;

/**
 * Web-socket client based on {@link WebSocketClient} class.
 */
public class JavaWebSocketClient extends WebSocketClient implements WebSocketDataClient {

    /**
     * Output stream to write received data in.
     */
    private OutputStream receiver;

    /**
     * Input stream to send data from.
     */
    private InputStream sender;

    /**
     * May stay null when setTrafficMeter is never called, so every use below checks it first.
     */
    private TrafficMeter trafficMeter;

    /**
     * Initialize web-socket client.
     * Don't call this constructor directly, use {@link JavaWebSocketClientStrategy} instead.
     *
     * @param serverUri server end-point
     * @param headers    special headers
     */
    public JavaWebSocketClient(URI serverUri, Map<String, String> headers) {
        // The last argument is the connect timeout in milliseconds; 0 sets no limit.
        super(serverUri, new Draft_6455(), headers, 0); //version 13 of websockets spec (i.e. Draft_6455)
    }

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
     * Log specific headers.
     *
     * @param serverHandshake server handshake with headers
     */
    @Override
    public void onOpen(ServerHandshake serverHandshake) {
        SpecialHeaders.printHeaders(TAG(), serverHandshake);
    }

    /**
     * Close sender if need.
     *
     * @param code   closing code
     * @param reason reason of closing
     * @param remote true if remote peer initiated the closing
     */
    @Override
    public void onClose(int code, String reason, boolean remote) {
        Logger.p(TAG() + "onClose(), connection closed (code: " + code + ", reason: " + reason + ", remote: " + remote + ").");
        // Sender is null when setSender was never called. Close errors are ignored because the
        // connection is already gone.
        if (sender != null) {
            try {
                sender.close();
            } catch (IOException e) {
                //ignore
            }
        }
    }

    /**
     * Log an error.
     *
     * @param throwable an error
     */
    @Override
    public void onError(Exception throwable) {
        Logger.e(TAG() + "onError(), an error occurred.", throwable);
    }

    /**
     * We don't wait text data.
     *
     * @param message the text message instance
     */
    @Override
    public void onMessage(String message) {
    }

    /**
     * Write the message if possible.
     *
     * @param message instance of the message data
     */
    @Override
    public void onMessage(ByteBuffer message) {
        // Data that arrives before a receiver is set is dropped and is not counted in the traffic
        // meter.
        if (receiver == null)
            return;
        if (message == null)
            return;

        try {
            int messageLength;
            int messageOffset = 0;
            byte[] messageData;
            if (message.hasArray()) {
                messageData = message.array();
                messageOffset = message.arrayOffset() + message.position();
                messageLength = message.remaining();
            } else {
                // Copies only the bytes between position and limit, which moves the buffer
                // position to its limit.
                messageLength = message.remaining();
                messageData = new byte[message.remaining()];
                message.get(messageData);
            }
            receiver.write(messageData, messageOffset, messageLength);
            // The size is counted only after the write succeeds; a failed write is logged and not
            // counted.
            if (trafficMeter != null) {
                trafficMeter.addReceivedDataSize(messageLength);
            }
        } catch (IOException e) {
            Logger.e(TAG() + "invalid message during reading.", e);
        }
    }

    /**
     * Handle received fragment: account its size in the traffic meter.
     *
     * @param fragment fragment of data
     */
    @Override
    public void onFragment(Framedata fragment) {
        // Only the size of the fragment is counted here; its payload is not written to the
        // receiver.
        ByteBuffer messageBuffer = fragment.getPayloadData();
        if (messageBuffer != null) {
            int messageLength = messageBuffer.remaining();
            if (trafficMeter != null) {
                trafficMeter.addReceivedDataSize(messageLength);
            }
        }
    }

    /**
     * Close web socket connection.
     */
    @Override
    public void close() {
        super.close();
    }

    /**
     * @return <code>true</code> if web socket connection is closed
     */
    @Override
    public boolean isClosed() {
        return super.isClosed();
    }

    @Override
    public void sendData(ByteBuffer data, int dataLength) {
        // The caller's length is counted before sending, so it is counted even if send throws.
        if (trafficMeter != null) {
            trafficMeter.addSentDataSize(dataLength);
        }
        // Sends the buffer's remaining bytes as one binary frame.
        super.send(data);
    }

    protected String TAG() {
        return "[java-ws] :: ";
    }
}
