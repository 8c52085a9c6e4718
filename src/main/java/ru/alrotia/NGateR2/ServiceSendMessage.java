/*
 * Holds one VPN status report with an optional server, error details, a sender code and a traffic
 * snapshot. Instances come from create or anonymous, which set the status. The other fields are
 * filled by setters afterwards and otherwise keep their defaults.
 */
package ru.alrotia.NGateR2;

import ru.alrotia.NGate.tools.Constants;
import ru.alrotia.NGateR2.server.ServerInformation;

public class ServiceSendMessage implements Constants {

    /**
     * Defaults are an undefined status, a zero error code and message id, and sender 80, the same
     * fallback the widget uses when "status_sender" is missing.
     */
    private int status = VPN_UNDEFINED;
    private int detailedErrorCode = 0;
    private int detailedErrorMessageId = 0;
    private int sender = 80;
    private final ServerInformation server;
    private TrafficHistory.TrafficBundle trafficBundle = null;

    private ServiceSendMessage(ServerInformation server) {
        // Stores server.copy() rather than the caller's object. A null server stays null, and
        // isAnonymous then returns true.
        this.server = server != null ? server.copy() : null;
    }

    public static ServiceSendMessage create(ServerInformation server, int status) {
        ServiceSendMessage result = new ServiceSendMessage(server);
        result.setStatus(status);
        return result;
    }

    /**
     * Same as create with a null server, so getServer returns null.
     */
    public static ServiceSendMessage anonymous(int status) {
        ServiceSendMessage result = new ServiceSendMessage(null);
        result.setStatus(status);
        return result;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return this.status;
    }

    public void setDetailedErrorCode(int code) {
        detailedErrorCode = code;
    }
    public void setDetailedErrorMessageId(int ressourceId) {
        detailedErrorMessageId = ressourceId;
    }

    public int getDetailedErrorCode() {
        return this.detailedErrorCode;
    }
    public int getDetailedErrorMessageId() {
        return this.detailedErrorMessageId;
    }

    public void setSender(int sender) {
        this.sender = sender;
    }

    public int getSender() {
        return sender;
    }

    public ServerInformation getServer() {
        return this.server;
    }

    public boolean isAnonymous() {
        return server == null;
    }

    /**
     * Stays null unless set, so readers of getTrafficBundle must handle null.
     */
    public void setTrafficData(TrafficHistory.TrafficBundle data) {
        this.trafficBundle = data;
    }

    public TrafficHistory.TrafficBundle getTrafficBundle() {
        return trafficBundle;
    }
}
