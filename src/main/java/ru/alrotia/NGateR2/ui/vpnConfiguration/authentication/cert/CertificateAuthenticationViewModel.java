/*
 * Holds the certificate page's state and turns UI events into new states by changing the current
 * state object and republishing it. SET_SAVED_SERVER stores the server once, DESTROY_VIEW records
 * the selections for restoring the view, LOAD_KEY_CONTAINERS reads aliases on the injected
 * scheduler and publishes them on the main thread, and CLEAR_SUBJECT returns the state to NONE.
 * getState hides NONE states, so the view sees a state only while something is waiting to be
 * handled.
 */
package ru.alrotia.NGateR2.ui.vpnConfiguration.authentication.cert;

import dagger.hilt.android.lifecycle.HiltViewModel;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import ru.alrotia.ACSP.tools.store.model.ResultOf;
import ru.alrotia.ACSP.tools.store.util.UtilKeyStore;
import ru.alrotia.NGate.tools.log.Logger;
import ru.alrotia.NGateR2.data.state.vpnConfiguration.CertificateAuthenticationEvent;
import ru.alrotia.NGateR2.data.state.vpnConfiguration.CertificateAuthenticationState;
import ru.alrotia.NGateR2.domain.state.UiEvent;
import ru.alrotia.NGateR2.server.ServerInformation;
import ru.alrotia.NGateR2.ui.base.BaseViewModel;

@HiltViewModel
public class CertificateAuthenticationViewModel extends BaseViewModel<CertificateAuthenticationState> {

    /**
     * The injected scheduler on which aliases are read from the key store, keeping that work off
     * the main thread.
     */
    private final Scheduler scheduler;

    @Inject
    public CertificateAuthenticationViewModel(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public Flowable<CertificateAuthenticationState> getState() {
        // Drops NONE states. After CLEAR_SUBJECT, subscribers see nothing until an event sets a
        // new waiting state.
        return super.getState().filter(state -> state.getIsWaiting() != CertificateAuthenticationState.WaitingState.NONE);
    }

    @Override
    public CertificateAuthenticationState createInitialState() {
        return new CertificateAuthenticationState();
    }

    @Override
    protected void handleEvent(UiEvent uiEvent) {
        // Events of other types go to the base class unchanged.
        if (!(uiEvent instanceof CertificateAuthenticationEvent)) {
            super.handleEvent(uiEvent);
            return;
        }

        CertificateAuthenticationEvent event = (CertificateAuthenticationEvent) uiEvent;
        // The current state object is changed in place and passed back to setState, so every case
        // here and in loadKeyContainers works on that same object.
        CertificateAuthenticationState prevState = state.getValue();

        switch (event.getEvent()) {
            case SET_SAVED_SERVER:
                ServerInformation server = event.getSavedServer();

                // Only the first saved server is taken. A server id of -1 marks the action as not
                // an edit, and any other id marks it as an edit.
                if (prevState.getServer() == null) {
                    prevState.setActionEdit(server.getServerId() != -1);
                    prevState.setServer(server);
                    prevState.setResult(new ResultOf<>(ResultOf.Status.SUCCESS, null, null, -1));
                    prevState.setIsWaiting(CertificateAuthenticationState.WaitingState.SETTING_SAVED_SERVER);
                    setState(prevState);
                }
                break;
            case DESTROY_VIEW:
                // Only when nothing is pending is the state marked DESTROYING_VIEW, so that it
                // passes the filter. A pending server set or load keeps its waiting state, and the
                // new view still handles it. The selections and the destroyed flag are stored in
                // either case.
                if (prevState.getIsWaiting() == CertificateAuthenticationState.WaitingState.NONE) {
                    prevState.setResult(new ResultOf<>(ResultOf.Status.SUCCESS, null, null, -1));
                    prevState.setIsWaiting(CertificateAuthenticationState.WaitingState.DESTROYING_VIEW);
                }

                prevState.setSelectedKeyAlias(event.getKeyAlias());
                prevState.setSelectedKeyStoreType(event.getKeyStoreType());
                prevState.setViewIsDestroyed(true);
                setState(prevState);
                break;
            case LOAD_KEY_CONTAINERS:
                loadKeyContainers(event.getKeyStoreType());
                // fall through: the state is reset after the waiting state has been published
            case CLEAR_SUBJECT:
                // Resets the result, the waiting state and the destroyed flag. Through getState
                // this state is then invisible until a new event sets a waiting state.
                prevState.setResult(new ResultOf<>(ResultOf.Status.SUCCESS, null, null, -1));
                prevState.setIsWaiting(CertificateAuthenticationState.WaitingState.NONE);
                prevState.setViewIsDestroyed(false);
                setState(prevState);
                break;
        }
    }

    private void loadKeyContainers(String keyStoreType) {
        // Publishes LOADING_KEY_CONTAINERS with a WAIT result, which makes the view show the
        // progress dialog before the read starts.
        CertificateAuthenticationState newState = state.getValue();

        newState.setIsWaiting(CertificateAuthenticationState.WaitingState.LOADING_KEY_CONTAINERS);
        newState.setResult(new ResultOf<>(ResultOf.Status.WAIT, null, null, -1));
        setState(newState);

        Logger.p(this.getClass().getSimpleName() + " :: " + "async waiting while loading container list.");

        // The read runs only when subscribed on the scheduler. A null or empty type yields an
        // empty list without touching the key store.
        Single<ResultOf<List<String>>> single = Single.create(emitter -> {
            Logger.p(this.getClass().getSimpleName() + " :: " + "loading keys from key store \"" + keyStoreType + "\"...");

            List<String> aliases = new ArrayList<>();

            if (keyStoreType != null && !keyStoreType.isEmpty()) {
                aliases.addAll(UtilKeyStore.getKeyAliases(keyStoreType));
            }

            Logger.p(this.getClass().getSimpleName() + " :: " + "alias count is " + aliases.size());

            emitter.onSuccess(new ResultOf<>(ResultOf.Status.SUCCESS, aliases, null, -1));
        });

        disposables.add(
                single.subscribeOn(scheduler).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
                    CertificateAuthenticationState resultState = state.getValue();

                    resultState.setIsWaiting(CertificateAuthenticationState.WaitingState.LOADING_KEY_CONTAINERS);
                    resultState.setResult(result);
                    resultState.setKeyAliases(result.getData());
                    setState(resultState);
                }, error -> {
                    Logger.p(this.getClass().getSimpleName() + " :: " + "failed to load keys: " + error);

                    List<String> noAliases = new ArrayList<>();
                    CertificateAuthenticationState resultState = state.getValue();

                    resultState.setIsWaiting(CertificateAuthenticationState.WaitingState.LOADING_KEY_CONTAINERS);
                    resultState.setResult(new ResultOf<>(ResultOf.Status.SUCCESS, noAliases, null, -1));
                    resultState.setKeyAliases(noAliases);
                    setState(resultState);
                }));
    }
}
