/*
 * Holds the mutable state of the VPN configuration screen: edit flag, current server, last result,
 * a waiting marker and a flag for whether the not-editable view was created. result is typed
 * ResultOf<?>, so it can hold any payload, and readers must know its real type before using it.
 */
package ru.alrotia.NGateR2.data.state.vpnConfiguration;

import ru.alrotia.ACSP.tools.store.model.ResultOf;
import ru.alrotia.NGateR2.R;
import ru.alrotia.NGateR2.domain.state.UiState;
import ru.alrotia.NGateR2.server.ServerInformation;

public class VpnConfigurationState implements UiState {
    public enum WaitingState {
        LOADING_SERVER_FROM_DB,
        SAVING_SERVER_CONFIGURATION,
        NONE,
        DESTROYING_VIEW,
    }

    /**
     * Both actionEdit and notEditableViewCreated start false.
     */
    private boolean actionEdit = false;
    private ServerInformation server = null;

    /**
     * Starts with WAIT status, two null arguments and R.string.PBMessageAlreadyRunning, so
     * getResult never returns null before the first setResult.
     */
    private ResultOf<?> result = new ResultOf<>(ResultOf.Status.WAIT,null,null, R.string.PBMessageAlreadyRunning);
    /**
     * Starts at NONE and changes only through setIsWaiting.
     */
    private WaitingState isWaiting = WaitingState.NONE;

    private boolean notEditableViewCreated = false;

    public void setActionEdit(boolean actionEdit) {
        this.actionEdit = actionEdit;
    }

    public void setServer(ServerInformation server) {
        this.server = server;
    }

    /**
     * Accepts any ResultOf, including null, and stores it as given.
     */
    public void setResult(ResultOf<?> result) {
        this.result = result;
    }

    public void setIsWaiting(WaitingState isWaiting) {
        this.isWaiting = isWaiting;
    }

    public void setNotEditableViewCreated(boolean notEditableViewCreated) {
        this.notEditableViewCreated = notEditableViewCreated;
    }

    public boolean isActionEdit() {
        return actionEdit;
    }

    public ServerInformation getServer() {
        return server;
    }

    public ResultOf<?> getResult() {
        return result;
    }

    public WaitingState getIsWaiting() {
        return isWaiting;
    }

    public boolean isNotEditableViewCreated() {
        return notEditableViewCreated;
    }
}
