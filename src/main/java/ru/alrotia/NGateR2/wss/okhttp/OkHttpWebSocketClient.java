package ru.alrotia.NGateR2.wss.okhttp;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.WebSocket;

import okio.ByteString;

import ru.alrotia.NGateR2.wss.TrafficMeter;
import ru.alrotia.NGateR2.wss.WebSocketDataClient;

/**
 * Web-socket client based on {@link WebSocket} class.
 * Usually builds by {@link OkHttpWebSocketClientStrategy}
 * and controls send and receive data operations.
 */
public class OkHttpWebSocketClient implements WebSocketDataClient {

    /**
     * Web-socket instance that handles web-socket protocol,
     * we just send data through it.
     */
    private final WebSocket okHttpWebSocket;

    /**
     * Listener instance that received data from this web socket,
     * provide sender and receiver streams and a connection status.
     */
    private final OkHttpWebSocketListener okHttpWebSocketListener;

    /**
     * Set by close() right away, without waiting for the listener's asynchronous onClosed.
     */
    private final AtomicBoolean closed = new AtomicBoolean(false);

    /**
     * Initialize web socket client that can send and receive data.
     *
     * @param okHttpWebSocket         a web socket instance
     * @param okHttpWebSocketListener listener of the web socket instance
     */
    public OkHttpWebSocketClient(WebSocket okHttpWebSocket, OkHttpWebSocketListener okHttpWebSocketListener) {
        this.okHttpWebSocket = okHttpWebSocket;
        this.okHttpWebSocketListener = okHttpWebSocketListener;
    }

    /**
     * Set the input stream to send data from.
     *
     * @param stream the input stream instance to send data from
     */
    @Override
    public void setSender(InputStream stream) {
        okHttpWebSocketListener.setSender(stream);
    }

    /**
     * Set the output stream to receive data in.
     *
     * @param stream the output stream instance to receive data in
     */
    @Override
    public void setReceiver(OutputStream stream) {
        okHttpWebSocketListener.setReceiver(stream);
    }

    /**
     * @param trafficMeter traffic meter instance
     */
    @Override
    public void setTrafficMeter(TrafficMeter trafficMeter) {
        okHttpWebSocketListener.setTrafficMeter(trafficMeter);
    }

    /**
     * @param data           buffer with data
     * @param availableBytes number of bytes to be sent
     */
    @Override
    public void sendData(ByteBuffer data, int availableBytes) {
        // ByteString.of copies the buffer's remaining bytes. OkHttp then queues the frame and
        // sends it on its own thread.
        okHttpWebSocket.send(ByteString.of(data));
        // Counts the caller's availableBytes, not the length of the queued ByteString.
        okHttpWebSocketListener.addSentDataSize(availableBytes);
    }

    /**
     * @return <code>true</code> if web socket connection is closed
     */
    @Override
    public boolean isClosed() {
        // True after a local close() or after the listener has seen a close or a failure.
        return closed.get() || okHttpWebSocketListener.isClosed();
    }

    /**
     * Close web socket connection.
     */
    @Override
    public void close() {
        // 1000 is the normal-closure code of the WebSocket protocol. This only starts the close
        // handshake; onClosed arrives later on the listener.
        okHttpWebSocket.close(1000,"close()");
        closed.set(true);
    }
}
