/*
 * Runs the crypto provider's initialization off the main thread and reports progress and outcome
 * through LiveData that fragments observe. Two public entry pairs, initCSP and initCSPAndStore,
 * each guard their own future, so a second call while one is running only posts a WAIT result.
 * Both pairs funnel into init, which toggles the progress flag and calls ProviderInit. On success
 * init loads the shared Config once, then posts the result to the matching LiveData and turns a
 * failure code into a dialog message. onCleared cancels both futures.
 */
package ru.alrotia.cspNavigationMenu.ui;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.concurrent.CompletableFuture;

import javax.inject.Inject;

import dagger.hilt.android.lifecycle.HiltViewModel;

import ru.CryptoPro.JCSP.InitCallback;
import ru.CryptoPro.JCSP.InitCallbackImpl;
import ru.alrotia.ACSP.tools.ProviderInit;
import ru.alrotia.ACSP.tools.common.DialogContent;
import ru.alrotia.ACSP.tools.config.Config;
import ru.alrotia.ACSP.tools.store.model.ResultOf;
import ru.alrotia.ACSP.tools.store.util.UtilKeyStore;
import ru.alrotia.cspNavigationMenu.R;

@HiltViewModel
public class MainViewModel extends ViewModel {
    /**
     * volatile pairs with the double-checked lock in init, so a Config set on one worker thread is
     * seen by the other worker and by getConfig. It stays null until some init returns 0.
     */
    private volatile Config config;

    /**
     * Each future tracks only its own kind of run, so a plain run and a store run can overlap.
     */
    private CompletableFuture<Void> initCSPFuture = null;
    private CompletableFuture<Void> initCSPAndStoreFuture = null;

    private final MutableLiveData<ResultOf<Integer>> initCSPResult = new MutableLiveData<>();
    private final MutableLiveData<ResultOf<Integer>> initCSPAndStoreResult = new MutableLiveData<>();
    private final MutableLiveData<Boolean> showProgressBar = new MutableLiveData<>();
    private final MutableLiveData<DialogContent> showErrorMessageDialog = new MutableLiveData<>();

    @Inject
    public MainViewModel() {
    }

    @Nullable
    public Config getConfig() {
        return config;
    }

    @NonNull
    public MutableLiveData<ResultOf<Integer>> getInitCSPResult() {
        return initCSPResult;
    }

    @NonNull
    public MutableLiveData<ResultOf<Integer>> getInitCSPAndStoreResult() {
        return initCSPAndStoreResult;
    }

    @NonNull
    public MutableLiveData<Boolean> isShowProgressBar() {
        return showProgressBar;
    }

    @NonNull
    public MutableLiveData<DialogContent> isShowErrorMessageDialog() {
        return showErrorMessageDialog;
    }

    public void initCSP(@NonNull Context context, @NonNull String appName) {
        initCSP(context, appName, new InitCallbackImpl());
    }

    public void initCSP(@NonNull Context context, @NonNull String appName, @NonNull InitCallback callback) {
        // The check and the assignment happen on the caller's thread, and setValue needs the main
        // thread, so call this from the main thread. While a run is in progress, the caller gets a
        // WAIT result with the already-running message instead of a second start.
        if (initCSPFuture != null && !initCSPFuture.isDone()) {
            initCSPResult.setValue(new ResultOf<>(ResultOf.Status.WAIT, null, null, R.string.PBMessageAlreadyRunning));
            return;
        }

        // If init throws, exceptionally posts ERROR with code 255, hides the progress flag and
        // shows the exception message. It then returns null, so the future completes normally.
        initCSPFuture = CompletableFuture.runAsync(() -> init(context, false, appName, callback))
                .exceptionally(e -> {
                    initCSPResult.postValue(new ResultOf<>(ResultOf.Status.ERROR, 255, null, -1));
                    showProgressBar.postValue(false);
                    showErrorMessageDialog.postValue(new DialogContent(e.getMessage()));
                    return null;
                });
    }

    public void initCSPAndStore(@NonNull Context context, @NonNull String appName) {
        initCSPAndStore(context, appName, new InitCallbackImpl());
    }

