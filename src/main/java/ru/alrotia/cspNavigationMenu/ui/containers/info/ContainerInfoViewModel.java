/*
 * Reads the key pairs of a crypto container on a background thread and publishes them as menu rows
 * through LiveData, along with the progress and snackbar state. obtainContainerInfo checks that
 * the container is available, loads it as a JCSP KeyStore, and reads key spec 1 (exchange) and 2
 * (signature) through readKeyInfo. getOptionList turns each result into rows. Only one load runs
 * at a time, and onCleared cancels the stored future.
 */
package ru.alrotia.cspNavigationMenu.ui.containers.info;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.security.spec.KeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

import javax.inject.Inject;

import dagger.hilt.android.lifecycle.HiltViewModel;

import ru.CryptoPro.JCP.ASN.CertificateExtensions.PrivateKeyUsagePeriod;
import ru.CryptoPro.JCP.ASN.Gost_CryptoPro_PrivateKey._Gost_CryptoPro_PrivateKeyValues;
import ru.CryptoPro.JCP.ASN.PKIX1Explicit88.Extension;
import ru.CryptoPro.JCP.Key.PrivateKeyInterface;
import ru.CryptoPro.JCP.KeyStore.JCPPrivateKeyEntry;
import ru.CryptoPro.JCP.KeyStore.StoreInputStream;
import ru.CryptoPro.JCP.params.JCPProtectionParameter;
import ru.CryptoPro.JCP.tools.PKUPDecoder;
import ru.CryptoPro.JCSP.Key.JCSPPrivateKeyInterface;
import ru.alrotia.ACSP.tools.store.model.KeyInfo;
import ru.alrotia.ACSP.tools.store.model.ResultOf;
import ru.alrotia.ACSP.tools.store.util.UtilParameters;
import ru.alrotia.NGate.tools.ProviderInit;
import ru.alrotia.NGate.tools.log.Logger;
import ru.alrotia.cspNavigationMenu.R;
import ru.alrotia.cspNavigationMenu.adapters.menuOptionsAdapter.items.OptionItemTitle;
import ru.alrotia.cspNavigationMenu.adapters.menuOptionsAdapter.items.OptionItemWithoutIcon;
import ru.alrotia.cspNavigationMenu.adapters.menuOptionsAdapter.items.common.MenuOptionItem;
import ru.alrotia.cspNavigationMenu.adapters.menuOptionsAdapter.items.common.MenuOptions;

@HiltViewModel
public class ContainerInfoViewModel extends ViewModel {

    /**
     * Written with postValue from the worker thread and cleared with setValue by clearLiveData;
     * the fragment ignores null.
     */
    private final MutableLiveData<Boolean> showProgressBar = new MutableLiveData<>();
    /**
     * Carries a status and either a string resource id or -1 when no message should be shown.
     */
    private final MutableLiveData<ResultOf<String>> showSnackbar = new MutableLiveData<>();
    private final MutableLiveData<List<MenuOptionItem>> keyInfo = new MutableLiveData<>();
    /**
     * Holds the last load so a second request can be refused while it is still running.
     */
    private CompletableFuture<Void> obtainContainerInfoFuture = null;

    @Inject
    public ContainerInfoViewModel() {
    }

    public MutableLiveData<Boolean> isShowProgressBar() {
        return showProgressBar;
    }

    public MutableLiveData<ResultOf<String>> isShowSnackbar() {
        return showSnackbar;
    }

    public MutableLiveData<List<MenuOptionItem>> getKeyInfo() {
        return keyInfo;
    }

