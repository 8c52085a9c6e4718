package ru.alrotia.cspNavigationMenu.ui.certificates.chain;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.security.cert.CertPathValidatorException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.inject.Inject;

import dagger.hilt.android.lifecycle.HiltViewModel;

import ru.alrotia.ACSP.tools.store.items.InnerItem;
import ru.alrotia.ACSP.tools.store.items.SingleItem;
import ru.alrotia.ACSP.tools.store.items.common.ListItem;
import ru.alrotia.ACSP.tools.store.model.ObjectDescriptor;
import ru.alrotia.ACSP.tools.store.model.ResultOf;
import ru.alrotia.ACSP.tools.store.util.IUtilHelper;
import ru.alrotia.ACSP.tools.store.util.UtilKeyStore;
import ru.alrotia.NGate.tools.log.Logger;
import ru.alrotia.cspNavigationMenu.R;

/**
 * Holds the chain screen state as LiveData: the progress flag, a one-shot snackbar status and the
 * list of certificates in the built chain.
 */
@HiltViewModel
public class CertificateChainViewModel extends ViewModel {
    /**
     * Only one chain build runs at a time. This future is checked in buildChain and cancelled in
     * onCleared.
     */
    private CompletableFuture<Void> buildCertChainFuture = null;
    private final MutableLiveData<Boolean> showProgressBar; // Для отображения прогресс бара
    public MutableLiveData<Boolean> isShowProgressBar() { return showProgressBar; }
    private final MutableLiveData<ResultOf<?>> showSnackbar; // Для отображения Snackbar
    public MutableLiveData<ResultOf<?>> isShowSnackbar() { return showSnackbar; }
    private final MutableLiveData<List<ListItem>> certificates; // Для отображения полученных сертификатов
    public MutableLiveData<List<ListItem>> getCertificates() { return certificates; }

    @Inject
    public CertificateChainViewModel() {
        super();
        showProgressBar = new MutableLiveData<>();
        showSnackbar = new MutableLiveData<>();
        certificates = new MutableLiveData<>();
    }

    /* Построение цепочки для сертификата*/
    public void buildChain(Context context, IUtilHelper.StorageType storageType,
                           String storeType, String certAlias) {
        // Если до этого запускалась этот ж метод и он еще не завершился,
        // то не запускаем его и показываем Snackbar (флаг в доп. поле)
        if(buildCertChainFuture != null && !buildCertChainFuture.isDone())
            showSnackbar.setValue(new ResultOf<>(ResultOf.Status.WAIT,
                    null, null, R.string.PBMessageAlreadyRunning));
        else {
            // Запускаем построение цепочки для сертификата
            buildCertChainFuture = CompletableFuture.runAsync(() -> {
                // Показываем прогресс бар
                showProgressBar.postValue(true);

                // В зависимоти от storageType может быть список контейнеров
                // или список сертификатов
                List<InnerItem> keyStoreItems;
                // This runs on a background thread, so results go out with postValue. stPersonal
                // lists containers; every other storage type lists the certificates of that store
                // directly.
                if (storageType == IUtilHelper.StorageType.stPersonal) {
                    keyStoreItems = UtilKeyStore.getContainerStorageList(null, context);
                } else {
                    keyStoreItems = UtilKeyStore.getCertificateStorageList(storageType);
                }

                // Результат обработки
                List<ListItem> listItems = null;

                // Проверка, что есть просматриваемые объекты
                if (keyStoreItems.isEmpty())
                    showSnackbar.postValue(new ResultOf<>(ResultOf.Status.ERROR,
                            null, null, R.string.MNObjectsNotFound));
                else
                    listItems = buildAndCheckChain(context, keyStoreItems,
                            certAlias, storageType, storeType);

                // Если listItems == null, то listItems передается пустой массив,
                // чтобы отобразить это в окне
                certificates.postValue(listItems == null ? new ArrayList<>() : listItems);

                // Скрываем прогресс бар
                showProgressBar.postValue(false);
            });
        }
    }

