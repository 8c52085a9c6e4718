/*
 * Drives the VPN server configuration screen: it loads a server record from ServersRepository,
 * keeps it in the screen state, then validates and stores an edited or new configuration. UI
 * events arrive through handleEvent. Each handler changes the current VpnConfigurationState object
 * in place and publishes it with setState, and getState passes on only states whose waiting marker
 * is not NONE. A save first publishes a WAIT result, then runs saveServer on the injected
 * scheduler and publishes its outcome on the main thread. saveServer takes the server and the edit
 * flag from the state, which loadServerFromDb fills in.
 */
package ru.alrotia.NGateR2.ui.vpnConfiguration;

import androidx.annotation.NonNull;

import dagger.hilt.android.lifecycle.HiltViewModel;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.subjects.BehaviorSubject;

import javax.inject.Inject;

import ru.alrotia.ACSP.tools.store.model.Error;
import ru.alrotia.ACSP.tools.store.model.ResultOf;
import ru.alrotia.NGate.tools.ProviderInit;
import ru.alrotia.NGateR2.R;
import ru.alrotia.NGateR2.data.state.vpnConfiguration.VpnConfigurationEvent;
import ru.alrotia.NGateR2.data.state.vpnConfiguration.VpnConfigurationState;
import ru.alrotia.NGateR2.domain.repository.ServersRepository;
import ru.alrotia.NGateR2.domain.state.UiEvent;
import ru.alrotia.NGateR2.server.AuthenticationType;
import ru.alrotia.NGateR2.server.BothAuthenticationInformation;
import ru.alrotia.NGateR2.server.CertAuthenticationInformation;
import ru.alrotia.NGateR2.server.LoginAuthenticationInformation;
import ru.alrotia.NGateR2.server.ServerBase;
import ru.alrotia.NGateR2.server.ServerInformation;
import ru.alrotia.NGateR2.ui.base.BaseViewModel;

@HiltViewModel
public class VpnConfigurationViewModel extends BaseViewModel<VpnConfigurationState> {

    private final ServersRepository serversRepository;
    /**
     * Scheduler on which saveServer runs; its result is moved back to the main thread afterwards.
     */
    private final Scheduler scheduler;
    /**
     * Holds the last server set by loadServerFromDb and replays it to each new subscriber of
     * getSavedServer.
     */
    private final BehaviorSubject<ServerInformation> savedServer = BehaviorSubject.create();

    @Inject
    public VpnConfigurationViewModel(ServersRepository serversRepository,
                                     Scheduler scheduler) {
        this.serversRepository = serversRepository;
        this.scheduler = scheduler;
    }

    @NonNull
    @Override
    public VpnConfigurationState createInitialState() {
        VpnConfigurationState initState = new VpnConfigurationState();
        return initState;
    }

    @Override
    public Flowable<VpnConfigurationState> getState() {
        // States marked NONE are dropped. So a CLEAR_SUBJECT reset is stored but not passed on
        // here, while load, save and destroy outcomes are.
        return super.getState()
                .filter(vpnConfigurationState -> {
                    if(vpnConfigurationState.getIsWaiting() != VpnConfigurationState.WaitingState.NONE)
                        return true;
                    return false;
                });
    }

    public Flowable<ServerInformation> getSavedServer() {
        // LATEST keeps only the newest server when a subscriber falls behind.
        return savedServer.toFlowable(BackpressureStrategy.LATEST);
    }

