/*
 * Holds the mutable state of the certificate authentication screen: edit flag, chosen server,
 * selected key store type and key alias, the result of a key alias load, a waiting marker, the
 * alias list and a view-destroyed flag. All state is plain fields with setters and getters, and
 * nothing here ties one field to another, so callers must keep them consistent. For example,
 * nothing stops keyAliases from holding a list while result still has WAIT status.
 */
package ru.alrotia.NGateR2.data.state.vpnConfiguration;

import java.util.ArrayList;
import java.util.List;

import ru.alrotia.ACSP.tools.store.model.ResultOf;
import ru.alrotia.NGateR2.R;
import ru.alrotia.NGateR2.domain.state.UiState;
import ru.alrotia.NGateR2.server.ServerInformation;

public class CertificateAuthenticationState implements UiState {
    /**
     * NONE is the idle value and the starting value of isWaiting; each other constant names one
     * operation in progress.
     */
    public enum WaitingState {
        SETTING_SAVED_SERVER,
        LOADING_KEY_CONTAINERS,
        NONE,
        DESTROYING_VIEW,
    }
    private boolean actionEdit = false;
    private ServerInformation server = null;
    /**
     * Both selections stay null until their setters are called.
     */
    private String selectedKeyAlias;
    private String selectedKeyStoreType;

    /**
     * Starts with WAIT status, two null arguments and the R.string.PBMessageAlreadyRunning message
     * id, so a reader gets a waiting result instead of null before any result is stored.
     */
    private ResultOf<List<String>> result = new ResultOf<>(ResultOf.Status.WAIT,null,null, R.string.PBMessageAlreadyRunning);
    private WaitingState isWaiting = WaitingState.NONE;

    /**
     * Starts as an empty ArrayList rather than null, but setKeyAliases can replace it with null.
     */
    private List<String> keyAliases = new ArrayList<>();

    private boolean viewIsDestroyed = false;

    public void setActionEdit(boolean actionEdit) {
        this.actionEdit = actionEdit;
    }

    public void setServer(ServerInformation server) {
        this.server = server;
    }

    public void setResult(ResultOf<List<String>> result) {
        this.result = result;
    }

    public void setIsWaiting(WaitingState isWaiting) {
        this.isWaiting = isWaiting;
    }

    /**
     * Stores the given list itself, so later changes made through the caller's reference or
     * through getKeyAliases show up in this state.
     */
    public void setKeyAliases(List<String> keyAliases) {
        this.keyAliases = keyAliases;
    }

    public void setSelectedKeyStoreType(String selectedKeyStoreType) {
        this.selectedKeyStoreType = selectedKeyStoreType;
    }

    public void setSelectedKeyAlias(String selectedKeyAlias) {
        this.selectedKeyAlias = selectedKeyAlias;
    }

    /**
     * Only records the flag; it does not clear any other field.
     */
    public void setViewIsDestroyed(boolean viewIsDestroyed) {
        this.viewIsDestroyed = viewIsDestroyed;
    }

    public boolean isActionEdit() {
        return actionEdit;
    }

    public ServerInformation getServer() {
        return server;
    }

    public ResultOf<List<String>> getResult() {
        return result;
    }

    public WaitingState getIsWaiting() {
        return isWaiting;
    }

    public List<String> getKeyAliases() {
        return keyAliases;
    }

    public String getSelectedKeyStoreType() {
        return selectedKeyStoreType;
    }

    public String getSelectedKeyAlias() {
        return selectedKeyAlias;
    }

    public boolean isViewIsDestroyed() {
        return viewIsDestroyed;
    }
}
