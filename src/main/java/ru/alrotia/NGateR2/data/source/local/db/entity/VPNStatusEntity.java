/*
 * Records one status report: server alias, restrictions flag, status code, detailed error code and
 * sender, all fixed by the constructor. Only id and serverId can change after construction,
 * through setId and setServerId.
 */
package ru.alrotia.NGateR2.data.source.local.db.entity;

public class VPNStatusEntity {
    /**
     * Starts at 0L and changes only through setId.
     */
    private long id = 0L;

    private String serverAlias;
    private boolean isRestrictions;
    private int status;

    /**
     * The constructor does not set this, so it stays 0 until setServerId is called.
     */
    private long serverId;
    private int detailedErrorCode;
    private int sender;

    /**
     * The constructor sets every report field except id and serverId.
     */
    public VPNStatusEntity(String serverAlias, boolean isRestrictions, int status, int detailedErrorCode, int sender) {
        this.serverAlias = serverAlias;
        this.isRestrictions = isRestrictions;
        this.status = status;
        this.detailedErrorCode = detailedErrorCode;
        this.sender = sender;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setServerId(long serverId) {
        this.serverId = serverId;
    }

    public long getId() {
        return id;
    }

    public long getServerId() {
        return serverId;
    }

    public String getServerAlias() {
        return serverAlias;
    }

    public boolean isRestrictions() {
        return isRestrictions;
    }

    public int getStatus() {
        return status;
    }

    public int getDetailedErrorCode() {
        return detailedErrorCode;
    }

    public int getSender() {
        return sender;
    }
}
