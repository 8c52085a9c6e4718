/*
 * Declares a client's closed check, close, and send of a buffer with a size.
 */
package ru.alrotia.NGateR2.wss;

import java.nio.ByteBuffer;

public interface WebSocketDataClientOperator {

    public boolean isClosed();

    public void close();

    public void sendData(ByteBuffer data, int size);
}
