/*
 * Runs the certificate export on a background task and reports through two LiveData holders,
 * showProgressBar and result. exportCertificate refuses to start while a previous export is
 * unfinished. Otherwise it checks that the key container is available, loads the certificate or
 * chain from the JCSP key store, and writes it to the given document Uri. A failed check or export
 * deletes the target file. onCleared cancels the pending task.
 */
package ru.alrotia.cspNavigationMenu.ui.containers.certificates.exporting;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.documentfile.provider.DocumentFile;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.io.FileOutputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.concurrent.CompletableFuture;

import javax.inject.Inject;

import dagger.hilt.android.lifecycle.HiltViewModel;

import ru.CryptoPro.JCPRequest.CertChainLoader;
import ru.alrotia.ACSP.tools.store.model.ResultOf;
import ru.alrotia.NGate.tools.ProviderInit;
import ru.alrotia.NGate.tools.log.Logger;
import ru.alrotia.cspNavigationMenu.R;

@HiltViewModel
public class ExportingCertificateViewModel extends ViewModel {

    /**
     * True while an export runs and false once it ends; null after clearLiveData means nothing is
     * pending.
     */
    private final MutableLiveData<Boolean> showProgressBar = new MutableLiveData<>();
    private final MutableLiveData<ResultOf<Void>> result = new MutableLiveData<>();
    /**
     * The most recently started export. When it is non-null and not done, an export is considered
     * in progress.
     */
    private CompletableFuture<Void> exportCertificateFuture = null;

    @Inject
    public ExportingCertificateViewModel() {
    }

    public MutableLiveData<Boolean> isShowProgressBar() {
        return showProgressBar;
    }

    public MutableLiveData<ResultOf<Void>> getResult() {
        return result;
    }

    /**
     * Экспорт сертификата на локальное устройство
     *
     * @param activity       Активити
     * @param storeType      Тип хранилища
     * @param containerAlias Псевдоним контейнера
     * @param singleCert     Если будет установлен true, будет экспортирован
     *                       только один сертификат, иначе цепочка сертификатов
     * @param pathToSave     Путь файла на локальном устройстве, куда будет сохранен сертификат
     */
    public void exportCertificate(
            Context activity,
            String storeType,
            String containerAlias,
            boolean singleCert,
            Uri pathToSave
    ) {
        // Если метод уже выполняется - возвращаем статус WAIT с сообщением PBMessageAlreadyRunning
        if (exportCertificateFuture != null && !exportCertificateFuture.isDone()) {
            // setValue is used here, so this method must be called on the main thread, as it is
            // from the picker callback. The background task below uses postValue instead.
            result.setValue(new ResultOf<>(
                    ResultOf.Status.WAIT,
                    null,
                    null,
                    R.string.PBMessageAlreadyRunning
            ));
            return;
        }

        // runAsync without an executor runs on the common ForkJoinPool. status and messageId start
        // as the failure values, and only a completed write replaces them.
        exportCertificateFuture = CompletableFuture.runAsync(() -> {
            showProgressBar.postValue(true);
            int messageId = R.string.ContainerCertExportFailed;
            ResultOf.Status status = ResultOf.Status.ERROR;
            // If no DocumentFile can be made for the Uri, the try block is skipped and the default
            // ERROR with ContainerCertExportFailed is posted.
            DocumentFile documentFile = DocumentFile.fromSingleUri(activity, pathToSave);

            if (documentFile != null) {

                try {
                    // Проверка доступности закрытого ключа
                    Logger.p("Loading of key store...");

                    int resultOfCheck = ProviderInit.check(
                            storeType,
                            containerAlias,
                            null,
                            ProviderInit.CheckLevel.clKeyContainerAvailability
                    );

                    // CARRIER_NOT_FOUND and KEY_NOT_FOUND get their own messages, and any other
                    // unavailable code keeps the generic failure message. This branch posts its
                    // own result and hides the progress itself, because the return skips the final
                    // posts.
                    if (resultOfCheck != ProviderInit.CONTAINER_AVAILABLE) {
                        if (resultOfCheck == ProviderInit.CARRIER_NOT_FOUND) {
                            messageId = R.string.CarrierNotFound;
                        } else if (resultOfCheck == ProviderInit.KEY_NOT_FOUND) {
                            messageId = R.string.PrivateKeyNotFound;
                        }
                        documentFile.delete();
                        result.postValue(new ResultOf<>(status, null, null, messageId));
                        showProgressBar.postValue(false);
                        return;
                    }

                    // Получение контейнера
                    KeyStore keyStore = KeyStore.getInstance(storeType, "JCSP");
                    keyStore.load(null, null);

                    Certificate[] certificates;

                    // For a single certificate the array holds one entry that may be null. For a
                    // chain, getCertificateChain returns null when the alias has no chain. The
                    // check below covers both shapes.
                    if (singleCert) {
                        certificates = new Certificate[1];
                        certificates[0] = keyStore.getCertificate(containerAlias);
                    } else {
                        certificates = keyStore.getCertificateChain(containerAlias);
                    }

                    // Проверка наличия сертификата в контейнере
                    // Если выбран экспорт одного сертификата
                    // а сертификат не найден - возвращаем ошибку.
                    // При экспорте цепочки проверяем массив
                    if ((singleCert && certificates[0] == null) ||
                            (!singleCert && certificates == null)) {
                        throw new Exception("Container does not contain a certificate!");
                    }

                    // Заносим сертификат/цепочку сертификатов в файл
                    try (ParcelFileDescriptor pfd = activity.getContentResolver().openFileDescriptor(pathToSave, "w")) {
                        try (FileOutputStream fos = new FileOutputStream(pfd.getFileDescriptor())) {

                            // A single certificate is written as its getEncoded bytes, and a chain
                            // as the bytes produced by CertChainLoader.saveChain.
                            fos.write(singleCert ? certificates[0].getEncoded() : CertChainLoader.saveChain(certificates));

                        }
                    }

                    Logger.p("Exporting completed.");
                    status = ResultOf.Status.SUCCESS;
                    messageId = R.string.ContainerCertExportDone;

                } catch (Exception e) {
                    Logger.e(e.getMessage(), e);
                    documentFile.delete();
                }
            }

            // Posted for both success and failure; the progress flag is cleared after the result
            // is queued.
            result.postValue(new ResultOf<>(status, null, null, messageId));
            showProgressBar.postValue(false);
        });
    }

    /**
     * Called from the fragment's onDestroyView on the main thread, as setValue requires.
     */
    public void clearLiveData() {
        showProgressBar.setValue(null);
        result.setValue(null);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Cancels the last started export when the view model is cleared.
        if (exportCertificateFuture != null) {
            exportCertificateFuture.cancel(true);
        }
    }
}
