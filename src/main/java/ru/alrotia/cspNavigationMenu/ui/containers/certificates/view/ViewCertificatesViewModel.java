/*
 * Loads the certificates of one key container in the background and publishes them, together with
 * progress and snackbar state, through LiveData that the fragment observes. obtainCertificates
 * first checks that the container is available, then opens the JCSP key store, reads the chain for
 * the alias and turns each X509 certificate into a list item, with the root first. Every outcome
 * posts a list (null on failure), a ResultOf carrying a status and a message resource, and hides
 * the progress indicator. onCertClick republishes an edited list, and clearLiveData resets
 * transient state between views.
 */
package ru.alrotia.cspNavigationMenu.ui.containers.certificates.view;

import static java.util.Objects.isNull;
import static java.util.Objects.nonNull;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.inject.Inject;

import dagger.hilt.android.lifecycle.HiltViewModel;
import ru.alrotia.ACSP.tools.store.items.SingleItem;
import ru.alrotia.ACSP.tools.store.items.common.ListItem;
import ru.alrotia.ACSP.tools.store.model.ObjectDescriptor;
import ru.alrotia.ACSP.tools.store.model.ResultOf;
import ru.alrotia.ACSP.tools.store.util.IUtilHelper;
import ru.alrotia.ACSP.tools.store.util.UtilKeyStore;
import ru.alrotia.NGate.tools.ProviderInit;
import ru.alrotia.NGate.tools.log.Logger;
import ru.alrotia.cspNavigationMenu.R;

@HiltViewModel
public class ViewCertificatesViewModel extends ViewModel {

    /**
     * The running load, if any; it lets a second request be refused while the first is still in
     * progress.
     */
    private CompletableFuture<Void> obtainCertificatesFuture = null;

    private final MutableLiveData<Boolean> showProgressBar = new MutableLiveData<>();
    private final MutableLiveData<ResultOf> showSnackbar = new MutableLiveData<>();
    private final MutableLiveData<List<ListItem>> certificates = new MutableLiveData<>();

    @Inject
    public ViewCertificatesViewModel() {
    }

    public MutableLiveData<Boolean> isShowProgressBar(){
        return showProgressBar;
    }

    public MutableLiveData<ResultOf> isShowSnackbar() {
        return showSnackbar;
    }

    public MutableLiveData<List<ListItem>> getCertificates() {
        return certificates;
    }

    public void obtainCertificates(String selectedContainerStoreType, String selectedContainerAlias){
        // Starts a new load only when none exists or the previous one has finished; otherwise a
        // WAIT message is shown instead.
        if (isNull(obtainCertificatesFuture) || obtainCertificatesFuture.isDone()){
            obtainCertificatesFuture = CompletableFuture.runAsync(() -> {
                // postValue is used inside the task because it runs on a pool thread, not the main
                // thread.
                showProgressBar.postValue(true);

                ArrayList<ListItem> items = null;
                // Defaults describe a failure, so every path that does not reach success,
                // including an exception, reports certificates-not-found as an ERROR.
                int msgId = R.string.MNCertificatesNotFound;
                ResultOf.Status status = ResultOf.Status.ERROR;

                ProviderInit.CheckLevel checkLevel = ProviderInit.CheckLevel.clKeyContainerAvailability;
                try {
                    int checkResult = ProviderInit.check(selectedContainerStoreType, selectedContainerAlias, null, checkLevel);

                    if (checkResult == ProviderInit.CONTAINER_AVAILABLE) {
                        KeyStore keyStore = KeyStore.getInstance(selectedContainerStoreType, "JCSP");
                        // A KeyStore must be loaded before it can be queried; null stream and
                        // password load it without a file.
                        keyStore.load(null, null);

                        Certificate[] chain = keyStore.getCertificateChain(selectedContainerAlias);

                        if (nonNull(chain)) {
                            items = getListItems(chain, selectedContainerAlias, IUtilHelper.StorageType.stPersonal, selectedContainerStoreType);
                            // getCertificateChain returns the end-entity certificate first and the
                            // root last, so reversing lists the root first.
                            Collections.reverse(items);
                            status = ResultOf.Status.SUCCESS;
                            msgId = -1;
                        }
                    } else if (checkResult == ProviderInit.CARRIER_NOT_FOUND) {
                        // These two outcomes replace only the message; status stays ERROR and
                        // items stay null.
                        msgId = R.string.CarrierNotFound;
                    } else if (checkResult == ProviderInit.KEY_NOT_FOUND) {
                        msgId = R.string.PrivateKeyNotFound;
                    }
                } catch (Exception e) {
                    Logger.e(e.getMessage(), e);
                }

                // Posted on every path, so the observer always gets a result and can show the
                // empty state when loading failed.
                certificates.postValue(items);
                showSnackbar.postValue(new ResultOf<>(status, null, null, msgId));
                showProgressBar.postValue(false);
            });
        } else {
            // Uses setValue because this branch runs on the caller's thread, which is the main
            // thread when called from the fragment.
            showSnackbar.setValue(new ResultOf<>(ResultOf.Status.WAIT, null, null, R.string.PBMessageAlreadyRunning));
        }
    }

    /**
     * Each certificate becomes its own item holding a one-certificate array; one that fails the
     * X509 cast or field extraction is logged and skipped, so the list can be shorter than the
     * chain.
     */
    private ArrayList<ListItem> getListItems(Certificate[] certificates, String selectedContainerAlias, IUtilHelper.StorageType storageType, String selectedContainerStoreType) {
        ArrayList<ListItem> items = new ArrayList<>();

        for (Certificate certificate : certificates) {
            try {
                X509Certificate x509 = (X509Certificate) certificate;

                ObjectDescriptor objectDescriptor = new ObjectDescriptor(storageType, selectedContainerStoreType, new X509Certificate[]{x509}, selectedContainerAlias, "JCSP", null, null);
                objectDescriptor.setCertificateFields(UtilKeyStore.getCertificateFields(x509));
                items.add(new SingleItem(objectDescriptor));
            } catch (Exception e) {
                Logger.e(e.getMessage(), e);
            }
        }

        return items;
    }

    public void onCertClick(List<ListItem> items, SingleItem item, int position){
        // Replaces the clicked row with a new SingleItem whose detail flag is flipped, instead of
        // changing the original item.
        SingleItem itemToUpdate = new SingleItem(item.getObjectDescriptor());
        itemToUpdate.setShowDetail(!item.isShowDetail());
        items.set(position, itemToUpdate);

        // setValue, since clicks arrive on the main thread; the observer then passes the whole
        // list to the adapter.
        certificates.setValue(items);
    }

    /**
     * Sets null, which the fragment's observers ignore, so a new view does not replay the last
     * dialog state or message.
     */
    public void clearLiveData(){
        showProgressBar.setValue(null);
        showSnackbar.setValue(null);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Cancels any pending load once the ViewModel is discarded.
        if (nonNull(obtainCertificatesFuture)) obtainCertificatesFuture.cancel(true);
    }

}
