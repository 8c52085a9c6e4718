package ru.alrotia.cspNavigationMenu.ui.certificates.installation;

import android.content.Context;

import androidx.documentfile.provider.DocumentFile;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.inject.Inject;

import dagger.hilt.android.lifecycle.HiltViewModel;

import ru.alrotia.ACSP.tools.store.model.ObjectDescriptor;
import ru.alrotia.ACSP.tools.store.model.ResultOf;
import ru.alrotia.ACSP.tools.store.util.IUtilHelper;
import ru.alrotia.ACSP.tools.store.util.UtilKeyStore;
import ru.alrotia.cspNavigationMenu.R;

/**
 * Keeps the selected file and the install state across view re-creation. Only one install runs at
 * a time.
 */
@HiltViewModel
public class InstallingCertificateViewModel extends ViewModel {
    // Для запуска потока установки сертификата
    private CompletableFuture<Void> installCertificatesFuture = null;

    // Выбранный файл сертификата
    private DocumentFile documentFile = null;
    /**
     * null means no file is selected. The background install reads this field when it runs, not
     * when it is started.
     */
    public void setDocumentFile(DocumentFile documentFile) {
        this.documentFile = documentFile;
    }
    public DocumentFile getDocumentFile() { return documentFile; }

    // Установка результата операции установки сертификата
    private final MutableLiveData<ResultOf<List<ObjectDescriptor>>> installedCertificate;
    // ObjectDescriptors - список объектов, с которыми работаем
    public MutableLiveData<ResultOf<List<ObjectDescriptor>>> getInstalledCertificate() {
        // Gets WAIT synchronously if an install is already running; otherwise it gets the result
        // posted from the background task.
        return installedCertificate;
    }

    // Для отображения прогресс бара
    private final MutableLiveData<Boolean> showProgressBar;
    public MutableLiveData<Boolean> isShowProgressBar() { return showProgressBar; }

    @Inject
    public InstallingCertificateViewModel() {
        super();
        installedCertificate = new MutableLiveData<>();
        showProgressBar = new MutableLiveData<>();
    }

    // Задача которая запускается в потоке
    public void installCert(Context context, IUtilHelper.StorageType certStorageType) {
        // Проверяем - не запущен ли основной процесс установки
        // Если запущен, то выводим сообщение, что начатая операция еще не закончена
        // При том если завершен, то дальше выполняем очередной раз
        if(installCertificatesFuture != null && !installCertificatesFuture.isDone()) {
            // Выбрасываем сообщение, что процесс установки уже запущен
            installedCertificate.setValue(new ResultOf<>(ResultOf.Status.WAIT,
                    null, null, R.string.PBMessageAlreadyRunning));
        } else {
            // Запускаем процесс установки
            installCertificatesFuture = CompletableFuture.runAsync(() -> {
                // Показываем прогресс бар
                showProgressBar.postValue(true);

                // Результат установки
                ResultOf<List<ObjectDescriptor>> installResult =
                        UtilKeyStore.installCertificateToStore(context, certStorageType, documentFile);

                // Передаем результат для дальнейшей обработки
                installedCertificate.postValue(installResult);

                // Закрываем прогресс бар
                showProgressBar.postValue(false);
            });
        }
    }

    /**
     * setValue requires the main thread. This clears the one-shot values so a new view does not
     * replay them.
     */
    public void clearLiveData() {
        showProgressBar.setValue(null);
        installedCertificate.setValue(null);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // cancel(true) does not interrupt a running CompletableFuture task, so an install already
        // started still completes and posts.
        if(installCertificatesFuture != null) installCertificatesFuture.cancel(true);
    }
}