    @Override
    protected void handleEvent(UiEvent uiEvent) {
        if (uiEvent instanceof VpnConfigurationEvent) {
            VpnConfigurationEvent vpnConfigurationEvent = (VpnConfigurationEvent) uiEvent;
            // Read once here, but used only by the CLEAR_SUBJECT and DESTROY_VIEW branches; the
            // load and save paths read the state again themselves.
            VpnConfigurationState currentState = state.getValue();
            switch(vpnConfigurationEvent.getEvent()) {
                case LOAD_SERVER_FROM_DB:
                    loadServerFromDb(vpnConfigurationEvent.getServerAlias(),
                            vpnConfigurationEvent.isRestrictions(),
                            vpnConfigurationEvent.getAuthType());
                    break;
                case SAVE_SERVER_CONFIGURATION:
                    saveConfiguration(vpnConfigurationEvent.getServerAlias(),
                            vpnConfigurationEvent.getAuthenticationType());
                    break;
                case CLEAR_SUBJECT:
                    // Resets the result and the waiting marker and sets notEditableViewCreated to
                    // true. Because the marker becomes NONE, getState filters this state out.
                    currentState.setResult(new ResultOf<>(ResultOf.Status.SUCCESS,
                            null,
                            null,
                            -1));
                    currentState.setIsWaiting(VpnConfigurationState.WaitingState.NONE);
                    currentState.setNotEditableViewCreated(true);
                    setState(currentState);
                    break;
                case DESTROY_VIEW:
                    // Only an idle state is switched to DESTROYING_VIEW with a fresh success
                    // result. A state still marked as loading or saving keeps its marker and
                    // result. In every case notEditableViewCreated becomes false and the state
                    // passes the getState filter.
                    if(currentState.getIsWaiting() == VpnConfigurationState.WaitingState.NONE) {
                        currentState.setResult(new ResultOf<>(ResultOf.Status.SUCCESS,
                                null,
                                null,
                                -1));
                        currentState.setIsWaiting(VpnConfigurationState.WaitingState.DESTROYING_VIEW);
                    }
                    currentState.setNotEditableViewCreated(false);
                    setState(currentState);
                    break;
            }
        } else {
            super.handleEvent(uiEvent);
        }
    }

    /**
     * Fetches the record for the alias and restrictions flag, resolves its auth type, and
     * publishes it to both the state and savedServer on the main thread.
     */
    private void loadServerFromDb(String serverAlias, boolean isRestrictions, int authType) {
        disposables.add(serversRepository.getServerSingle(serverAlias, isRestrictions)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(targetServer -> {
                    // An id of -1 is treated as a new entry. It gets the requested alias here, and
                    // actionEdit becomes false below, which later makes saveServer handle the save
                    // as an addition.
                    if(targetServer.getServerId() == -1)
                        targetServer.setServerAlias(serverAlias);
                    // A server whose info comes from restrictions keeps its authentication type.
                    // Any other gets the type chosen by CheckingServerConfiguration.defineAuthType
                    // from the record and the requested type.
                    if(!targetServer.checkServerInfoFromRestrictions())
                        targetServer.setAuthenticationType(CheckingServerConfiguration.defineAuthType(targetServer, authType));
                    VpnConfigurationState currentState = state.getValue();
                    currentState.setActionEdit(targetServer.getServerId() != -1);
                    currentState.setServer(targetServer);
                    currentState.setResult(new ResultOf<>(ResultOf.Status.SUCCESS,
                            null,
                            null,
                            -1));
                    // The state, under LOADING_SERVER_FROM_DB, and savedServer both receive the
                    // same server object.
                    currentState.setIsWaiting(VpnConfigurationState.WaitingState.LOADING_SERVER_FROM_DB);
                    setState(currentState);
                    savedServer.onNext(targetServer);
                }));
    }

