/*
 * Runs crypto provider initialization on a background thread with CompletableFuture and reports it
 * through LiveData that MainActivity observes: a progress flag, the result and an error dialog
 * message. The task uses postValue because it runs off the main thread, while the already-running
 * branch and clearLiveData use setValue and so must be called on the main thread. Only one run is
 * in flight at a time; a new one starts once the previous future is done.
 */
package ru.alrotia.NGateR2.ui;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.concurrent.CompletableFuture;

import javax.inject.Inject;

import dagger.hilt.android.lifecycle.HiltViewModel;

import ru.CryptoPro.JCSP.CSPConfigBase;
import ru.alrotia.ACSP.tools.about.ApkDigestInfo;
import ru.alrotia.ACSP.tools.common.DialogContent;
import ru.alrotia.ACSP.tools.store.model.Error;
import ru.alrotia.ACSP.tools.store.model.ResultOf;
import ru.alrotia.NGateR2.R;
import ru.alrotia.NGateR2.tools.MainInitializer;

@HiltViewModel
public class MainViewModel extends ViewModel {

    private CompletableFuture<Void> initCSPProviderFuture = null;
    private final MutableLiveData<ResultOf<String>> initCSPResult = new MutableLiveData<>();
    private final MutableLiveData<Boolean> showProgressBar = new MutableLiveData<>();
    private final MutableLiveData<DialogContent> showErrorMessageDialog = new MutableLiveData<>();

    @Inject
    public MainViewModel() {
    }

    public LiveData<ResultOf<String>> getInitCSPResult() {
        return initCSPResult;
    }

    public LiveData<Boolean> isShowProgressBar() {
        return showProgressBar;
    }

    public MutableLiveData<DialogContent> isShowErrorMessageDialog() {
        return showErrorMessageDialog;
    }

    public void initCSPProvider(Context context)
    {
        // A call while the future is still running posts a WAIT result with
        // PBMessageAlreadyRunning instead of starting another run.
        if (initCSPProviderFuture == null || initCSPProviderFuture.isDone())
        {
            initCSPProviderFuture = CompletableFuture.runAsync(() ->
            {
                showProgressBar.postValue(true);

                ResultOf.Status resultStatus = ResultOf.Status.ERROR;
                int resultMessage;
                int errorCode;
                String apkDigest = null;

                // init returning 0 leads to the integrity check: a nonzero check gives
                // IntegrityViolation with code -5, zero gives SUCCESS with -1 as message and code,
                // and the APK digest is read in both cases; a nonzero init gives
                // DefaultCSPInitError with code -2 and no digest.
                if (MainInitializer.base().init(context) == 0) {
                    if (CSPConfigBase.getCSPProviderInfo().getIntegrity().check(false) != 0) {
                        resultMessage = R.string.IntegrityViolation;
                        errorCode = -5;
                    }
                    else {
                        resultStatus = ResultOf.Status.SUCCESS;
                        resultMessage = -1;
                        errorCode = -1;
                    }
                    apkDigest = ApkDigestInfo.getApkDigestInfo(context.getResources(), R.string.DigestName, R.string.DigestValue, R.string.NotSetValue);
                } else {
                    resultMessage = R.string.DefaultCSPInitError;
                    errorCode = -2;
                }
                initCSPResult.postValue(new ResultOf<>(resultStatus, apkDigest, new Error(errorCode, null), resultMessage));
                showProgressBar.postValue(false);

                // The error dialog is raised only for the ERROR outcomes above, after the progress
                // flag has been cleared.
                if (resultStatus != ResultOf.Status.SUCCESS)
                {
                    showErrorMessageDialog.postValue(new DialogContent(context.getString(resultMessage)));
                }
            }).exceptionally((e) ->
            {
                // Any exception thrown in the task ends here as ERROR with code 255 and the
                // exception's message, and no dialog is shown.
                initCSPResult.postValue(new ResultOf<>(ResultOf.Status.ERROR, null, new Error(255, e.getMessage()), -1));
                showProgressBar.postValue(false);

                return null;
            });

        }
        else
        {
            initCSPResult.setValue(new ResultOf<>(ResultOf.Status.WAIT, null, null, R.string.PBMessageAlreadyRunning));
        }
    }

    public void clearLiveData() {
        // null is the value MainActivity's dialog observer skips.
        showErrorMessageDialog.setValue(null);
    }

    /**
     * Вызывается, когда ViewModel больше не используется и будет уничтожена.
     * <p>
     * Этот вызов происходит, когда жизненный цикл {@code Fragment} или {@code Activity}, с которым
     * связана {@code ViewModel}, завершается или уничтожается.
     */
    @Override
    protected void onCleared() {
        super.onCleared();

        if(initCSPProviderFuture != null){
            initCSPProviderFuture.cancel(true);
        }
    }
}
