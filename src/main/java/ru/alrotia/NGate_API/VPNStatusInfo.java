package ru.alrotia.NGate_API;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Last VPN status of a server, as the service saves it and other apps read it.
 */
public class VPNStatusInfo implements Parcelable {

    private long serverId;
    private final String serverAlias;
    private final boolean isRestrictions;
    private final int status;
    private final int detailedErrorCode;
    private final int sender;

    public VPNStatusInfo(String serverAlias, boolean isRestrictions, int status,
                         int detailedErrorCode, int sender) {
        this.serverAlias = serverAlias;
        this.isRestrictions = isRestrictions;
        this.status = status;
        this.detailedErrorCode = detailedErrorCode;
        this.sender = sender;
    }

    protected VPNStatusInfo(Parcel in) {
        serverId = in.readLong();
        serverAlias = in.readString();
        isRestrictions = in.readInt() != 0;
        status = in.readInt();
        detailedErrorCode = in.readInt();
        sender = in.readInt();
    }

    public static final Creator<VPNStatusInfo> CREATOR = new Creator<VPNStatusInfo>() {
        @Override
        public VPNStatusInfo createFromParcel(Parcel in) {
            return new VPNStatusInfo(in);
        }

        @Override
        public VPNStatusInfo[] newArray(int size) {
            return new VPNStatusInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor.
        dest.writeLong(serverId);
        dest.writeString(serverAlias);
        dest.writeInt(isRestrictions ? 1 : 0);
        dest.writeInt(status);
        dest.writeInt(detailedErrorCode);
        dest.writeInt(sender);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setServerId(long serverId) {
        this.serverId = serverId;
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
