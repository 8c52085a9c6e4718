/*
 * Collects the key and certificate fields from the pager's fragment views, checks the container
 * alias and common name, and runs container creation as a background task. onGenerateKeyClick
 * reads the widgets through getValue, builds a map of DN attributes and passes everything to
 * createContainer. createContainer generates a key pair with the JCSP provider and builds a
 * certificate request. It then either obtains and stores a certificate, or keeps the request for
 * saving. The UI learns the outcome only through the LiveData fields: result carries status, data,
 * error and a string resource ID, and showProgressBar is on while the background work runs.
 * saveCertRequest reads the last posted result, so it only works after a request-only run has
 * succeeded.
 */
package ru.alrotia.cspNavigationMenu.ui.containers.key.generation;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.RadioButton;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.android.material.textfield.TextInputEditText;

import java.io.FileOutputStream;
import java.io.IOException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import javax.inject.Inject;

import dagger.hilt.android.lifecycle.HiltViewModel;
import ru.CryptoPro.JCP.params.AlgIdSpec;
import ru.CryptoPro.JCP.params.ExportableParameterSpec;
import ru.CryptoPro.JCP.tools.Encoder;
import ru.CryptoPro.ssl.util.ParamUtil;
import ru.alrotia.ACSP.tools.store.items.InnerItem;
import ru.alrotia.ACSP.tools.store.model.ObjectDescriptor;
import ru.alrotia.ACSP.tools.store.model.ResultOf;
import ru.alrotia.ACSP.tools.store.util.IUtilHelper;
import ru.alrotia.ACSP.tools.store.util.UtilKeyStore;
import ru.alrotia.ACSP.tools.store.util.UtilParameters;
import ru.alrotia.NGate.tools.log.Logger;
import ru.alrotia.cspNavigationMenu.R;
import ru.alrotia.cspNavigationMenu.model.KeyGenerationResult;
import ru.alrotia.cspNavigationMenu.ui.containers.key.IContainerHelper;
import ru.alrotia.cspNavigationMenu.ui.containers.key.request.AbstractCertificateRequest;
import ru.alrotia.cspNavigationMenu.ui.containers.key.request.CertificateRequest14;
import ru.alrotia.cspNavigationMenu.util.RootCertLoader;

@HiltViewModel
public class KeyGenerationViewModel extends ViewModel {

    /**
     * Handle to the creation task that is running or last ran. It is null until the first run,
     * checked before another run starts, and cancelled in onCleared.
     */
    private CompletableFuture<Void> createContainerFuture = null;

    /**
     * Both flags start true and change only through the setters. Nothing in this class's own logic
     * reads them; they are kept here so the view can read them back through the getters.
     */
    private boolean CGCNErrorDisabled = true;
    private boolean ContainerAliasErrorDisabled = true;

    public void setCGCNErrorDisabled(boolean CGCNErrorDisabled) {
        this.CGCNErrorDisabled = CGCNErrorDisabled;
    }

    public void setContainerAliasErrorDisabled(boolean containerAliasErrorDisabled) {
        ContainerAliasErrorDisabled = containerAliasErrorDisabled;
    }

    /**
     * Posted true when the background task starts and false after its result has been posted.
     */
    private final MutableLiveData<Boolean> showProgressBar = new MutableLiveData<>();
    /**
     * Set to an empty string when the CN field is empty on submit. containerAlias below does the
     * same for an empty alias, so an observer can react to the failed check.
     */
    private final MutableLiveData<String> CN = new MutableLiveData<>();

    /**
     * Single channel for validation errors, the busy notice and the final outcome of the
     * background job. saveCertRequest later reads its current value to find the stored request.
     */
    private final MutableLiveData<ResultOf<KeyGenerationResult>> result = new MutableLiveData<>();
    private final MutableLiveData<Boolean> btGenerateEnabled = new MutableLiveData<>();
    private final MutableLiveData<String> containerAlias = new MutableLiveData<>();

    @Inject
    public KeyGenerationViewModel() {

    }

    public MutableLiveData<Boolean> isShowProgressBar() { return showProgressBar; }

    public MutableLiveData<String> getCN() { return CN; }

    public MutableLiveData<ResultOf<KeyGenerationResult>> getResult() {
        return result;
    }

    public boolean isCGCNErrorDisabled() { return CGCNErrorDisabled; }

    public boolean isContainerAliasErrorDisabled() { return ContainerAliasErrorDisabled; }

    public MutableLiveData<Boolean> getBtGenerateEnabled() {
        return btGenerateEnabled;
    }

    public MutableLiveData<String> getContainerAlias() {
        return containerAlias;
    }

