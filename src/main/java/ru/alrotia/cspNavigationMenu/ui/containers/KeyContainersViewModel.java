/*
 * Holds the state of a key container screen and runs its slow work off the main thread: listing
 * containers, deleting one, and importing or saving a PFX, including PFX content that arrives in
 * numbered parts through a Bundle. Copying a container file in runs synchronously. Every
 * asynchronous operation except applyIntent keeps its own CompletableFuture, and a new request
 * while that future is unfinished only posts a WAIT snackbar. Results reach the UI through
 * MutableLiveData fields: the container list, snackbar results, PFX results handed back to the
 * view, and a clear-action snackbar. importPfx and savePfx share one future, so neither starts
 * while the other is unfinished, and onCleared cancels every stored future.
 */
package ru.alrotia.cspNavigationMenu.ui.containers;

import android.content.Context;
import android.os.Bundle;

import androidx.documentfile.provider.DocumentFile;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import lombok.SneakyThrows;

import javax.inject.Inject;

import dagger.hilt.android.lifecycle.HiltViewModel;

import ru.CryptoPro.JCP.KeyStore.CPKeyContainer;
import ru.CryptoPro.JCP.KeyStore.ContainerReaderInterface;
import ru.CryptoPro.JCP.KeyStore.HDImage.HDImageMedia;
import ru.CryptoPro.JCP.KeyStore.MediaInterface;
import ru.CryptoPro.JCP.KeyStore.ReaderInterface;
import ru.CryptoPro.JCSP.exception.WrongPasswordException;
import ru.alrotia.ACSP.tools.common.IResult;
import ru.alrotia.ACSP.tools.store.items.InnerItem;
import ru.alrotia.ACSP.tools.store.items.common.ListItem;
import ru.alrotia.ACSP.tools.store.model.Error;
import ru.alrotia.ACSP.tools.store.model.ObjectDescriptor;
import ru.alrotia.ACSP.tools.store.model.ResultOf;
import ru.alrotia.ACSP.tools.store.util.IUtilHelper;
import ru.alrotia.ACSP.tools.store.util.UtilCopyContainer;
import ru.alrotia.ACSP.tools.store.util.UtilKeyStore;
import ru.alrotia.ACSP.tools.store.util.UtilPFX;
import ru.alrotia.NGate.tools.ProviderInit;
import ru.alrotia.NGate.tools.log.Logger;
import ru.alrotia.URIManager.PFXManager;
import ru.alrotia.URIManager.URIManagerFactory;
import ru.alrotia.cspNavigationMenu.R;

/**
 * Hilt creates this through the injected no-argument constructor, and the instance lives as long
 * as its ViewModelStoreOwner, so a running future can outlast a configuration change.
 */
@HiltViewModel
public class KeyContainersViewModel extends ViewModel {

    // CompletableFuture<T> extends Future<T>, хранит результат (или ошибку) асинхронной операции завершения,
    // неблокирующим образом. Позволяет выполнять блоки кода асинхронно с помощью колбэков.
    private CompletableFuture<Void> obtainContainersFuture = null;
    /**
     * Each future lets its public entry point refuse a duplicate run; savePfxFuture is shared by
     * importPfx and savePfx.
     */
    private CompletableFuture<Void> deleteContainerFuture = null;
    private CompletableFuture<Void> savePfxFuture = null;
    /**
     * applyIntentFuture is only read in onCleared; applyIntent overwrites it without checking it.
     */
    private CompletableFuture<Void> applyIntentFuture = null;

