/*
 * Holds the chosen certificate file and runs the import on a background task, reporting through
 * two LiveData that the fragment observes. importCertificate accepts only cer, crt and p7b names,
 * reads the file into memory, and parses it as one X.509 certificate or as a p7b chain. It then
 * checks container availability with ProviderInit and stores a certificate in the JCSP key store
 * under the container alias. setDocumentFile must be called before importCertificate. The fragment
 * enforces this by checking for a null file first.
 */
package ru.alrotia.cspNavigationMenu.ui.containers.certificates.importing;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.documentfile.provider.DocumentFile;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.concurrent.CompletableFuture;

import javax.inject.Inject;

import dagger.hilt.android.lifecycle.HiltViewModel;
import ru.CryptoPro.JCPRequest.CertChainLoader;
import ru.alrotia.ACSP.tools.store.model.ResultOf;
import ru.alrotia.ACSP.util.UtilFile;
import ru.alrotia.NGate.tools.ProviderInit;
import ru.alrotia.NGate.tools.log.Logger;
import ru.alrotia.cspNavigationMenu.R;

@HiltViewModel
public class ImportingCertificateViewModel extends ViewModel
{
  /**
   * Carries Boolean values, posted from the worker thread; null after clearLiveData.
   */
  private final MutableLiveData showProgressBar;
  /**
   * Carries ResultOf values: WAIT directly from importCertificate, SUCCESS or ERROR from the
   * worker.
   */
  private final MutableLiveData result;
  @Nullable
  private CompletableFuture<Void> importCertificateFuture;
  //файл сертификата
  private DocumentFile documentFile;

  @Inject
  public ImportingCertificateViewModel()
  {
    importCertificateFuture = null;
    documentFile = null;
    showProgressBar = new MutableLiveData();
    result = new MutableLiveData();

  }

  public MutableLiveData isShowProgressBar()
  {
    return showProgressBar;
  }

  public MutableLiveData getResult()
  {
    return result;
  }

  public void setDocumentFile(DocumentFile documentFile)
  {
    this.documentFile = documentFile;
  }

  public DocumentFile getDocumentFile()
  {
    return documentFile;
  }

  /**
   * Установка сертификата в контейнер
   *
   * @param context      контекст
   * @param containerType тип контейнера
   * @param containerAlias alias контейнера
   */
  public void importCertificate(@NonNull Context context,
      String containerType, String containerAlias)
  {
    // A second tap while a job runs sets WAIT with PBMessageAlreadyRunning and starts nothing;
    // setValue means this call must be on the main thread.
    if (importCertificateFuture != null && !importCertificateFuture.isDone()) {
      result.setValue(
          new ResultOf(
              ResultOf.Status.WAIT,
              null, null,
              R.string.PBMessageAlreadyRunning)
      );

      return;
    }
    // runAsync without an executor uses the common ForkJoinPool, so LiveData is updated with
    // postValue inside.
    importCertificateFuture = CompletableFuture.runAsync(() -> {
      showProgressBar.postValue(true);
      // Defaults: any exception, or a check result not handled below, reports ERROR with
      // ICInstallationFailed.
      int messageId = R.string.ICInstallationFailed;
      ResultOf.Status resultStatus = ResultOf.Status.ERROR;
      //работа с хранилищем
      try {
        //тип файла установливаемого сертификата
        String extension = UtilFile.extractFileExtension(documentFile.getName());
        //если установливаемый файл некорректен
        if (extension == null || ((!extension.equalsIgnoreCase("cer"))
            && (!extension.equalsIgnoreCase("crt")) && (!extension.equalsIgnoreCase("p7b")))) {
          messageId = R.string.ICInstallationUnknownFileExtension;
          throw new Exception("Unknown file extension!");
        }
        //чтение файла сертификата в байтовый массив
        InputStream inputStream =
            context.getContentResolver().openInputStream(documentFile.getUri());
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
          byte[] buffer = new byte[4096];
          int read;
          // Reads 4096-byte chunks until read reports end of stream, so the whole file is held in
          // memory.
          while ((read = inputStream.read(buffer)) > 0) {
            outputStream.write(buffer, 0, read);
          }
        }
        finally {
          inputStream.close();
        }
        byte[] certificateBytes = outputStream.toByteArray();
        //получение цепочки сертификатов
        X509Certificate[] certificates;
        // p7b content goes through CertChainLoader as a chain; cer and crt are parsed by the
        // standard X.509 factory, which accepts DER or PEM.
        if (extension.equalsIgnoreCase("p7b")) {
          Certificate[] certs = CertChainLoader.loadChain(certificateBytes);
          certificates = convertCertificates(certs);
        }
        else {
          certificates = new X509Certificate[]{
              (X509Certificate) CertificateFactory.getInstance("X.509")
                  .generateCertificate(new ByteArrayInputStream(certificateBytes))
          };
        }
        //проверка доступности контейнера
        Logger.p("Loading of the key store...");
        // Only availability of the key container is checked; the third argument is null.
        int checkResult =
            ProviderInit.check(containerType, containerAlias,
                null, ProviderInit.CheckLevel.clKeyContainerAvailability);
        if(checkResult == ProviderInit.CONTAINER_AVAILABLE) {
            //при успешной проверке
            KeyStore ksContainer = KeyStore.getInstance(containerType, "JCSP");
            ksContainer.load(null, null);
            //сохранение сертификата
            Logger.p("Adding single certificate to the key container...");
            ksContainer.setCertificateEntry(containerAlias, certificates[0]);
            Logger.p("Saving completed.");
            resultStatus = ResultOf.Status.SUCCESS;
            messageId = R.string.ICInstallationDone;
        }
        else if(checkResult == ProviderInit.CARRIER_NOT_FOUND) {
            messageId = R.string.CarrierNotFound;
        }
        else if(checkResult == ProviderInit.KEY_NOT_FOUND) {
            messageId = R.string.PrivateKeyNotFound;
        }
      }
      catch (Exception e) {
        Logger.e(e.getMessage(), e);
      }
      //отправка результата
      result.postValue(
          new ResultOf(
              resultStatus, null,
              null, messageId)
      );
      showProgressBar.postValue(false);
    });
  }

  @Nullable
  private X509Certificate[] convertCertificates(@Nullable Certificate[] certificates)
  {
    if (certificates == null) {
      return null;
    }
    X509Certificate[] x509Certificates = new X509Certificate[certificates.length];
    for (int index = 0; index < x509Certificates.length; index++) {
      x509Certificates[index] = (X509Certificate) certificates[index];
    }
    return x509Certificates;
  }


  /**
   * Uses setValue, so it must run on the main thread; called from onDestroyView.
   */
  public void clearLiveData()
  {
    showProgressBar.setValue(null);
    result.setValue(null);
  }

  @Override
  protected void onCleared()
  {
    super.onCleared();
    if (importCertificateFuture != null) {
      // For a CompletableFuture, cancel(true) does not interrupt a task already running, which may
      // still post its result.
      importCertificateFuture.cancel(true);
    }
  }
}