    /**
     * Reads the form from each supplied fragment whose view exists, checks it, and starts creation
     * only if store type, alias and algorithm were all read. An empty alias or CN posts an ERROR
     * result with setValue and returns at once, so this method must run on the main thread.
     */
    public void onGenerateKeyClick(Context context, List<Fragment> fragmentList){
        // Defaults used when a page is absent or has no view yet: exchange key, exportable key,
        // self-signed certificate, no CA URL and no root download.
        Boolean exchangeType = true;
        Map<String, String> certFragReqMap = new HashMap<>();
        // Maps each certificate field's view ID to its DN attribute name. The same entries drive
        // both the read loop and the single-page defaults below.
        Set<Map.Entry<Integer, String>> entryFragSet = IContainerHelper.CERT_FRAG_REQ_FIELD_MAP.entrySet();
        String storeType = null;
        String containerName = null;
        Integer keyAlgorithm = null;
        Boolean downloadRootCert = false;
        Boolean exportKey = true;
        Boolean selfCertificate = true;
        String certsrvURL = null;
        for (Fragment fragment : fragmentList) {
            if (fragment instanceof KeyFieldsFragment) {
                View view = fragment.getView();
                if (view != null) {
                    // If the store-type widget is missing, HDIMAGE is used. For an
                    // AutoCompleteTextView getValue returns the shown text.
                    storeType = (String) getValue(view, R.id.tvStoreType, "HDIMAGE");
                    containerName = (String) getValue(view, R.id.etContainerAlias, null); // container alias
                    // Stops before any other field is read, and clears containerAlias so the field
                    // shows empty.
                    if (containerName == null || containerName.isEmpty()) {
                        containerAlias.setValue("");
                        result.setValue(new ResultOf<>(ResultOf.Status.ERROR, null, null,
                                R.string.CGContainerAliasNotFound));
                        return;
                    }

                    // For the algorithm widget getValue returns the adapter position of the chosen
                    // text rather than the text; ArrayAdapter.getPosition gives -1 when the text
                    // matches no item.
                    keyAlgorithm = (Integer) getValue(view, R.id.tvKeyAlgorithm, 1);
                    exchangeType = (Boolean) getValue(view, R.id.rbCGExchangeType, true);
                    exportKey = (Boolean) getValue(view, R.id.cbExportKeyType, true);
                }
            } else if (fragment instanceof CertificateFieldsFragment) {
                View view = fragment.getView();
                if (view != null) {
                    selfCertificate = (Boolean) getValue(view, R.id.rbCGSelfSigned, true);
                    // Only the CA-server choice sets a URL and reads the root-certificate
                    // checkbox. With that radio unchecked, certsrvURL stays null, and if
                    // selfCertificate is also false, only a request is produced later.
                    if((Boolean) getValue(view, R.id.rbCGCertsrv, false))
                    {
                        downloadRootCert = (Boolean) getValue(view, R.id.cbDownloadCACert, false);
                        certsrvURL = "http://testca.ca-vendor.example/certsrv/";
                    }
                    // Copies every DN field into the map, keeping empty fields as empty strings; a
                    // missing widget also yields an empty string. An empty CN aborts the whole
                    // click.
                    for (Map.Entry<Integer, String> entry : entryFragSet) {
                        Integer fieldViewId = entry.getKey();
                        String dnAttribute = entry.getValue(); // Key - id, Value - string
                        String fieldValue = (String) getValue(view, fieldViewId, ""); // value entered in the field
                        // fieldViewId is unboxed here, so the comparison is by value.
                        if (fieldViewId == R.id.etCGCN && (fieldValue == null || fieldValue.isEmpty())) {
                            CN.setValue("");
                            result.setValue(new ResultOf<>(ResultOf.Status.ERROR, null, null,
                                    R.string.CGCNNotFound));
                            return;
                        }
                        certFragReqMap.put(dnAttribute, fieldValue);
                    }
                }
            }
        }
        // When only one page is supplied, the DN map is filled from fixed values: the CN attribute
        // gets the container alias, the C attribute gets RU, and every other attribute is empty.
        // For example, alias key1 gives CN key1 and C RU.
        if(fragmentList.size() == 1){
            String fieldValue;
            for (Map.Entry<Integer, String> entry : entryFragSet){
                Integer fieldViewId = entry.getKey();
                String dnAttribute = entry.getValue();
                if(fieldViewId == R.id.etCGCN){
                    fieldValue = containerName;
                }
                else if(fieldViewId == R.id.etCGC){
                    fieldValue = "RU";
                }
                else{
                    fieldValue = "";
                }
                certFragReqMap.put(dnAttribute, fieldValue);
            }
        }
        // Without the key page, storeType, containerName and keyAlgorithm stay null, so nothing
        // starts and no result is posted.
        if (storeType != null
                && containerName != null
                && keyAlgorithm != null
                && exchangeType != null
                && exportKey != null) {
            createContainer(context, storeType, containerName, keyAlgorithm, exchangeType,
                    exportKey, certFragReqMap, selfCertificate, certsrvURL, downloadRootCert);
        }
    }

