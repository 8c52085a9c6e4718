/*
 * Runs the library integrity check off the main thread and publishes the outcome through LiveData.
 * The constructor builds the checker from the application context. checkIntegrity starts at most
 * one background task at a time and otherwise reports WAIT. The task posts the progress-bar state,
 * a SUCCESS result carrying the status code, and, for status 1, an error dialog. onCleared cancels
 * the last task.
 */
package ru.alrotia.cspNavigationMenu.ui.license.integrity;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.concurrent.CompletableFuture;

import javax.inject.Inject;

import dagger.hilt.android.lifecycle.HiltViewModel;
import dagger.hilt.android.qualifiers.ApplicationContext;
import ru.alrotia.ACSP.tools.common.DialogContent;
import ru.alrotia.ACSP.tools.integrity.ACSPIntegrity;
import ru.alrotia.ACSP.tools.store.model.ResultOf;
import ru.alrotia.NGate.tools.log.Logger;
import ru.alrotia.cspNavigationMenu.R;

/**
 * Integrity checker of binary libraries.
 */
@HiltViewModel
public class IntegrityViewModel extends ViewModel {
    /**
     * This stays null if the checker's constructor throws; the exception is only logged.
     */
    private ACSPIntegrity integrityChecker = null;
    /**
     * The most recently launched check, used to detect one still running.
     */
    private CompletableFuture<Void> integrityCheckerFuture = null;

    private final MutableLiveData<ResultOf<Integer>> integrityResult = new MutableLiveData<>();
    private final MutableLiveData<Boolean> showProgressBar = new MutableLiveData<>();
    private final MutableLiveData<DialogContent> showErrorMessageDialog = new MutableLiveData<>();

    @Inject
    public IntegrityViewModel(@ApplicationContext Context context) {
        try {
            integrityChecker = new ACSPIntegrity(context);
        } catch (Exception e) {
            Logger.e(e.getMessage(), e);
        }
    }

    public MutableLiveData<ResultOf<Integer>> getIntegrityResult() {
        return integrityResult;
    }

    public MutableLiveData<Boolean> isShowProgressBar() {
        return showProgressBar;
    }

    public ACSPIntegrity getIntegrityChecker() {
        return integrityChecker;
    }

    public MutableLiveData<DialogContent> isShowErrorMessageDialog() {
        return showErrorMessageDialog;
    }

    public void checkIntegrity(Context context, boolean isAsync) {
        // Reading the field once gives the null check and the isDone check the same task.
        final CompletableFuture<Void> currentTask = integrityCheckerFuture;
        if (currentTask != null && !currentTask.isDone()) {
            // setValue requires the main thread, so this branch assumes a UI-thread caller.
            integrityResult.setValue(new ResultOf<>(ResultOf.Status.WAIT, null, null, R.string.PBMessageAlreadyRunning));
        } else {
            // runAsync with no executor runs on the common ForkJoinPool, so the task uses
            // postValue rather than setValue.
            integrityCheckerFuture = CompletableFuture.runAsync(() -> {
                showProgressBar.postValue(true);

                final int status = integrityChecker.check(isAsync);

                // Send status to UI.
                integrityResult.postValue(new ResultOf<>(ResultOf.Status.SUCCESS, status, null, -1));

                showProgressBar.postValue(false);

                // If the integrity is broken, the dialog with error.
                if (status == 1) {
                    showErrorMessageDialog.postValue(new DialogContent(context.getString(R.string.IntegrityViolation)));
                }
            });
        }
    }

    /**
     * Resets the dialog value so that an observer attaching later does not show the last error
     * again.
     */
    public void clearLiveData() {
        showErrorMessageDialog.setValue(null);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (integrityCheckerFuture != null) {
            // For a CompletableFuture, cancel marks the future cancelled; its flag does not
            // interrupt a check that is already running.
            integrityCheckerFuture.cancel(true);
        }
    }
}