    private void saveConfiguration(String serverAlias, AuthenticationType authType){
        VpnConfigurationState currentState = state.getValue();
        // The WAIT result is published on the calling thread before the background save is
        // scheduled.
        currentState.setIsWaiting(VpnConfigurationState.WaitingState.SAVING_SERVER_CONFIGURATION);
        currentState.setResult(new ResultOf<>(ResultOf.Status.WAIT,
                null,
                null,
                -1));
        setState(currentState);
        // saveServer runs inside Single.create on the injected scheduler, so an exception it
        // throws reaches the error handler below. It uses the server and edit flag of currentState
        // as captured when this save started.
        Single<ResultOf<String>> single = Single.create((emitter) -> {
            ResultOf<String> result = saveServer(serverAlias,
                    authType,
                    currentState.getServer(),
                    currentState.isActionEdit());
            emitter.onSuccess(result);
        });
        disposables.add(single
                .subscribeOn(scheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((result) -> {
                    // Both outcomes re-read the state and keep the SAVING_SERVER_CONFIGURATION
                    // marker, so getState passes them on; only the result differs.
                    VpnConfigurationState resultState = state.getValue();
                    resultState.setIsWaiting(VpnConfigurationState.WaitingState.SAVING_SERVER_CONFIGURATION);
                    resultState.setResult(result);
                    setState(resultState);
                }, (throwable) -> {
                    VpnConfigurationState resultState = state.getValue();
                    resultState.setIsWaiting(VpnConfigurationState.WaitingState.SAVING_SERVER_CONFIGURATION);
                    // Any exception from saveServer is reported as ERROR with error code -2 and
                    // message id -1, the same code used when putServer returns false.
                    resultState.setResult(new ResultOf<>(ResultOf.Status.ERROR,
                            null,
                            new Error(-2, null),
                            -1));
                    setState(resultState);
                }));
    }

    /**
     * Returns SUCCESS with the alias and a message string id, or ERROR. The first argument is
     * checked as an address; saveConfiguration passes the event's alias string here. The checks
     * run in this order: address check, completeness of the auth fields, unchanged edit, duplicate
     * alias for an addition, key container, and then the write.
     */
    private ResultOf<String> saveServer(String serverURI,
                                        AuthenticationType newAuthInfo,
                                        ServerInformation serverInformation,
                                        boolean isActionEdit) {
        // On success the result carries a ServerInformation derived from the address, which
        // becomes the record stored at the end.
        ResultOf<ServerInformation> result = ServerBase.checkServerAddress(serverURI);
        if (result.getStatus() == ResultOf.Status.ERROR) {
            return new ResultOf<>(result.getStatus(),
                    null,
                    result.getError(),
                    result.getMessageID());
        }
        boolean isAuthInfoFilled = false;
        // Starts as true, so additions never take the no-change path below. Only an edit whose
        // fields are filled recomputes it.
        boolean isAuthInfoChanged = true;
        String newStoreType = null;
        String newKeyAlias = null;
        String newCertPassword = null;
        ServerInformation newServerInformation = result.getData();
        int newAuthInfoType = newAuthInfo.getType();
        int currentAuthInfoType = serverInformation.getAuthenticationType().getType();
        switch(newAuthInfoType) {
            case AuthenticationType.AUTHENTICATION_CERT:
                newStoreType = ((CertAuthenticationInformation) newAuthInfo).getKeyStoreType();
                newKeyAlias = ((CertAuthenticationInformation) newAuthInfo).getKeyAlias();
                newCertPassword = ((CertAuthenticationInformation) newAuthInfo).getKeyPassword();

                // Completeness needs only the store type and key alias. The password is used only
                // in the comparison with the stored server.
                isAuthInfoFilled = CheckingServerConfiguration.isCertAuthCompleted(newStoreType,
                        newKeyAlias);
                if(isAuthInfoFilled && isActionEdit)
                    isAuthInfoChanged = CheckingServerConfiguration.isCertAuthChanged(
                            serverInformation,
                            newAuthInfoType,
                            newStoreType,
                            newKeyAlias,
                            newCertPassword);
                break;
            case AuthenticationType.AUTHENTICATION_LOGIN:
                // Only the login decides completeness; the password joins the change check.
                isAuthInfoFilled = CheckingServerConfiguration.isLoginAuthCompleted(
                        ((LoginAuthenticationInformation) newAuthInfo).getLogin());
                if(isAuthInfoFilled && isActionEdit) {
                    isAuthInfoChanged = CheckingServerConfiguration.isLoginAuthChanged(
                            serverInformation,
                            newAuthInfoType,
                            ((LoginAuthenticationInformation) newAuthInfo).getLogin(),
                            ((LoginAuthenticationInformation) newAuthInfo).getPassword());
                }
                break;
            // Every other type is handled as combined certificate and login info. newAuthInfo is
            // cast to BothAuthenticationInformation and updated in place, so the caller's object
            // also receives any fields copied from the stored server.
            default:
                /*
                Если поля сертификата в новых параметрах не заполнены, а предыдущая конфигурация
                использовала СЕРТИФИКАТ или ВМЕСТЕ, то берём их из предыдущей конфигурации.
                Если логин в новых параметрах не заполнен, а предыдущая конфигурация
                использовала ЛОГИН или ВМЕСТЕ, то берём логин и пароль из неё.
                 */
                if(((BothAuthenticationInformation) newAuthInfo).getKeyStoreType() == null &&
                        (currentAuthInfoType == AuthenticationType.AUTHENTICATION_CERT || currentAuthInfoType == AuthenticationType.AUTHENTICATION_BOTH)) {
                    // Fields are copied only when the new value is null and the stored type
                    // carries them; an empty but non-null value is kept as given.
                    CertAuthenticationInformation serverAuthInfo = (CertAuthenticationInformation) serverInformation.getAuthenticationType();
                    ((BothAuthenticationInformation) newAuthInfo).setKeyStoreType(serverAuthInfo.getKeyStoreType());
                    ((BothAuthenticationInformation) newAuthInfo).setKeyAlias(serverAuthInfo.getKeyAlias());
                    ((BothAuthenticationInformation) newAuthInfo).setKeyPassword(serverAuthInfo.getKeyPassword());
                }
                if(((BothAuthenticationInformation) newAuthInfo).getLogin() == null &&
                        (currentAuthInfoType == AuthenticationType.AUTHENTICATION_LOGIN || currentAuthInfoType == AuthenticationType.AUTHENTICATION_BOTH)) {
                    LoginAuthenticationInformation serverAuthInfo = (LoginAuthenticationInformation) serverInformation.getAuthenticationType();
                    ((BothAuthenticationInformation) newAuthInfo).setLogin(serverAuthInfo.getLogin());
                    ((BothAuthenticationInformation) newAuthInfo).setPassword(serverAuthInfo.getPassword());
                }
                // Read after the copying above, so the container check later uses the stored
                // server's certificate fields when the new ones were left null.
                newStoreType = ((BothAuthenticationInformation) newAuthInfo).getKeyStoreType();
                newKeyAlias = ((BothAuthenticationInformation) newAuthInfo).getKeyAlias();
                newCertPassword = ((BothAuthenticationInformation) newAuthInfo).getKeyPassword();
                /*
                 * Проверка на заполненность полей авторизации.
                 */
                isAuthInfoFilled = CheckingServerConfiguration.isCertAuthCompleted(((BothAuthenticationInformation) newAuthInfo).getKeyStoreType(),
                        ((BothAuthenticationInformation) newAuthInfo).getKeyAlias()) &&
                        CheckingServerConfiguration.isLoginAuthCompleted(((BothAuthenticationInformation) newAuthInfo).getLogin());

                // A change in either the certificate half or the login half counts. For example,
                // an unchanged certificate with a new login password makes isAuthInfoChanged true.
                if(isAuthInfoFilled && isActionEdit) {
                    isAuthInfoChanged = CheckingServerConfiguration.isCertAuthChanged(
                            serverInformation,
                            newAuthInfoType,
                            ((BothAuthenticationInformation) newAuthInfo).getKeyStoreType(),
                            ((BothAuthenticationInformation) newAuthInfo).getKeyAlias(),
                            ((BothAuthenticationInformation) newAuthInfo).getKeyPassword()) ||
                            CheckingServerConfiguration.isLoginAuthChanged(
                                    serverInformation,
                                    newAuthInfoType,
                                    ((BothAuthenticationInformation) newAuthInfo).getLogin(),
                                    ((BothAuthenticationInformation) newAuthInfo).getPassword());
                }
                break;
        }

        // Incomplete fields end the save with error 1006 before any repository or container
        // access.
        if (!isAuthInfoFilled) {
            return new ResultOf<>(ResultOf.Status.ERROR,
                    null,
                    new Error(1006, null),
                    -1);
        }

        // An edit with unchanged auth fields, the same address compared ignoring case and the same
        // auth type stores nothing. For certificate and combined types the key container is still
        // checked, and its code is returned if it is unavailable. Otherwise the result is ERROR
        // with no Error object and message id -1, which sets it apart from failures that carry a
        // code.
        if (!isAuthInfoChanged &&
                isActionEdit &&
                serverInformation.getServerAddress().equalsIgnoreCase(serverURI) &&
                serverInformation.getAuthenticationType().getType() == newAuthInfoType) {
            if (newAuthInfoType == AuthenticationType.AUTHENTICATION_CERT || newAuthInfoType == AuthenticationType.AUTHENTICATION_BOTH) {
                int code = ProviderInit.check(newStoreType,
                        newKeyAlias,
                        newCertPassword,
                        ProviderInit.CheckLevel.clDefault);
                if (code != ProviderInit.CONTAINER_AVAILABLE) {
                    return new ResultOf<>(ResultOf.Status.ERROR,
                            null,
                            new Error(code, null),
                            -1);
                }
            }
            return new ResultOf<>(ResultOf.Status.ERROR, null, null, -1);
        }

        // For an addition, an existing record with the new alias and the same restrictions flag
        // yields error 1000. Edits skip this lookup.
        if ((!isActionEdit) && serversRepository.getServer(newServerInformation.getServerAlias(),
                serverInformation.checkServerInfoFromRestrictions()) != null) {
            return new ResultOf<>(ResultOf.Status.ERROR,
                    null,
                    new Error(1000, null),
                    -1);
        }

        // Certificate and combined types need ProviderInit.check to report CONTAINER_AVAILABLE;
        // any other code becomes the returned error code.
        if (newAuthInfoType == AuthenticationType.AUTHENTICATION_CERT || newAuthInfoType == AuthenticationType.AUTHENTICATION_BOTH) {
            int code = ProviderInit.check(newStoreType,
                    newKeyAlias,
                    newCertPassword,
                    ProviderInit.CheckLevel.clDefault);

            if (code != ProviderInit.CONTAINER_AVAILABLE) {
                return new ResultOf<>(ResultOf.Status.ERROR,
                        null,
                        new Error(code, null),
                        -1);
            }
        }

        // The stored record keeps the old server's active flag, id and restrictions flag. For an
        // addition the id is the -1 that came with the loaded record.
        newServerInformation.setActiveServer(serverInformation.isActiveServer());
        newServerInformation.setServerId(serverInformation.getServerId());
        newServerInformation.setAdvancedTimeout(true);
        newServerInformation.setAuthenticationType(newAuthInfo);
        newServerInformation.setServerInfoFromRestrictions(serverInformation.checkServerInfoFromRestrictions());
        // A true return from putServer gives SUCCESS with the alias as data and a string resource
        // id chosen by isActionEdit. A false return falls through to error -2.
        if(serversRepository.putServer(newServerInformation)){
            return new ResultOf<>(ResultOf.Status.SUCCESS,
                    newServerInformation.getServerAlias(),
                    null,
                    isActionEdit ?
                            R.string.MainMenuEditedConnection :
                            R.string.MainMenuAddedNewConnection);
        }
        return new ResultOf<>(ResultOf.Status.ERROR,
                null,
                new Error(-2, null),
                -1);
    }
}
