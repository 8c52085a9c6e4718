/*
 * Runs a container password change on a background thread and reports through two LiveData: a
 * progress flag, and a result with a status and a message resource. Only one change may be pending
 * at a time. The task first checks that the container is available. It then reads the private key
 * entry under the current password and writes it back under the same alias with the new password.
 */
package ru.alrotia.cspNavigationMenu.ui.containers.password;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.security.KeyStore;
import java.util.concurrent.CompletableFuture;

import javax.inject.Inject;

import dagger.hilt.android.lifecycle.HiltViewModel;

import ru.CryptoPro.JCP.KeyStore.JCPPrivateKeyEntry;
import ru.CryptoPro.JCP.params.JCPProtectionParameter;
import ru.alrotia.ACSP.tools.store.model.ResultOf;
import ru.alrotia.NGate.tools.ProviderInit;
import ru.alrotia.NGate.tools.log.Logger;
import ru.alrotia.cspNavigationMenu.R;

/**
 ViewModel экрана для изменения пароля на контейнере
 */

@HiltViewModel
public class ContainerPasswordViewModel extends ViewModel
{
    private final MutableLiveData<Boolean> showProgressBar = new MutableLiveData<>();
    private final MutableLiveData<ResultOf<Void>> result = new MutableLiveData<>();
    /**
     * Holds the last started change. It is used to refuse overlapping calls and is cancelled in
     * onCleared.
     */
    private CompletableFuture<Void> changePasswordFuture = null;

    @Inject
    public ContainerPasswordViewModel() {}

    public MutableLiveData<Boolean> isShowProgressBar()
    {
        return showProgressBar;
    }

    public MutableLiveData<ResultOf<Void>> getResult()
    {
        return result;
    }

    public void changePassword(
            final String containerStoreType,
            final String containerName,
            final String currentPassword,
            final String newPassword
    )
    {
        if (changePasswordFuture != null && !changePasswordFuture.isDone())
        {
            // setValue, not postValue, because the call comes from the click handler on the main
            // thread.
            result.setValue(new ResultOf<>(
                    ResultOf.Status.WAIT, null, null, R.string.PBMessageAlreadyRunning));

            return;
        }
        // With no executor given, runAsync runs the task on the common ForkJoinPool.
        changePasswordFuture = CompletableFuture.runAsync(() ->
        {
            showProgressBar.postValue(true);

            // These defaults cover every path that does not reach SUCCESS. For example,
            // CARRIER_NOT_FOUND leaves status ERROR with the CarrierNotFound message, an unlisted
            // check code keeps KeyContainersPassNotChange, and so does any exception.
            ResultOf.Status status = ResultOf.Status.ERROR;
            int message = R.string.KeyContainersPassNotChange;

            try
            {
                final int nResCheck = ProviderInit.check(
                        containerStoreType,
                        containerName,
                        null,
                        ProviderInit.CheckLevel.clKeyContainerAvailability
                );
                if (nResCheck == ProviderInit.CONTAINER_AVAILABLE)
                {
                    KeyStore keyStore = KeyStore.getInstance(containerStoreType, "JCSP");
                    // A keystore must be loaded before entries can be read. Loading with a null
                    // stream and password initializes it without a data source.
                    keyStore.load(null, null);

                    final JCPProtectionParameter oldProtectParam = new JCPProtectionParameter(
                            currentPassword.toCharArray(),
                            false,
                            true
                    );
                    final JCPProtectionParameter newProtectParam = new JCPProtectionParameter(
                            newPassword.toCharArray(),
                            false,
                            true
                    );
                    // Any failure from here through setEntry, such as a failed cast or a keystore
                    // error, falls into the catch block and is reported as ERROR.
                    final JCPPrivateKeyEntry privKeyEntry = (JCPPrivateKeyEntry)
                            keyStore.getEntry(containerName, oldProtectParam);

                    keyStore.setEntry(
                            containerName,
                            privKeyEntry,
                            newProtectParam
                    );

                    status = ResultOf.Status.SUCCESS;
                    message = R.string.KeyContainersPassChange;
                }
                else if (nResCheck == ProviderInit.CARRIER_NOT_FOUND)
                    message = R.string.CarrierNotFound;
                else if (nResCheck == ProviderInit.KEY_NOT_FOUND)
                    message = R.string.PrivateKeyNotFound;
            }
            catch (Exception e)
            {
                Logger.e(e.getMessage(), e);
            }
            // Both values are posted, so they reach observers later on the main thread. The result
            // is posted before the progress flag is cleared.
            result.postValue(new ResultOf<>(status, null, null, message));
            showProgressBar.postValue(false);
        });
    }

    public void clearLiveData()
    {
        // Called from the fragment's onDestroyView on the main thread, which setValue requires.
        showProgressBar.setValue(null);
        result.setValue(null);
    }

    @Override
    protected void onCleared()
    {
        super.onCleared();

        // CompletableFuture.cancel does not interrupt a task that is already running, so a running
        // change can still finish and post its values.
        if (changePasswordFuture != null)
            changePasswordFuture.cancel(true);
    }
}