    /**
     * Must be called on the main thread, because the refusal branch uses setValue. The work runs
     * on ForkJoinPool's common pool via runAsync.
     */
    public void obtainContainerInfo(Context context, @NonNull final String storeType,
                                    @NonNull final String containerName) {
        if (obtainContainerInfoFuture == null || obtainContainerInfoFuture.isDone()) {
            obtainContainerInfoFuture = CompletableFuture.runAsync(() -> {
                showProgressBar.postValue(true);

                // Defaults to a generic failure; only a non-empty result list turns this into
                // SUCCESS with no message.
                int messageId = R.string.KeyContainerInfoFailed;
                ResultOf.Status status = ResultOf.Status.ERROR;
                List<MenuOptionItem> outputList = new ArrayList<>();

                try {
                    int result = ProviderInit.check(storeType, containerName, null,
                            ProviderInit.CheckLevel.clKeyContainerAvailability);
                    // Any check result other than these three constants keeps the generic failure
                    // message.
                    if (result == ProviderInit.CONTAINER_AVAILABLE) {
                        KeyStore keyStore = KeyStore.getInstance(storeType, "JCSP");
                        StoreInputStream storeInputStream = new StoreInputStream(containerName);
                        keyStore.load(storeInputStream, null);

                        // A null from either read just drops that key's rows, so a container with
                        // only one readable key still succeeds.
                        KeyInfo exchange = readKeyInfo(keyStore, containerName, 1);

                        KeyInfo signature = readKeyInfo(keyStore, containerName, 2);

                        if (exchange != null) {
                            outputList.addAll(getOptionList(context, exchange));
                        }
                        if (signature != null) {
                            outputList.addAll(getOptionList(context, signature));
                        }
                    } else if (result == ProviderInit.CARRIER_NOT_FOUND) {
                        messageId = R.string.CarrierNotFound;
                    } else if (result == ProviderInit.KEY_NOT_FOUND) {
                        messageId = R.string.PrivateKeyNotFound;
                    }
                } catch (Exception e) {
                    Logger.e(e.getMessage(), e);
                }

                if (!outputList.isEmpty()) {
                    status = ResultOf.Status.SUCCESS;
                    messageId = -1;
                }

                // Posted even when empty, so the fragment's guard sees a non-null value and does
                // not reload.
                keyInfo.postValue(outputList);
                showSnackbar.postValue(new ResultOf<>(status, null, null, messageId));

                showProgressBar.postValue(false);
            });
        } else {
            // setValue is used because this branch runs on the caller's thread, not on the pool.
            showSnackbar.setValue(new ResultOf<>(ResultOf.Status.WAIT, null, null,
                    R.string.PBMessageAlreadyRunning));
        }
    }

