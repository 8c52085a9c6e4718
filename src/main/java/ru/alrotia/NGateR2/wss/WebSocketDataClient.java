/*
 * Joins the IO wiring and the operating methods into one client type that also carries Constants.
 * The redeclared methods add nothing beyond the two parent interfaces.
 */
package ru.alrotia.NGateR2.wss;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

import ru.alrotia.NGate.tools.Constants;

public interface WebSocketDataClient extends WebSocketDataClientIO, WebSocketDataClientOperator, Constants {

    @Override
    public boolean isClosed();

    @Override
    void close();

    @Override
    public void sendData(ByteBuffer data, int size);

    @Override
    public void setReceiver(OutputStream receiver);

    @Override
    public void setSender(InputStream sender);

    @Override
    public void setTrafficMeter(TrafficMeter trafficMeter);

}