    /**
     * Main-thread callers use setValue; code inside the futures must use postValue.
     */
    private final MutableLiveData<Boolean> showProgressBar = new MutableLiveData<>();
    private final MutableLiveData<ResultOf<InnerItem>> showSnackbar = new MutableLiveData<>();
    private final MutableLiveData<List<ListItem>> containers = new MutableLiveData<>();
    /**
     * Carries the PFX back to the view with status ERROR: error code 8 when aliases were found,
     * and code 7 after a wrong password while attempts remain.
     */
    private final MutableLiveData<ResultOf<UtilPFX>> pfxSavingResult = new MutableLiveData<>();
    /**
     * These two hold the container chosen for adding or deleting between UI steps, set from the
     * main thread with setValue.
     */
    private final MutableLiveData<DocumentFile> containerToAdd = new MutableLiveData<>();
    private final MutableLiveData<InnerItem> containerToDelete = new MutableLiveData<>();
    /**
     * Results of applyIntent and its PFXManager listener, carrying the manager instance together
     * with a status and message.
     */
    private final MutableLiveData<ResultOf<PFXManager>> showSnackbarWithClearAction = new MutableLiveData<>();

    @Inject
    public KeyContainersViewModel() {
    }

    public MutableLiveData<Boolean> isShowProgressBar() {
        return showProgressBar;
    }

    public MutableLiveData<ResultOf<InnerItem>> isShowSnackbar() {
        return showSnackbar;
    }

    public MutableLiveData<List<ListItem>> getContainers() {
        return containers;
    }

    public MutableLiveData<ResultOf<UtilPFX>> getPfxSavingResult() {
        return pfxSavingResult;
    }

    public LiveData<DocumentFile> getContainerToAdd() {
        return containerToAdd;
    }

    public void setContainerToAdd(DocumentFile pvk) {
        this.containerToAdd.setValue(pvk);
    }

    public LiveData<InnerItem> getContainerToDelete() {
        return containerToDelete;
    }

    public void setContainerToDelete(InnerItem container) {
        this.containerToDelete.setValue(container);
    }

    public LiveData<ResultOf<PFXManager>> isShowSnackbarWithClearAction() {
        return showSnackbarWithClearAction;
    }

    /**
     * Must be called on the main thread, since the busy branch uses setValue. The progress bar is
     * switched on inside the task and off in finally, so it is cleared even when loading throws.
     */
    public void obtainContainers(Context context) {
        if (obtainContainersFuture != null && !obtainContainersFuture.isDone()) {
            showSnackbar.setValue(new ResultOf(ResultOf.Status.WAIT, null, null, R.string.PBMessageAlreadyRunning));

        } else {
            obtainContainersFuture = CompletableFuture.runAsync(() -> {
                showProgressBar.postValue(true);

                try {
                    // The first argument is passed as null; the raw result is copied into a new
                    // ArrayList before posting.
                    List result = UtilKeyStore.getContainerStorageList(null, context);

                    containers.postValue(new ArrayList<>(result));
                } catch (Exception e) {
                    Logger.e(e.getMessage(), e);
                    // Failures use error code -2 with the exception text and message id -1, the
                    // same shape onClickAdd uses.
                    showSnackbar.postValue(new ResultOf<>(ResultOf.Status.ERROR, null, new Error(-2, e.getMessage()), -1));
                } finally {
                    showProgressBar.postValue(false);
                }
            });
        }

    }

