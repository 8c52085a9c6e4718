/*
 * Declares setters that attach the input stream, output stream and TrafficMeter a client uses.
 */
package ru.alrotia.NGateR2.wss;

import java.io.InputStream;
import java.io.OutputStream;

public interface WebSocketDataClientIO {

    public void setReceiver(OutputStream receiver);

    public void setSender(InputStream sender);

    public void setTrafficMeter(TrafficMeter trafficMeter);


}
