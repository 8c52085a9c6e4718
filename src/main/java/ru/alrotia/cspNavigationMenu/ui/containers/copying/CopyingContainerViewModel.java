/*
 * Copies a CryptoPro key container on a background task and reports through two LiveData values: a
 * progress flag and a ResultOf holding the new container or a message resource. A copy checks that
 * the source is available and that its keys are exportable. It then reads the private key entry
 * with the current password and writes it under the new alias and password, switching key stores
 * when the target type differs. Only one copy runs at a time.
 */
package ru.alrotia.cspNavigationMenu.ui.containers.copying;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.util.concurrent.CompletableFuture;

import javax.inject.Inject;

import dagger.hilt.android.lifecycle.HiltViewModel;

import ru.CryptoPro.JCP.Key.PrivateKeyInterface;
import ru.CryptoPro.JCP.KeyStore.InvalidPasswordException;
import ru.CryptoPro.JCP.KeyStore.JCPPrivateKeyEntry;
import ru.CryptoPro.JCP.params.JCPProtectionParameter;
import ru.CryptoPro.ssl.util.ParamUtil;
import ru.alrotia.ACSP.tools.store.items.InnerItem;
import ru.alrotia.ACSP.tools.store.model.ObjectDescriptor;
import ru.alrotia.ACSP.tools.store.model.ResultOf;
import ru.alrotia.ACSP.tools.store.util.IUtilHelper;
import ru.alrotia.NGate.tools.ProviderInit;
import ru.alrotia.NGate.tools.log.Logger;
import ru.alrotia.cspNavigationMenu.R;

@HiltViewModel
public class CopyingContainerViewModel extends ViewModel {
    private final MutableLiveData<Boolean> showProgressBar = new MutableLiveData<>();
    private final MutableLiveData<ResultOf<InnerItem>> copiedContainer = new MutableLiveData<>();
    /**
     * A new copy may start only while this is null or done.
     */
    private CompletableFuture<Void> copyContainerFuture = null;

    @Inject
    public CopyingContainerViewModel() {
    }

    public MutableLiveData<Boolean> isShowProgressBar() {
        return showProgressBar;
    }

    public MutableLiveData<ResultOf<InnerItem>> getCopiedContainer() {
        return copiedContainer;
    }