    /**
     * Copies the chosen container file into the keys directory and reports through one snackbar at
     * the end. With restoreFlag, or when the copied container's name cannot be read, it reloads
     * the whole list. Otherwise it appends an HDIMAGE item for that name to keysListNew and
     * publishes that list. Example: copy returns false for a file named x, so status stays ERROR,
     * messageId stays -1 and the error text names x.
     */
    public void onClickAdd(Context context, List<ListItem> keysListNew, DocumentFile pvk, boolean restoreFlag) {
        ResultOf.Status status = ResultOf.Status.ERROR;
        int messageId = -1;
        String errorMessage = null;
        try {
            StringBuilder keysDirectoryPath = new StringBuilder();
            // copy receives an empty StringBuilder, and afterwards its contents are used as the
            // keys directory path.
            if (!UtilCopyContainer.copy(context, pvk, keysDirectoryPath)) {
                errorMessage = String.format(context.getString(R.string.CCContainerNotLoadFile), pvk.getName());
            } else {
                status = ResultOf.Status.SUCCESS;
                messageId = R.string.CCContainerSuccess;
                if (restoreFlag) {
                    obtainContainers(context);
                } else {
                    String alias = getExistingAlias(keysDirectoryPath.toString(), pvk.getName());

                    if (alias == null) {
                        obtainContainers(context);
                    } else {
                        // The descriptor is built the same way savePfx builds one for a newly
                        // saved key.
                        keysListNew.add(new InnerItem(new ObjectDescriptor(IUtilHelper.StorageType.stPersonal, "HDIMAGE", null, alias, "JCSP", null, null)));
                        containers.setValue(keysListNew);
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(e.getMessage(), e);
            errorMessage = e.getMessage();
        }

        // A non-null errorMessage becomes an Error with code -2; on success it stays null and
        // messageId carries the success text.
        showSnackbar.setValue(new ResultOf<>(status, null, errorMessage != null ? new Error(-2, errorMessage) : null, messageId));

    }

    /**
     * Reads the stored name of container pvkName in the keys directory and returns true if
     * keysList already holds an HDIMAGE item with that alias. It returns false when the name
     * cannot be read. Every item is cast to InnerItem, so the list must hold only InnerItem
     * entries.
     */
    public boolean containerExists(Context context, List<ListItem> keysList, String pvkName) {
        String alias = getExistingAlias(UtilCopyContainer.getKeysDirectoryPath(context), pvkName);
        if (alias != null) {
            for (ListItem containerItem : keysList) {
                ObjectDescriptor desc;
               desc = ((InnerItem) containerItem).getObjectDescriptor();

                if (desc.getStoreType().equals("HDIMAGE") && desc.getObjectAlias().equals(alias)) {
                    return true;
                }
            }
        }

        return false;
    }

    @SneakyThrows
    private String getExistingAlias(String keysDirectoryPath, String containerName) {
        String alias = null;
        ReaderInterface readerInterface = new ReaderInterface() {
            @Override
            public void load() {
            }

            @Override
            public MediaInterface lock() {
                return new HDImageMedia("hd", keysDirectoryPath);
            }
        };
        MediaInterface media = null;
        ContainerReaderInterface containerReaderInterface = null;
        try {
            media = readerInterface.lock();
            containerReaderInterface = media.open(containerName, false);
            alias = CPKeyContainer.getContainerName(containerReaderInterface);
        } catch (Exception e) {
            Logger.e(e.getMessage(), e);
        } finally {
            if (containerReaderInterface != null) {
                containerReaderInterface.close();
            }
            if (media != null) {
                media.unlock();
            }
        }
        return alias;
    }

    /**
     * Feeds one numbered part of PFX content to the shared PFXManager off the main thread.
     * totalNR, seqNR and content are read and then the Bundle is cleared, so a second call with
     * the same Bundle finds only defaults and does nothing. Nothing happens when content is empty
     * or totalNR is zero or less.
     */
    public void applyIntent(Context context, Bundle data) {
        applyIntentFuture = CompletableFuture.runAsync(() -> {
            int totalNR = 0, seqNR = 0;
            String content = "";

            if (data != null) {
                totalNR = data.getInt("totalNR", 0);
                seqNR = data.getInt("seqNR", 0);
                content = data.getString("content", "");
                data.clear();
            }

            if (!content.isEmpty() && totalNR > 0) {
                // Starting a part cancels any unfinished importPfx or savePfx future.
                cancelTask();
                PFXManager pfxManager = PFXManager.getInstance(context);
                try {
                    // The listener posts any message together with the manager, and whenever the
                    // manager hands back content it wraps it in UtilPFX and starts importPfx with
                    // no password.
                    pfxManager.setListener((URIManagerFactory.PFXListener) (pfxContent, message) -> {
                        if (message != null) {
                            showSnackbarWithClearAction.postValue(new ResultOf<>(ResultOf.Status.SUCCESS, pfxManager, message));
                        }

                        if (pfxContent != null) {
                            UtilPFX pfx = new UtilPFX(pfxContent);
                            importPfx(pfx, null);
                        }
                    });

                    pfxManager.addContent(context, 2, totalNR, seqNR, content);
                } catch (Exception e) {
                    showSnackbarWithClearAction.postValue(new ResultOf<>(ResultOf.Status.ERROR, pfxManager, e.getMessage()));
                    Logger.e(e.getMessage(), e);
                }
            }

        });
    }

    /**
     * Tries to read key aliases from the PFX with the given password, where null means none. The
     * task always ends by posting an ERROR snackbar with messageIdPfx. When keys are found, the id
     * becomes -1 and the PFX is posted to pfxSavingResult with code 8.
     */
    public void importPfx(UtilPFX pfx, String password) {
        if (savePfxFuture != null && !savePfxFuture.isDone()) {
            showSnackbar.setValue(new ResultOf(ResultOf.Status.WAIT, null, null, R.string.PBMessageAlreadyRunning));

        } else {
            savePfxFuture = CompletableFuture.runAsync(() -> {
                List<String> aliases;
                int messageIdPfx = R.string.PFXNotSaved;

                try {
                    aliases = pfx.getKeyAliasFromPfx(password == null ? null : password.toCharArray());
                    // An empty alias list with no exception gives PFXNotContainKeys.
                    if (aliases.isEmpty()) {
                        messageIdPfx = R.string.PFXNotContainKeys;
                    } else {
                        messageIdPfx = -1;

                        pfxSavingResult.postValue(new ResultOf<>(ResultOf.Status.ERROR, pfx, new Error(8, null), -1));
                    }
                } catch (WrongPasswordException wpe) {
                    // The id is chosen before the counter changes. Example with a maximum of N: on
                    // the first wrong password the counter is N, so no text is shown, the counter
                    // drops to N-1 and code 7 is posted. Later tries show StoreInvalidPFXPassword,
                    // and once the counter is 0 nothing more goes to pfxSavingResult.
                    messageIdPfx = pfx.getNumberOfPfxPasswordInputAttempts() == UtilPFX.NUMBER_OF_PFX_PASSWORD_INPUT_ATTEMPTS ?
                            -1 : R.string.StoreInvalidPFXPassword;

                    if (pfx.getNumberOfPfxPasswordInputAttempts() > 0) {
                        pfx.setNumberOfPfxPasswordInputAttempts(pfx.getNumberOfPfxPasswordInputAttempts() - 1);

                        pfxSavingResult.postValue(new ResultOf<>(ResultOf.Status.ERROR, pfx, new Error(7, null), -1));
                    }

                } catch (Exception e) {
                    // Any other failure keeps the PFXNotSaved id set at the start.
                    Logger.e(e.getMessage(), e);
                }
                showSnackbar.postValue(new ResultOf(ResultOf.Status.ERROR, null, null, messageIdPfx));
            });
        }
    }

    /**
     * Saves one key entry of a PFX with the given password off the main thread. On success it
     * appends an HDIMAGE item for the entry's alias to a copy of the current container list. The
     * snackbar carries the result code and message, and an exception yields PFXNotSaved instead.
     */
    public void savePfx(Context context, UtilPFX.PfxItemInfo pfx, String password) {
        if (savePfxFuture != null && !savePfxFuture.isDone()) {
            showSnackbar.setValue(new ResultOf(ResultOf.Status.WAIT, null, null, R.string.PBMessageAlreadyRunning));

        } else {

            savePfxFuture = CompletableFuture.runAsync(() -> {
                IResult result;
                ResultOf.Status status;
                ResultOf<InnerItem> resultOf;

                try {
                    result = pfx.save(context, password.toCharArray());
                    int code = result.getCode();

                    // codes 0 and 6 are treated as success
                    status = (code != 0 && code != 6) ? ResultOf.Status.ERROR : ResultOf.Status.SUCCESS;

                    if (status == ResultOf.Status.SUCCESS) {
                        ObjectDescriptor desc = new ObjectDescriptor(IUtilHelper.StorageType.stPersonal, "HDIMAGE", null, pfx.getAlias(), "JCSP", null, null);

                        // The current list is copied rather than changed in place inside the
                        // LiveData.
                        List<ListItem> listContainers = new ArrayList<>(containers.getValue());

                        listContainers.add(new InnerItem(desc));
                        containers.postValue(listContainers);
                    }

                    resultOf = new ResultOf<>(status, null, new Error(code, result.getMessage()), -1);

                } catch (Exception e) {
                    Logger.e(e.getMessage(), e);
                    resultOf = new ResultOf<>(ResultOf.Status.ERROR, null, null, R.string.PFXNotSaved);
                }
                showSnackbar.postValue(resultOf);
            });
        }
    }

    /**
     * Resets the one-shot event fields to null from the main thread, so a re-attached observer is
     * not handed an old snackbar or result again. The container list and the add and delete
     * selections are kept.
     */
    public void clearLiveData() {
        showProgressBar.setValue(null);
        showSnackbar.setValue(null);
        pfxSavingResult.setValue(null);
        showSnackbarWithClearAction.setValue(null);
    }

    /**
     * cancel(true) on a CompletableFuture does not interrupt a task that is already running; it
     * only marks the future cancelled, so isDone becomes true and new requests are accepted.
     */
    private void cancelTask() {
        if (savePfxFuture != null) {
            savePfxFuture.cancel(true);
        }
    }

    /**
     * Cancels every stored future when the view model is discarded; task bodies already running
     * can still finish and post values.
     */
    @Override
    protected void onCleared() {
        super.onCleared();

        cancelTask();
        if (obtainContainersFuture != null) {
            obtainContainersFuture.cancel(true);
        }
        if (deleteContainerFuture != null) {
            deleteContainerFuture.cancel(true);
        }
        if (applyIntentFuture != null) {
            applyIntentFuture.cancel(true);
        }

    }

    /**
     * Deletes the container off the main thread only if ProviderInit.check reports it available
     * and the alias is a key entry. The item at container.getPosition() is then removed from
     * keysList and the list is posted. Carrier-not-found and key-not-found get their own message;
     * any other outcome, including an exception, keeps MNDeletingContainerFailed with status
     * ERROR.
     */
    public void onClickDelete(List<ListItem> keysList, InnerItem container) {
        if (deleteContainerFuture != null && !deleteContainerFuture.isDone()) {
            showSnackbar.setValue(new ResultOf(ResultOf.Status.WAIT, null, null, R.string.PBMessageAlreadyRunning));

        } else {
            deleteContainerFuture = CompletableFuture.runAsync(() -> {

                int messageId = R.string.MNDeletingContainerFailed;
                ResultOf.Status resultStatus = ResultOf.Status.ERROR;

                showProgressBar.postValue(true);

                try {
                    ObjectDescriptor objDesc = container.getObjectDescriptor();
                    String storeType = objDesc.getStoreType();
                    String keyAlias = objDesc.getObjectAlias();

                    int checkResult = ProviderInit.check(storeType, keyAlias, null, ProviderInit.CheckLevel.clKeyContainerAvailability);

                    if (checkResult == ProviderInit.CONTAINER_AVAILABLE) {

                        // Loads the provider key store of the container's store type with no
                        // stream and no password before looking up the alias.
                        KeyStore store = KeyStore.getInstance(storeType, "JCSP");

                        store.load(null, null);

                        if (store.isKeyEntry(keyAlias)) {

                            store.deleteEntry(keyAlias);

                            resultStatus = ResultOf.Status.SUCCESS;
                            messageId = R.string.MNDeletingContainerDone;

                            // keysList is changed in place, so the position must still match the
                            // item's index in this list.
                            keysList.remove(container.getPosition());

                            containers.postValue(keysList);

                        }
                    } else if (checkResult == ProviderInit.CARRIER_NOT_FOUND) {
                        messageId = R.string.CarrierNotFound;
                    } else if (checkResult == ProviderInit.KEY_NOT_FOUND) {
                        messageId = R.string.PrivateKeyNotFound;
                    }
                } catch (Exception e) {
                    Logger.e(e.getMessage(), e);
                }
                // The container is passed as the result's data on success and on failure.
                showSnackbar.postValue(new ResultOf(resultStatus, container, null, messageId));

                showProgressBar.postValue(false);
            });
        }
    }
}