    /* Строим и проверяем цепочку сертификатов */
    private List<ListItem> buildAndCheckChain(Context context, List<InnerItem> keyStoreItems,
                                              String certAlias, IUtilHelper.StorageType storageType,
                                              String storeType) {
        // Filled by buildCertificateChain. After a failure it may hold a partial chain, and
        // whether it is empty decides which message is shown.
        LinkedList<X509Certificate> certificatePath = new LinkedList<>();

        // Строим цепочку
        int statusMessageID = -1;
        ResultOf.Status statusCode = ResultOf.Status.ERROR;
        String statusMessage = null;
        X509Certificate lastChild = null;
        List<ListItem> listItems;
        try {
            // Находим нужный сертификат
            ObjectDescriptor selectedObjectDescriptor =
                    UtilKeyStore.findObjectDescriptorByAlias(keyStoreItems, certAlias);

            // Берем первый сертификат объекта
            X509Certificate[] certificates = selectedObjectDescriptor.getCertificates();
            // Kept so that, if no chain could be built at all, the selected certificate alone is
            // still listed.
            if(certificates != null && certificates.length > 0) lastChild = certificates[0];

            // Строим цепочку
            UtilKeyStore.buildCertificateChain(selectedObjectDescriptor, certificatePath, true);

            // Формируем список
            listItems = getListItems(certificatePath, certAlias, storageType, storeType);
            // On success the status carries the "done" resource id and no text.
            statusMessageID = R.string.BCBuildValidateChainDone;
            statusCode = ResultOf.Status.SUCCESS;
        } catch (Exception error) {
            // Only a CertPathValidatorException is examined for a reason. Any other exception type
            // gets the unknown-reason text.
            if(error instanceof CertPathValidatorException) {
                String errorMessage = error.getMessage();
                // A message containing "revoke" marks the chain as revoked. Otherwise the reason
                // is searched in the cause chain.
                if(errorMessage != null && errorMessage.contains("revoke")) {
                    statusMessageID = R.string.BCValidateChainRevoked;
                } else {
                    Throwable cause = error.getCause();
                    // Stops at the first validator cause mentioning "revoke" or at the first
                    // expired certificate. A validator cause without "revoke" does not stop the
                    // walk.
                    while(true) {
                        if(cause == null) break;
                        else if (cause instanceof CertPathValidatorException) {
                            errorMessage = cause.getMessage();
                            if(errorMessage != null && errorMessage.contains("revoke")) {
                                statusMessageID = R.string.BCValidateChainRevoked;
                                break;
                            }
                        }
                        else if (cause instanceof CertificateExpiredException) {
                            statusMessageID = R.string.BCValidateChainExpiredOrNotYetValid;
                            break;
                        }
                        cause = cause.getCause();
                    }
                }
            }
            // No known reason was found in the exception or its causes.
            if(statusMessageID == -1)
                statusMessageID = R.string.BCValidateChainUnknown;

            // Формируем статусное сообщение и список сертификатов для отображения
            if(certificatePath.size() == 0) {
                statusMessage = null;
                statusMessageID = R.string.BCBuildChainFailed;
                if(lastChild != null) certificatePath.add(lastChild);
            } else {
                // A non-empty path means the chain was built but failed validation. The reason
                // string is substituted into the BCValidateChainFailed format.
                statusMessage = String.format(context.getString(R.string.BCValidateChainFailed),
                        context.getString(statusMessageID));
                // Сообщение передается строкой, идентификатор не задается
                statusMessageID = -1;
            }

            listItems = getListItems(certificatePath, certAlias, storageType, storeType);
        }

        // Exactly one of statusMessage and statusMessageID carries the text: the id on
        // success or on a build failure, the string on a validation failure.
        showSnackbar.postValue(new ResultOf<>(statusCode, statusMessage, null, statusMessageID));
        return listItems;
    }

    /* Формируем список отображаемых сертификатов для отображения */
    private ArrayList<ListItem> getListItems(List<X509Certificate> certificates, String certAlias,
                          IUtilHelper.StorageType storageType, String storeType) {
        // Each certificate becomes its own item sharing certAlias, storageType and storeType.
        // A certificate whose fields cannot be read is logged and skipped, so the list can be
        // shorter than the path.
        ArrayList<ListItem> listItems = new ArrayList<>();
        for (X509Certificate certificate: certificates) {
            try {
                ObjectDescriptor objectDescriptor = new ObjectDescriptor(storageType,
                        storeType, new X509Certificate[]{certificate},
                        certAlias, "JCSP", null, null);
                objectDescriptor.setCertificateFields(UtilKeyStore.getCertificateFields(certificate));
                listItems.add(new SingleItem(objectDescriptor));
            } catch (Exception error) {
                Logger.e(error.getMessage(), error);
            }
        }
        // Return list items
        return listItems;
    }

    /* Отображение детальной информации по сертификату */
    public void onCertClick(List<ListItem> listItems, SingleItem clonedItem, int position) {
        // Builds a fresh item from the same descriptor with detail visibility toggled; clonedItem
        // itself is left unchanged. setValue requires the main thread.
        SingleItem newItemState = new SingleItem(clonedItem.getObjectDescriptor());
        newItemState.setShowDetail(!clonedItem.isShowDetail());
        // Изменение состояния в списке с помощью подставновки, вместо добавления
        listItems.set(position, newItemState);
        certificates.setValue(listItems);
    }

    /**
     * Resets the one-shot values so a re-created view does not replay the last progress or
     * snackbar state. The certificate list is kept.
     */
    public void clearLiveData() {
        showProgressBar.setValue(null);
        showSnackbar.setValue(null);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // cancel(true) on a CompletableFuture does not interrupt the running task. It only
        // completes the future as cancelled, so the task may still post values.
        if(buildCertChainFuture != null) buildCertChainFuture.cancel(true);
    }
}