    /**
     * Runs the whole creation flow with CompletableFuture.runAsync on its default executor,
     * allowing one run at a time.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void createContainer(Context context, String storeType, String containerName, int keyAlgorithm,
                                 boolean exchangeType, boolean exportKey,
                                 Map<String, String> certFragReqMap,
                                 boolean selfCertificate,
                                 String certsrvURL,
                                 boolean downloadRootCert) {

        // A second click while a run is unfinished posts WAIT instead of starting or queueing
        // another task.
        if(createContainerFuture != null && !createContainerFuture.isDone()) {
            result.setValue(new ResultOf<>(ResultOf.Status.WAIT, null, null,
                    R.string.PBMessageAlreadyRunning));
        }
        else {
            createContainerFuture =  CompletableFuture.runAsync(() -> {
                // Inside the task only postValue is used, because this code runs off the main
                // thread.
                this.showProgressBar.postValue(true);
                String errorMsg = null;
                // messageID is moved forward before each stage, so an exception reports the stage
                // that failed. For example, a failure in receiveCertificateFromCA leaves it at
                // CGCreatingContainerFailed_Certificate. errorMsg stays null unless an exception
                // message or a known cause is recorded.
                int messageID = R.string.CGCreatingContainerFailed_Generation;
                ResultOf.Status resultStatus = ResultOf.Status.ERROR;
                KeyGenerationResult keyGenerationResult = null;

                // The labelled block lets the duplicate-name check leave early with break. That
                // goes straight to posting an ERROR result whose message is CGContainerNameExists
                // and which carries no Error object.
                generation:
                try {
                    // Проверка на наличие одинакового контейнера
                    if (!checkContainerAlias(storeType, containerName)) {
                        messageID = R.string.CGContainerNameExists;
                        break generation;
                    }

                    // The index from the algorithm list and the exchange flag together select the
                    // algorithm name.
                    String keyGenAlg = UtilParameters.getKeyAlgorithmByIndex(keyAlgorithm, exchangeType);

                    // Builds the container path prefix from the store type. For store HDIMAGE and
                    // name key1, the full path passed below is \\.\HDIMAGE\key1.
                    String containerPrefix = "\\\\.\\" + storeType + "\\";

                    AlgIdSpec keyGenParameterSpec = UtilParameters.getKeyAlgSpec(keyGenAlg, containerPrefix + containerName);

                    // Gets the generator from the JCSP provider. A missing provider or algorithm
                    // throws here and ends in the outer catch with the generation message.
                    KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(keyGenAlg, "JCSP");
                    keyPairGenerator.initialize(keyGenParameterSpec);
                    if (exportKey) {
                        keyPairGenerator.initialize(new ExportableParameterSpec());
                    }
                    KeyPair keyPair = null;

                    // errCode 0 means no recognised cause, and the original exception is rethrown
                    // to the outer catch. A wrong-password cause gives 1 and is turned into a
                    // localized message below.
                    int errCode = 0;
                    try {
                        keyPair = keyPairGenerator.generateKeyPair();
                    } catch (Exception e) {
                        errCode = extractFuncErrorCode(e);

                        if (errCode == 0) {
                            throw e;
                        }
                    }

                    // Если код ошибки == 1, то неправильный пароль.
                    if (errCode == 1) {
                        errorMsg = context.getString(R.string.CGCreatingContainerFailed_Generation_WrongPassword);
                        messageID = R.string.CGCreatingContainerFailed_Request;
                        throw new Exception(errorMsg);
                    }

                    // Describes the new container as a personal-store object held by JCSP. The
                    // descriptor is part of the result even when only a request is produced.
                    IUtilHelper.StorageType toStore = IUtilHelper.StorageType.stPersonal;
                    ObjectDescriptor containerDescriptor = new ObjectDescriptor
                            (toStore, storeType, null, containerName, "JCSP", null, null);
                    keyGenerationResult = new KeyGenerationResult(containerDescriptor);
                    AbstractCertificateRequest certificateRequest;
                    // The request is built from the generated key pair, the DN map and the CA URL,
                    // which is null for self-signed and request-only runs.
                    certificateRequest = new CertificateRequest14(
                            context, keyPair, certFragReqMap, exchangeType, certsrvURL);
                    messageID = R.string.CGCreatingContainerFailed_Request;

                    certificateRequest.create();

                    // With a CA URL or self-signing, a certificate is obtained and written into
                    // the key store under the container name. Otherwise the request is kept in the
                    // result for saveCertRequest together with the file name alias.req.
                    if (selfCertificate || certsrvURL != null) {
                        messageID = R.string.CGCreatingContainerFailed_Certificate;

                        X509Certificate certificate;
                        try {
                            certificate = certificateRequest.receiveCertificateFromCA();
                        } catch (Exception e) {
                            // Any failure in the CA step is reported with the invalid-request
                            // message rather than the exception's own text.
                            errorMsg = context.getString(R.string.CGCreatingContainerFailed_Generation_InvalidRequest);
                            throw new Exception(errorMsg);
                        }

                        messageID = R.string.CGCreatingContainerFailed_Saving;
                        // Loading with a null stream and password opens the provider's store of
                        // this type, the same way checkContainerAlias does.
                        KeyStore store = KeyStore.getInstance(storeType, "JCSP");
                        store.load(null, null);
                        store.setCertificateEntry(containerName, certificate);
                        // Всё, данные сохранены.

                        if (downloadRootCert){
                            // Errors here never fail the run: each branch only picks which success
                            // message to show, and resultStatus still becomes SUCCESS below.
                            String downloadLink = "https://ca-vendor.example/certsrv/certnew.cer?ReqID=CACert&Renewal=-1&enc=bin";
                            try {
                                Logger.p("Downloading test root certificate from " + downloadLink + "...");
                                byte[] certData = RootCertLoader.downloadCertificate(downloadLink);
                                Logger.p("Test root certificate has been downloaded.");
                                ObjectDescriptor cert = ObjectDescriptor.createCertificateDescriptor(IUtilHelper.StorageType.stTrust, "cryptopro_root");
                                ResultOf<List<ObjectDescriptor>> certResult =
                                        UtilKeyStore.installCertificateToStore(context, cert, certData, false);
                                if (certResult.getStatus() == ResultOf.Status.SUCCESS) {
                                    messageID = R.string.CGCreatingContainerAndInstallingRootCertDone;
                                } else if (certResult.getError() != null && certResult.getError().getStatusCode() == -9) {
                                    messageID = R.string.CGCreatingContainerDoneButRootCertAlreadyExists;
                                } else {
                                    messageID = R.string.CGCreatingContainerDoneButInstallingRootCertFailed;
                                }
                            } catch (Exception e) {
                                Logger.e("Error: downloading test root certificate from " + downloadLink + " failed.", e);
                                messageID = R.string.CGCreatingContainerDoneButLoadingRootCertFailed;
                            }
                        }
                    } else {
                        messageID = R.string.CGCreatingContainerFailed_SaveCertReq;
                        keyGenerationResult.setCertificateRequest(certificateRequest);
                        keyGenerationResult.setFileName(containerName + ".req");
                    }

                    // Reaching this line means every required stage passed. Request-only runs end
                    // with CGCreatingCertReqDone, certificate runs without a root download end
                    // with CGCreatingContainerDone, and runs with a root download keep the message
                    // chosen above.
                    resultStatus = ResultOf.Status.SUCCESS;
                    if (!selfCertificate && certsrvURL == null) {
                        messageID = R.string.CGCreatingCertReqDone;
                    } else {
                        if (!downloadRootCert) { // Если не нужно скачивать корневой сертификат
                            messageID = R.string.CGCreatingContainerDone;
                        }
                    }

                } catch (Exception e) {
                    Logger.e(e.getMessage(), e);
                    // A cancellation by the user inside the CSP gets its own message and no Error
                    // object; any other exception passes its message on as errorMsg.
                    if (ParamUtil.isCSPUserCancelled(e)) {
                        messageID = R.string.UserActionCanceled;
                    } else {
                        errorMsg = e.getMessage();
                    }
                }
                // ERROR results carry code -2 in the Error object and SUCCESS results carry -1.
                // The Error exists only when errorMsg is set, so a duplicate name or a user cancel
                // posts none.
                int errorCode;
                if(resultStatus == ResultOf.Status.ERROR)
                    errorCode = -2;
                else
                    errorCode = -1;
                this.result.postValue(new ResultOf<>(resultStatus, keyGenerationResult,
                        (errorMsg == null ? null : new ru.alrotia.ACSP.tools.store.model.Error(errorCode, errorMsg)), messageID));
                this.showProgressBar.postValue(false);

            });
        }
    }

    /**
     * Reads one widget by ID and returns a value that depends on the widget type. The algorithm
     * list gives an Integer position, other AutoCompleteTextView and TextInputEditText widgets
     * give a String, and CheckBox and RadioButton give a Boolean. A missing widget or any other
     * type yields def, so each caller's cast depends on def having the widget's type.
     */
    private Object getValue(View view, int resourceID, Object def) {
        View viewItem = view.findViewById(resourceID);
        if (viewItem == null)
            return def;

        if (viewItem instanceof AutoCompleteTextView) {
            AutoCompleteTextView autoCompleteItem = (AutoCompleteTextView) viewItem;
            String value = String.valueOf(autoCompleteItem.getText());
            if (resourceID == R.id.tvKeyAlgorithm) {
                // The cast assumes the algorithm list is backed by an ArrayAdapter of strings.
                ArrayAdapter<String> adapter = (ArrayAdapter<String>) autoCompleteItem.getAdapter();
                int position = adapter.getPosition(value);
                return position; // it's an index.
            }
            return value; // else it's a string value in a list.
        } else if (viewItem instanceof TextInputEditText) {
            TextInputEditText etItem = (TextInputEditText) viewItem;
            return String.valueOf(etItem.getText());
        } else if (viewItem instanceof CheckBox) {
            CheckBox cbItem = (CheckBox) viewItem;
            return cbItem.isChecked();
        } else if (viewItem instanceof RadioButton) {
            RadioButton rbItem = (RadioButton) viewItem;
            return rbItem.isChecked();
        }

        return def;
    }