    public void initCSPAndStore(@NonNull Context context, @NonNull String appName, @NonNull InitCallback callback) {
        if (initCSPAndStoreFuture != null && !initCSPAndStoreFuture.isDone()) {
            initCSPAndStoreResult.setValue(new ResultOf<>(ResultOf.Status.WAIT, null, null, R.string.PBMessageAlreadyRunning));
            return;
        }

        // Same flow as initCSP, except that init runs with the store flag and results go to
        // initCSPAndStoreResult.
        initCSPAndStoreFuture = CompletableFuture.runAsync(() -> init(context, true, appName, callback))
                .exceptionally(e -> {
                    initCSPAndStoreResult.postValue(new ResultOf<>(ResultOf.Status.ERROR, 255, null, -1));
                    showProgressBar.postValue(false);
                    showErrorMessageDialog.postValue(new DialogContent(e.getMessage()));
                    return null;
                });
    }

    private void init(@NonNull Context context, boolean withStore, @NonNull String appName, @NonNull InitCallback callback) {
        // postValue rather than setValue, because this runs on a worker thread.
        showProgressBar.postValue(true);
        int initResult;

        if (withStore) {
            initResult = ProviderInit.initCSPAndStore(context, appName, callback);
        } else {
            initResult = ProviderInit.initCSP(context, appName, callback);
        }

        // The outer check skips the lock once Config is set. The inner check stops two successful
        // runs, one plain and one with the store, from both loading Config.
        if (initResult == 0 && config == null) {
            synchronized (this) {
                if (config == null) {
                    config = UtilKeyStore.loadConfig(context);
                }
            }
        }

        // Code 0 becomes SUCCESS and any other code becomes ERROR; the raw code is kept as data
        // and -1 means no message resource. For example, code 3 gives ERROR with data 3.
        ResultOf<Integer> result = new ResultOf<>(initResult == 0 ? ResultOf.Status.SUCCESS : ResultOf.Status.ERROR, initResult, null, -1);

        if (withStore) {
            initCSPAndStoreResult.postValue(result);
        } else {
            initCSPResult.postValue(result);
        }

        // The result is posted before the spinner is hidden, so observers see the outcome no later
        // than the end of progress.
        showProgressBar.postValue(false);

        // Only failed runs show a dialog, with text chosen by getErrorMessage.
        if (initResult != 0) {
            String errorMessage = getErrorMessage(context, initResult);
            if (errorMessage != null) {
                showErrorMessageDialog.postValue(new DialogContent(errorMessage));
            }
        }
    }

    // Maps a non-zero provider initialization code to a user-facing message
    @Nullable
    private String getErrorMessage(@NonNull Context context, int initResult) {
        // Codes 1 to 8 and 10 to 12 have their own strings. Code 9 and every other unlisted code
        // fall to default, which puts the number into the unknown_error template; for example, 9
        // fills its placeholder with 9.
        switch (initResult) {
            case 1:
                return context.getString(R.string.csp_init_context_error);
            case 2:
                return context.getString(R.string.csp_create_dir_error);
            case 3:
                return context.getString(R.string.csp_copy_resources_error);
            case 4:
                return context.getString(R.string.csp_change_work_dir_error);
            case 5:
                return context.getString(R.string.csp_invalid_serial_error);
            case 6:
                return context.getString(R.string.csp_trust_store_error);
            case 7:
                return context.getString(R.string.csp_store_path_error);
            case 8:
                return context.getString(R.string.csp_init_control_error);
            case 10:
                return context.getString(R.string.csp_app_context_error);
            case 11:
                return context.getString(R.string.csp_not_found_error);
            case 12:
                return context.getString(R.string.csp_control_error);
            default:
                return String.format(context.getString(R.string.unknown_error), initResult);
        }
    }

    /**
     * Resets only the progress and dialog LiveData to null, so a new observer does not receive an
     * old spinner state or dialog again. The two result LiveData keep their values, and
     * CertificatesFragment checks the store result to decide whether to initialize.
     */
    public void clearLiveData() {
        showProgressBar.setValue(null);
        showErrorMessageDialog.setValue(null);
    }

    @Override
    protected void onCleared() {
        super.onCleared();

        // CompletableFuture.cancel marks the future cancelled whatever the flag, without
        // interrupting the worker running init.
        if (initCSPFuture != null) initCSPFuture.cancel(true);
        if (initCSPAndStoreFuture != null) initCSPAndStoreFuture.cancel(true);
    }
}
