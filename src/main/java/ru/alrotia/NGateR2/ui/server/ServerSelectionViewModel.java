/*
 * Holds the state of the server-selection screen: the repository's server list, the index the UI
 * marks for removal, and the outcome of the last removal. removeServer runs the repository
 * deletion, moves to the main thread, and pushes SUCCESS or ERROR with the row index into a
 * BehaviorSubject. The UI reads that subject through a Flowable that hides NONE, and must call
 * onResultOfRemovingServerEventHandled once it has shown a result. Every repository subscription
 * goes into one CompositeDisposable, which is disposed in onCleared.
 */
package ru.alrotia.NGateR2.ui.server;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.subjects.BehaviorSubject;

import java.util.List;

import javax.inject.Inject;

import dagger.hilt.android.lifecycle.HiltViewModel;

import ru.alrotia.NGateR2.data.model.ResultOfRemovingServer;
import ru.alrotia.NGateR2.domain.repository.ServersRepository;
import ru.alrotia.NGateR2.server.ServerInformation;

@HiltViewModel
public class ServerSelectionViewModel extends ViewModel {

    /* Server list */
    private final ServersRepository serversRepository;
    private final LiveData<List<ServerInformation>> serverList;
    private final MutableLiveData<Integer> indexOfRemovingServer = new MutableLiveData<>();
    /**
     * A BehaviorSubject replays its latest value to each new subscriber, so starting with NONE and
     * index -1 means a fresh subscriber sees nothing past the filter until a removal finishes.
     */
    private final BehaviorSubject<ResultOfRemovingServer> resultOfRemovingServer =
            BehaviorSubject.createDefault(new ResultOfRemovingServer(ResultOfRemovingServer.Status.NONE, -1));
    /* Disposables */
    private final CompositeDisposable disposables = new CompositeDisposable();


    @Inject
    public ServerSelectionViewModel(ServersRepository serversRepository) {
        this.serversRepository = serversRepository;
        // Read once at construction, so every observer of getServerList shares this same LiveData
        // instance for the life of the view model.
        serverList = serversRepository.getServers();
    }

    public LiveData<List<ServerInformation>> getServerList() { return serverList; }

    /** Index of the server being removed */
    public LiveData<Integer> getIndexOfRemovingServer() { return indexOfRemovingServer; }

    /**
     * LiveData.setValue must run on the main thread, so callers on other threads cannot use this
     * setter.
     */
    public void setIndexOfRemovingServer(Integer newData) { this.indexOfRemovingServer.setValue(newData); }

    /**
     * LATEST keeps only the newest result if the consumer is slow, and the filter drops NONE, so
     * neither the initial value nor the reset after handling ever reaches the UI.
     */
    public Flowable<ResultOfRemovingServer> getResultOfRemovingServerFlowable() {
        return resultOfRemovingServer
                .toFlowable(BackpressureStrategy.LATEST)
                .filter( resultOfRemoving -> resultOfRemoving.getStatus() != ResultOfRemovingServer.Status.NONE);
    }


    /**
     * The outcome is not observed; the subscription is kept only so onCleared can cancel it.
     */
    public void setActiveServer(long serverID) {
        disposables.add(
                serversRepository.setActiveServer(serverID)
                    .subscribe()
        );
    }

    /**
     * The index is carried into the result so the UI knows which row the outcome belongs to; a
     * true result maps to SUCCESS and false maps to ERROR.
     */
    public void removeServer(long serverID, int index) {
        disposables.add(
                serversRepository.removeServer(serverID)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> {
                            resultOfRemovingServer.onNext(new ResultOfRemovingServer(
                                    result ?
                                            ResultOfRemovingServer.Status.SUCCESS :
                                            ResultOfRemovingServer.Status.ERROR,
                                    index
                            ));
                        })
        );

    }

    public void onResultOfRemovingServerEventHandled() {
        // Without this reset, the subject would replay the last SUCCESS or ERROR to the next
        // subscriber, for example after the screen is recreated, and the result would be handled
        // twice.
        resultOfRemovingServer.onNext(new ResultOfRemovingServer(ResultOfRemovingServer.Status.NONE, -1));
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Disposing cancels pending repository calls, so no result is pushed after the view model
        // is gone.
        disposables.dispose();
    }

}