    public void copyContainer(
            String storeType,
            String containerAlias,
            String currentPassword,
            String newContainerStoreType,
            String newContainerAlias,
            String newContainerPassword) {
        if (copyContainerFuture == null || copyContainerFuture.isDone()) {
            // runAsync runs on the common pool, so LiveData is updated with postValue inside this
            // task.
            copyContainerFuture = CompletableFuture.runAsync(() -> {
                showProgressBar.postValue(true);
                // Defaults assume failure: any path that does not reach setEntry posts ERROR, with
                // ContainerCopyFailed unless a more specific message replaces it.
                int messageID = R.string.ContainerCopyFailed;
                ResultOf.Status status = ResultOf.Status.ERROR;
                InnerItem innerItem = null;
                try {
                    int result = ProviderInit.check(storeType, containerAlias, null, ProviderInit.CheckLevel.clKeyContainerAvailability);
                    // 1280: container is available; 1009 / 1008: carrier / private key not found
                    if (result == ProviderInit.CONTAINER_AVAILABLE) {
                        KeyStore keyStore = KeyStore.getInstance(storeType, "JCSP");
                        keyStore.load(null, null);
                        // An empty current password becomes null, while the new password below is
                        // always passed as an array, even when empty.
                        char[] oldPasswordChars = (currentPassword.isEmpty()) ? null : currentPassword.toCharArray();
                        // The key must be exportable under both modes 1 and 2 before the entry is
                        // read for copying.
                        boolean exchangeKeyExportable = isKeyExportable(keyStore, containerAlias, oldPasswordChars, 1);
                        boolean signatureKeyExportable = isKeyExportable(keyStore, containerAlias, oldPasswordChars, 2);
                        if (exchangeKeyExportable && signatureKeyExportable) {
                            JCPPrivateKeyEntry pkEntry = (JCPPrivateKeyEntry) keyStore.getEntry(containerAlias,
                                    new JCPProtectionParameter(oldPasswordChars, true, true));
                            // The entry is already held in memory, so the store can be switched to
                            // the target type before the alias check and the write.
                            if (!storeType.equals(newContainerStoreType)) {
                                keyStore = KeyStore.getInstance(newContainerStoreType, "JCSP");
                                keyStore.load(null, null);
                            }
                            // An existing alias in the target store leaves status ERROR with a
                            // name-exists message rather than overwriting it.
                            if (keyStore.containsAlias(newContainerAlias)) {
                                messageID = R.string.CGContainerNameExists;
                            } else {
                                keyStore.setEntry(newContainerAlias, pkEntry,
                                        new JCPProtectionParameter(newContainerPassword.toCharArray()));
                                // Describes the new container as personal storage of the target
                                // type under the JCSP provider.
                                innerItem = new InnerItem(new ObjectDescriptor(
                                        IUtilHelper.StorageType.stPersonal,
                                        newContainerStoreType,
                                        null, newContainerAlias,
                                        "JCSP",
                                        null,
                                        null));
                                status = ResultOf.Status.SUCCESS;
                                messageID = R.string.ContainerCopyDone;
                            }
                        } else {
                            messageID = R.string.ContainerCopyNonExportableKey;
                        }
                    } else if (result == ProviderInit.CARRIER_NOT_FOUND) {
                        messageID = R.string.CarrierNotFound;
                    } else if (result == ProviderInit.KEY_NOT_FOUND) {
                        messageID = R.string.PrivateKeyNotFound;
                    }
                } catch (InvalidPasswordException e) {
                    Logger.e(e.getMessage(), e);
                    messageID = R.string.KeyContainersInvalidPassword;
                } catch (Exception e) {
                    Logger.e(e.getMessage(), e);
                    // Other exceptions keep ContainerCopyFailed unless the provider reports that
                    // the user cancelled.
                    if (ParamUtil.isCSPUserCancelled(e)) {
                        messageID = R.string.UserActionCanceled;
                    }
                }
                // The result is posted on every path, failures included, before the progress flag
                // is cleared.
                copiedContainer.postValue(new ResultOf<>(status, innerItem, null, messageID));

                showProgressBar.postValue(false);
            });
        } else {
            // Reached from the click handler on the main thread, hence setValue; a tap during a
            // running copy only reports WAIT with the copy-in-progress message.
            copiedContainer.setValue(new ResultOf<>(ResultOf.Status.WAIT, null, null,
                    R.string.PBMessageContainerCopy)
            );
        }
    }

    /**
     * Reads the entry under the given mode and asks the JCSP key factory for its
     * PrivateKeyInterface spec to learn whether it is exportable. Any exception is logged and
     * counted as exportable, so a key whose exportability cannot be read does not stop the copy
     * here.
     */
    private boolean isKeyExportable(KeyStore keyStore, String containerAlias,
                                          char[] oldPasswordChars, int mode) {
        try {
            JCPPrivateKeyEntry pkEntry = (JCPPrivateKeyEntry) keyStore.getEntry(containerAlias,
                    new JCPProtectionParameter(oldPasswordChars, true, true, mode));
            Key privateKey = pkEntry.getPrivateKey();
            KeyFactory keyFactory = KeyFactory.getInstance(privateKey.getAlgorithm(), "JCSP");
            PrivateKeyInterface privateKeyInterface = keyFactory.getKeySpec(privateKey, PrivateKeyInterface.class);
            return privateKeyInterface.isExportable();
        } catch (Exception e) {
            Logger.e(e.getMessage(), e);
            return true;
        }
    }

    /**
     * Uses setValue, so it must be called on the main thread; observers skip null, so a new view
     * starts clean.
     */
    public void clearLiveData() {
        showProgressBar.setValue(null);
        copiedContainer.setValue(null);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (copyContainerFuture != null) {
            copyContainerFuture.cancel(true);
        }
    }
}