    // Проверка на наличие одинакового контейнера
    private boolean checkContainerAlias(String storeType, String containerName) throws Exception {
        // Returns false as soon as any alias in the store equals the name exactly (equals is
        // case-sensitive), and true for an empty store or no match.
        KeyStore ks = KeyStore.getInstance(storeType, "JCSP");
        ks.load(null, null);
        Enumeration<String> aliases = ks.aliases();
        while (aliases.hasMoreElements()) {
            if (aliases.nextElement().equals(containerName)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Walks the cause chain starting with the exception itself. It returns 1 at the first message
     * that contains Wrong Password, and 0 once the chain ends without one.
     */
    private int extractFuncErrorCode(Exception e) {
        int errorCode = 0;
        Throwable cause = e;
        do {
            String message = cause.getMessage();
            if (message != null && message.contains("Wrong Password")) {
                errorCode = 1; // Неправильный пароль
                break;
            }

            cause = cause.getCause();
        } while (cause != null);

        return errorCode;
    }

    /**
     * Writes the encoded text of the stored certificate request to the chosen document URI. It
     * returns null when no result has been posted. The current result must come from a
     * request-only run, because only that kind holds a request. On success the file name from that
     * result is passed back in the Error field with code -1, together with the original message
     * ID.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public ResultOf<InnerItem> saveCertRequest(Context context, Uri uri) {
        Encoder encoder = new Encoder();
        ResultOf<KeyGenerationResult> keyGenerationResult = result.getValue();
        ResultOf<InnerItem> itemResult = null;
        if (keyGenerationResult != null) {
            byte[] certReqBytes = keyGenerationResult.getData().getCertificateRequest().getEncoded();
            String certReqString = encoder.encode(certReqBytes);

            // try-with-resources closes the stream and then the descriptor. If openFileDescriptor
            // cannot open the URI for writing, the IOException is caught below.
            try (
                    ParcelFileDescriptor pfd = context.getContentResolver().
                            openFileDescriptor(uri, "w");
                    FileOutputStream fileOutputStream =
                            new FileOutputStream(pfd.getFileDescriptor())
            ) {
                // getBytes uses the platform default charset, which is UTF-8 on Android.
                fileOutputStream.write(certReqString.getBytes());
                itemResult = new ResultOf<>(
                        ResultOf.Status.SUCCESS,
                        null,
                        new ru.alrotia.ACSP.tools.store.model.Error(-1,keyGenerationResult.getData().getFileName()),
                        keyGenerationResult.getMessageID()
                );
            } catch (IOException e) {
                Logger.e(e.getMessage(),e);
                itemResult = new ResultOf<>(
                        ResultOf.Status.ERROR,
                        null,
                        new ru.alrotia.ACSP.tools.store.model.Error(-2,e.getMessage()),
                        R.string.CGCreatingContainerFailed_SaveCertReq
                );
            }
        }
        return itemResult;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Cancels an unfinished run when the ViewModel is cleared.
        if(createContainerFuture != null){
            createContainerFuture.cancel(true);
        }
    }
}