    /**
     * Returns null on any failure, so the caller omits that key. For example, when getEntry finds
     * no entry for the key spec, the null entry throws at getCertificate and ends up here.
     */
    private KeyInfo readKeyInfo(KeyStore keyStore, final String containerName, final int keySpec) {
        KeyInfo keyParam = null;
        KeyStore.ProtectionParameter protParam;
        try {
            keyParam = new KeyInfo();
            keyParam.setKeySpec(keySpec);
            protParam = new JCPProtectionParameter(null, false, true, keySpec);
            JCPPrivateKeyEntry jcpPrivateKeyEntry =
                    (JCPPrivateKeyEntry) keyStore.getEntry(containerName, protParam);
            X509Certificate certificate = (X509Certificate) jcpPrivateKeyEntry.getCertificate();
            keyParam.setCertificateIsAvailable(certificate != null);

            Key privateKey = jcpPrivateKeyEntry.getPrivateKey();
            String keyAlgName = privateKey.getAlgorithm();
            keyParam.setKeyAlgorithm(keyAlgName);
            // Only the six names listed get a length (512 or 256). Any other algorithm leaves the
            // length unset, and getOptionList shows it only when it is positive.
            if (keyAlgName.equalsIgnoreCase("GOST3410_2012_512") ||
                    keyAlgName.equalsIgnoreCase("GOST3410DH_2012_512")) {
                keyParam.setKeyLength(512);
            } else if (keyAlgName.equalsIgnoreCase("GOST3410_2012_256") ||
                    keyAlgName.equalsIgnoreCase("GOST3410DH_2012_256") ||
                    keyAlgName.equalsIgnoreCase("GOST3410EL") ||
                    keyAlgName.equalsIgnoreCase("GOST3410DHEL")) {
                keyParam.setKeyLength(256);
            }
            // The private key's spec is requested as PrivateKeyInterface from the JCSP GOST3410EL
            // factory; the exportable flag and the usage period come only from a
            // JCSPPrivateKeyInterface result.
            KeyFactory keyFactoryJCSP = KeyFactory.getInstance("GOST3410EL", "JCSP");
            KeySpec keySpecJCSP = keyFactoryJCSP.getKeySpec(privateKey, PrivateKeyInterface.class);
            if (keySpecJCSP instanceof JCSPPrivateKeyInterface) {
                PrivateKeyInterface jcspKeySpec = (PrivateKeyInterface) keySpecJCSP;
                Extension extension;
                keyParam.setExportable(jcspKeySpec.isExportable());
                // The usage-period extension has its own identifier for each key role: spec 1
                // takes the exchange one, any other spec takes the signature one.
                if (keySpec == 1) {
                    extension = jcspKeySpec.getExtension(new Asn1ObjectIdentifier(
                            _Gost_CryptoPro_PrivateKeyValues.id_CryptoPro_private_keys_extension_exchange_key_usage_period));
                } else {
                    extension = jcspKeySpec.getExtension(new Asn1ObjectIdentifier(
                            _Gost_CryptoPro_PrivateKeyValues.id_CryptoPro_private_keys_extension_signature_key_usage_period));
                }
                if (extension != null) {
                    PrivateKeyUsagePeriod pkup = new PrivateKeyUsagePeriod();
                    // A missing extension, a failed decode or an empty notAfter each leave the
                    // period unset, and that row is then skipped.
                    if (PKUPDecoder.decodeExtension(extension, pkup)) {
                        if (pkup.notAfter != null) {
                            // The pattern is day.month.four-digit year and 24-hour time, in the
                            // device's default time zone; the fixed locale keeps the output
                            // independent of the device language.
                            SimpleDateFormat sdf = new SimpleDateFormat(
                                    "dd.MM.yyyy HH:mm:ss", Locale.US);
                            String notAfter = sdf.format(pkup.notAfter.getTime().getTime());
                            keyParam.setKeyPeriod(notAfter);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(e.getMessage(), e);
            return null;
        }
        return keyParam;
    }

    /**
     * Builds three to six rows per key: a title, the certificate and export rows always, and the
     * algorithm, length and period rows only when they have values.
     */
    @NonNull
    private List<MenuOptionItem> getOptionList(Context context, KeyInfo keyInfo) {
        List<MenuOptionItem> optionItems = new ArrayList<>();
        // Any spec other than 1 is labelled as signature.
        String keySpecText = keyInfo.getKeySpec() == 1 ?
                context.getString(R.string.KeyContainersSpecExchange) :
                context.getString(R.string.KeyContainersSpecSignature);
        optionItems.add(new OptionItemTitle(keySpecText));

        boolean certIsAvailable = keyInfo.isCertificateIsAvailable();
        optionItems.add(new OptionItemWithoutIcon(
                MenuOptions.NONE, context.getString(R.string.KeyContainersKeyCertificate),
                certIsAvailable ? context.getString(R.string.KeyContainersParameterAvailable) :
                        context.getString(R.string.KeyContainersParameterNotAvailable)));

        String keyAlgorithm = keyInfo.getKeyAlgorithm();
        if (keyAlgorithm != null && !keyAlgorithm.isEmpty()) {
            optionItems.add(new OptionItemWithoutIcon(
                    MenuOptions.NONE, context.getString(R.string.KeyContainersKeyAlgorithm),
                    context.getString(UtilParameters.getKeyAlgorithmDescriptionByKeyAlgorithm(keyAlgorithm))));
        }

        String keyLength = String.valueOf(keyInfo.getKeyLength());
        if (keyInfo.getKeyLength() > 0) {
            optionItems.add(new OptionItemWithoutIcon(
                    MenuOptions.NONE, context.getString(R.string.KeyContainersKeyLength), keyLength));
        }

        boolean keyIsExportable = keyInfo.isExportable();
        optionItems.add(new OptionItemWithoutIcon(
                MenuOptions.NONE, context.getString(R.string.KeyContainersKeyExport),
                keyIsExportable ? context.getString(R.string.KeyContainersKeyExportAllowed) :
                        context.getString(R.string.KeyContainersKeyExportNotAllowed)));

        String keyPeriod = keyInfo.getKeyPeriod();
        if (keyPeriod != null && !keyPeriod.isEmpty()) {
            optionItems.add(new OptionItemWithoutIcon(
                    MenuOptions.NONE, context.getString(R.string.KeyContainersKeyPeriod), keyPeriod));
        }
        return optionItems;
    }

    public void clearLiveData() {
        showProgressBar.setValue(null);
        showSnackbar.setValue(null);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // cancel(true) marks the future as cancelled; CompletableFuture does not interrupt a task
        // already running on the pool.
        if (obtainContainerInfoFuture != null) {
            obtainContainerInfoFuture.cancel(true);
        }
    }
}
