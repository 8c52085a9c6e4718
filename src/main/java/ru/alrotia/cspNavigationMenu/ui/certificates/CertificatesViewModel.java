/*
 * Backs a certificate list screen: it reads and changes the device key store on background
 * CompletableFutures and hands the results to a view through LiveData. The list holds
 * ExpandableItem groups for the trusted, intermediate and address book storages. Each edit looks a
 * group up by its StorageType ordinal, puts a rebuilt ExpandableItem in that slot and publishes
 * the same list instance again. Loading, deleting, restoring and intent decoding each have their
 * own future, and a call made while that future is still running only posts a WAIT message.
 * Progress, messages, changed positions, snackbars and the shared file are one-shot values that
 * clearLiveData resets to null.
 */
package ru.alrotia.cspNavigationMenu.ui.certificates;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.io.File;
import java.io.FileOutputStream;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.inject.Inject;

import dagger.hilt.android.lifecycle.HiltViewModel;

import ru.alrotia.ACSP.tools.common.HexString;
import ru.alrotia.ACSP.tools.common.IResult;
import ru.alrotia.ACSP.tools.store.items.ExpandableItem;
import ru.alrotia.ACSP.tools.store.items.InnerItem;
import ru.alrotia.ACSP.tools.store.items.common.ListItem;
import ru.alrotia.ACSP.tools.store.model.ObjectDescriptor;
import ru.alrotia.ACSP.tools.store.model.ResultOf;
import ru.alrotia.ACSP.tools.store.util.IUtilHelper;
import ru.alrotia.ACSP.tools.store.util.UtilKeyStore;
import ru.alrotia.NGate.tools.log.Logger;
import ru.alrotia.URIManager.CRLManager;
import ru.alrotia.URIManager.IntermediateCertificateManager;
import ru.alrotia.URIManager.RootCertificateManager;
import ru.alrotia.URIManager.URIManagerFactory;
import ru.alrotia.URIManager.UriContentDecoder;
import ru.alrotia.cspNavigationMenu.R;

@HiltViewModel
public class CertificatesViewModel extends ViewModel {

    /**
     * Each future guards one kind of task: it is null until that task first runs, and a new task
     * of that kind starts only once it is null or done.
     */
    private CompletableFuture<Void> obtainCertificatesFuture = null;
    private CompletableFuture<Void> deleteCertificateFuture = null;
    private CompletableFuture<Void> addCertificateFuture = null;

    /**
     * Guards applyIntent. While it runs, a second intent is turned away with a WAIT message and is
     * not decoded.
     */
    private CompletableFuture<Void> applyIntentFuture = null;
    /**
     * The grouped certificate list. Background tasks publish it with postValue and the click
     * handlers publish it with setValue, so the click handlers must run on the main thread.
     */
    private final MutableLiveData<List<ListItem>> certificates = new MutableLiveData<>();
    /**
     * The .cer file most recently written by onClickShared, for the view to pick up.
     */
    private final MutableLiveData<File> sharedFile = new MutableLiveData<>();

    private final MutableLiveData<Boolean> showProgressBar = new MutableLiveData<>();
    /**
     * Carries either a string resource id or ready-made text. When the text is carried as data,
     * the resource slot holds -1.
     */
    private final MutableLiveData<ResultOf<?>> message = new MutableLiveData<>();

    /**
     * The adapter position of a row whose swipe flag was reset after a failed delete, so the view
     * can redraw that row.
     */
    private final MutableLiveData<Integer> changedPosition = new MutableLiveData<>();

    /**
     * Carries the removed InnerItem after a successful delete; onClickCancel takes that item and
     * installs it again.
     */
    private final MutableLiveData<ResultOf<InnerItem>> showSnackbarWithCancelAction = new MutableLiveData<>();
    /**
     * Carries the UriContentDecoder, or null, together with the decoder's message text or an
     * exception message from applyIntent.
     */
    private final MutableLiveData<ResultOf<?>> showSnackbarWithClearAction = new MutableLiveData<>();

    @Inject
    public CertificatesViewModel() {
    }

    public LiveData<List<ListItem>> getCertificates() {
        return certificates;
    }

    public LiveData<File> getSharedFile() {
        return sharedFile;
    }

    public LiveData<Boolean> isShowProgressBar() {
        return showProgressBar;
    }

    public LiveData<ResultOf<?>> getMessage() {
        return message;
    }

    public LiveData<Integer> getChangedPosition() {
        return changedPosition;
    }

    public LiveData<ResultOf<InnerItem>> isShowSnackbarWithCancelAction() {
        return showSnackbarWithCancelAction;
    }

    public LiveData<ResultOf<?>> isShowSnackbarWithClearAction() {
        return showSnackbarWithClearAction;
    }


    /**
     * Reads the three storages one after another on the common pool and then posts all three
     * groups in one update. postValue is needed because the lambda runs off the main thread.
     */
    public void obtainCertificates() {
        if (obtainCertificatesFuture == null || obtainCertificatesFuture.isDone()) {
            obtainCertificatesFuture = CompletableFuture.runAsync(() -> {
                showProgressBar.postValue(true);
                List<InnerItem> trustedCAs = UtilKeyStore.getCertificateStorageList(IUtilHelper.StorageType.stTrust);
                List<InnerItem> interCAs = UtilKeyStore.getCertificateStorageList(IUtilHelper.StorageType.stIntermediate);
                List<InnerItem> myCerts = UtilKeyStore.getCertificateStorageList(IUtilHelper.StorageType.stAddressBook);

                // The groups are added in this order because every other method looks up a group
                // with the StorageType ordinal.
                List<ListItem> groups = new ArrayList<>();
                groups.add(new ExpandableItem(IUtilHelper.StorageType.stTrust, R.string.MNGroupTrust, trustedCAs));
                groups.add(new ExpandableItem(IUtilHelper.StorageType.stIntermediate, R.string.MNGroupIntermediate, interCAs));
                groups.add(new ExpandableItem(IUtilHelper.StorageType.stAddressBook, R.string.MNGroupAddressBook, myCerts));

                certificates.postValue(groups);
                showProgressBar.postValue(false);
            });
        } else {
            // This branch uses setValue, so it works only when obtainCertificates is called on the
            // main thread.
            message.setValue(new ResultOf<>(ResultOf.Status.WAIT, null, R.string.PBMessageAlreadyRunning));
        }
    }

    /**
     * Builds a copy of the group with the same storage type, title and certificates but the
     * collapsed flag flipped, puts it into the slot for its storage type and republishes the list.
     */
    public void onHeaderClick(@NonNull List<ListItem> list, @NonNull ExpandableItem item) {
        ExpandableItem expandableItem = new ExpandableItem(item.getStorageType(), item.getTitleRes(), item.getCertificates());
        expandableItem.setCollapsed(!item.isCollapsed());
        list.set(expandableItem.getStorageType().ordinal(), expandableItem);
        certificates.setValue(list);
    }

    /**
     * Flips the detail flag of one certificate, with position counted in the flattened list. For
     * example, with the group header at position 4, a tap at position 6 replaces child index 6 - 4
     * - 1 = 1. Unlike the other edits, this one replaces the entry inside the group's own
     * certificate list.
     */
    public void onCertClick(@NonNull List<ListItem> list, @NonNull InnerItem item, int position) {
        InnerItem innerItem = new InnerItem(item.getObjectDescriptor());
        innerItem.setShowDetail(!item.isShowDetail());
        ExpandableItem expandableItem = (ExpandableItem) list.get(innerItem.getObjectDescriptor().getStorageType().ordinal());
        // index inside the group: the group header itself occupies one position
        expandableItem.getCertificates().set(position - expandableItem.getPosition() - 1, innerItem);
        certificates.setValue(list);
    }

    /**
     * Writes the DER encoding of the descriptor's first certificate to cacheDir/certs/<hex
     * serial>.cer, replacing any file with that name, and publishes the File. Any failure,
     * including directory creation, is logged and reported as CertSharedFailed.
     */
    public void onClickShared(@NonNull File cacheDir, @NonNull InnerItem item) {
        try {
            File certsDir = new File(cacheDir, "certs");
            // mkdirs is attempted only when the directory is missing. A failed creation aborts the
            // method before anything is written.
            if (!certsDir.exists() && !certsDir.mkdirs()) {
                throw new Exception("Couldn't make directory " + certsDir.getAbsolutePath());
            }

            X509Certificate certificate = item.getObjectDescriptor().getCertificates()[0];
            // BigInteger.toByteArray gives two's-complement bytes, so a serial whose top bit is
            // set gains a leading zero byte; for example, 0x80 becomes 00 80 before hex
            // conversion.
            String serial = HexString.toHex(certificate.getSerialNumber().toByteArray(), true);
            String fileName = serial + ".cer";
            File file = new File(certsDir, fileName);

            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(certificate.getEncoded());
                // Set only after write returns, so a failed write never publishes the file.
                sharedFile.setValue(file);
            }
        } catch (Exception e) {
            Logger.e(e.getMessage(), e);
            message.setValue(new ResultOf<>(ResultOf.Status.ERROR, null, R.string.CertSharedFailed));
        }
    }

    /**
     * Writes the first certificate's DER bytes through a descriptor opened in "w" mode on the
     * given uri. result starts as CertSavedFailed and is replaced only after the write succeeds,
     * so exactly one message is posted either way.
     */
    public void onClickDownload(@NonNull Context context, @NonNull ContentResolver contentResolver, @NonNull InnerItem item, Uri uri) {
        ResultOf<String> result = new ResultOf<>(ResultOf.Status.ERROR, null, R.string.CertSavedFailed);
        try (ParcelFileDescriptor pfd = contentResolver.openFileDescriptor(uri, "w")) {
            X509Certificate certificate = item.getObjectDescriptor().getCertificates()[0];
            try (FileOutputStream out = new FileOutputStream(pfd.getFileDescriptor())) {
                out.write(certificate.getEncoded());
                Object[] args = {HexString.toHex(certificate.getSerialNumber().toByteArray(), true)};
                // The formatted CertSavedDone text takes the hex serial as its only argument.
                String message = String.format(context.getString(R.string.CertSavedDone), args);
                result = new ResultOf<>(ResultOf.Status.SUCCESS, message, -1);
            }
        } catch (Exception e) {
            Logger.e(e.getMessage(), e);
        }
        message.setValue(result);
    }


    /**
     * Appends each descriptor to the group for its storage type and expands that group, then
     * publishes once. It returns the row of the last item added: the old header position plus the
     * new group size, e.g. header 4 with 2 children plus 1 gives 4 + 3 = 7. An empty objects list
     * returns 0.
     */
    public int onClickAdd(@NonNull List<ListItem> list, @NonNull List<ObjectDescriptor> objects) {
        int position = 0;
        for (int i = 0; i < objects.size(); i++) {
            ObjectDescriptor descriptor = objects.get(i);
            int downloadedStorageType = descriptor.getStorageType().ordinal();
            ExpandableItem expandableItem = (ExpandableItem) list.get(downloadedStorageType);
            // Copied, so the old group's list is left unchanged and the rebuilt group gets its own
            // list.
            List<InnerItem> certificates = new ArrayList<>(expandableItem.getCertificates());
            certificates.add(new InnerItem(descriptor));
            ExpandableItem newExpandableItem = new ExpandableItem(expandableItem.getStorageType(), expandableItem.getTitleRes(), certificates);
            newExpandableItem.setCollapsed(false);
            list.set(downloadedStorageType, newExpandableItem);
            position = expandableItem.getPosition() + certificates.size();
        }
        certificates.setValue(list);
        return position;
    }

    /**
     * Removes the certificate from the key store on a background task. On success, it drops the
     * row from its group, keeping the group's collapsed state, and posts the removed item for the
     * undo snackbar. On failure, it clears the swipe flag, posts the row position for a redraw and
     * posts an error that names the subject common name.
     */
    public void onClickDelete(Context context, @NonNull List<ListItem> list, @NonNull InnerItem innerItem) {
        if (deleteCertificateFuture == null || deleteCertificateFuture.isDone()) {
            deleteCertificateFuture = CompletableFuture.runAsync(() -> {

                showProgressBar.postValue(true);
                boolean resultDelete;
                int globalPosition = innerItem.getPosition();
                try {
                    // An exception is treated like a false result, so both go down the failure
                    // branch.
                    resultDelete = UtilKeyStore.removeObjectByDescription(innerItem.getObjectDescriptor());
                } catch (Exception e) {
                    Logger.e(e.getMessage(), e);
                    resultDelete = false;
                }
                if (resultDelete) {
                    int storageType = innerItem.getObjectDescriptor().getStorageType().ordinal();
                    ExpandableItem expandableItem = (ExpandableItem) list.get(storageType);
                    List<InnerItem> certificates = expandableItem.getCertificates();
                    List<InnerItem> newList = new ArrayList<>(certificates);
                    // Converts the flattened row position to an index within the group, e.g.
                    // header at 4 and item at 7 gives index 2.
                    newList.remove(globalPosition - expandableItem.getPosition() - 1);
                    ExpandableItem newExpandableItem = new ExpandableItem(expandableItem.getStorageType(), expandableItem.getTitleRes(), newList);
                    newExpandableItem.setCollapsed(expandableItem.isCollapsed());
                    list.set(storageType, newExpandableItem);
                    this.certificates.postValue(list);
                    showSnackbarWithCancelAction.postValue(new ResultOf<>(ResultOf.Status.SUCCESS, innerItem, R.string.MNDeletingCertificateDone));
                } else {
                    // Resets the swipe on the same item object, so the row redrawn at
                    // changedPosition shows it unswiped.
                    innerItem.setSwipe(false);
                    changedPosition.postValue(innerItem.getPosition());
                    Object[] args = {innerItem.getObjectDescriptor().getCertificateFields().getSubjectCommonName()};
                    String msg = String.format(context.getString(R.string.MNDeletingCertificateFailed), args);
                    ResultOf<?> result = new ResultOf<>(ResultOf.Status.ERROR, msg, -1);
                    message.postValue(result);
                }
                showProgressBar.postValue(false);
            });
        } else {
            message.setValue(new ResultOf<>(ResultOf.Status.WAIT, null, R.string.PBMessageAlreadyRunning));
        }
    }

    /**
     * Undoes a delete by installing the item's certificates into the store again on a background
     * task. The new entry goes back to the index the item had, computed from its saved position
     * and the current header position. It shares addCertificateFuture as its guard.
     */
    public void onClickCancel(Context context, @NonNull List<ListItem> list, @NonNull InnerItem innerItem) {
        if (addCertificateFuture == null || addCertificateFuture.isDone()) {
            addCertificateFuture = CompletableFuture.runAsync(() -> {
                showProgressBar.postValue(true);
                ObjectDescriptor descriptor = innerItem.getObjectDescriptor();
                ResultOf<List<ObjectDescriptor>> resultInstall = UtilKeyStore.installCertificateToStore(context, descriptor, descriptor.getCertificates(), false);
                if (resultInstall.getStatus() == ResultOf.Status.SUCCESS) {
                    // Only the first returned descriptor is used, and its storage type decides
                    // which group receives it.
                    ObjectDescriptor restoredDescriptor = resultInstall.getData().get(0);
                    int restoredStorageTypeIndex = restoredDescriptor.getStorageType().ordinal();
                    ExpandableItem expandableItem = (ExpandableItem) list.get(restoredStorageTypeIndex);
                    List<InnerItem> certificates = new ArrayList<>(expandableItem.getCertificates());
                    // Uses the same position arithmetic as onClickDelete, so the row returns to
                    // its old place only while the group header is still at the position it had at
                    // deletion.
                    certificates.add(innerItem.getPosition() - expandableItem.getPosition() - 1, new InnerItem(restoredDescriptor));
                    ExpandableItem newExpandableItem = new ExpandableItem(expandableItem.getStorageType(), expandableItem.getTitleRes(), certificates);
                    newExpandableItem.setCollapsed(expandableItem.isCollapsed());
                    list.set(restoredStorageTypeIndex, newExpandableItem);
                    this.certificates.postValue(list);
                } else {
                    // Passes on the store's own error text and message id.
                    message.postValue(new ResultOf<>(ResultOf.Status.ERROR, resultInstall.getError().getStatusMessage(), resultInstall.getMessageID()));
                }
                showProgressBar.postValue(false);
            });
        } else {
            message.setValue(new ResultOf<>(ResultOf.Status.WAIT, null, R.string.PBMessageAlreadyRunning));
        }
    }

    /**
     * Handles a transfer intent. It reads totalNR, seqNR and content from extras, takes the uri
     * from the argument or else from an Intent held in the first extra, and picks a decoder by
     * uri. It attaches a type-specific listener and then feeds the part to the decoder.
     */
    public void applyIntent(Context context, Uri uri, Bundle extras) {
        if (applyIntentFuture == null || applyIntentFuture.isDone()) {
            applyIntentFuture = CompletableFuture.runAsync(() -> {
                Uri contentUri = uri;
                int totalNR = 0;
                int seqNR = 0;
                String content = "";
                if (extras != null) {
                    // Missing keys give 0 and "", and with totalNR 0 nothing is decoded.
                    totalNR = extras.getInt("totalNR", 0);
                    seqNR = extras.getInt("seqNR", 0);
                    content = extras.getString("content", "");
                    if (contentUri == null) {
                        // only the first extra is checked for a nested intent carrying the uri
                        Iterator<String> keys = extras.keySet().iterator();
                        if (keys.hasNext()) {
                            Object value = extras.get(keys.next());
                            if (value instanceof Intent) {
                                contentUri = ((Intent) value).getData();
                            }
                        }
                    }
                    // Clearing the bundle means a second call with the same extras reads totalNR 0
                    // and decodes nothing.
                    extras.clear();
                }
                if (contentUri != null && totalNR > 0) {
                    UriContentDecoder decoder = null;
                    try {
                        // An exception from the factory leaves decoder null, and that null is what
                        // the error snackbar carries.
                        decoder = URIManagerFactory.getInstance(contentUri, context);
                        if (decoder instanceof RootCertificateManager) {
                            UriContentDecoder finalDecoder = decoder;
                            // Shows any decoder message in the clear snackbar. Once a root
                            // certificate arrives, it saves it: code 0 posts success and reloads
                            // the list, and other codes post the returned text as an error. A
                            // CertificateException gets InvalidCertificateFormat; other exceptions
                            // get RootCertNotSaved.
                            URIManagerFactory.RootCertificateListener listener = (rootCertificate, message) -> {
                                if (message != null) {
                                    showSnackbarWithClearAction.postValue(new ResultOf<>(ResultOf.Status.SUCCESS, finalDecoder, message));
                                }

                                if (rootCertificate != null) {
                                    try {
                                        IResult result = finalDecoder.save(context);
                                        if (result.getCode() == 0) {
                                            this.message.postValue(new ResultOf<>(ResultOf.Status.SUCCESS, result.getMessage(), -1));
                                            // Cancelling first makes the old load future report
                                            // done, so the obtainCertificates guard lets a fresh
                                            // load start.
                                            cancelTask();
                                            obtainCertificates();
                                        } else {
                                            this.message.postValue(new ResultOf<>(ResultOf.Status.ERROR, result.getMessage(), -1));
                                        }
                                    } catch (CertificateException e) {
                                        Logger.e(e.getMessage(), e);
                                        this.message.postValue(new ResultOf<>(ResultOf.Status.ERROR, null, R.string.InvalidCertificateFormat));
                                    } catch (Exception e) {
                                        Logger.e(e.getMessage(), e);
                                        this.message.postValue(new ResultOf<>(ResultOf.Status.ERROR, null, R.string.RootCertNotSaved));
                                    }
                                }
                            };
                            decoder.setListener(listener);
                        } else if (decoder instanceof CRLManager) {
                            UriContentDecoder finalDecoder = decoder;
                            // Saves a received CRL the same way but does not reload the list,
                            // since CRLs are not shown in the groups.
                            URIManagerFactory.CRLListener listener = (crl, message) -> {
                                if (message != null) {
                                    showSnackbarWithClearAction.postValue(new ResultOf<>(ResultOf.Status.SUCCESS, finalDecoder, message));
                                }
                                if (crl != null) {
                                    try {
                                        IResult result = finalDecoder.save(context);
                                        if (result.getCode() == 0) {
                                            this.message.postValue(new ResultOf<>(ResultOf.Status.SUCCESS, result.getMessage(), -1));
                                        } else {
                                            this.message.postValue(new ResultOf<>(ResultOf.Status.ERROR, result.getMessage(), -1));
                                        }
                                    } catch (Exception e) {
                                        Logger.e(e.getMessage(), e);
                                        this.message.postValue(new ResultOf<>(ResultOf.Status.ERROR, null, R.string.CRLNotSaved));
                                    }
                                }
                            };
                            decoder.setListener(listener);

                        } else if (decoder instanceof IntermediateCertificateManager) {
                            UriContentDecoder finalDecoder = decoder;
                            // Same flow as the root listener, including the reload, but every
                            // exception ends in IntermediateCertNotSaved.
                            URIManagerFactory.IntermediateCertificateListener listener = (intermediateCertificate, message) -> {
                                if (message != null) {
                                    showSnackbarWithClearAction.postValue(new ResultOf<>(ResultOf.Status.SUCCESS, finalDecoder, message));
                                }
                                if (intermediateCertificate != null) {
                                    try {
                                        IResult result = finalDecoder.save(context);
                                        if (result.getCode() == 0) {
                                            this.message.postValue(new ResultOf<>(ResultOf.Status.SUCCESS, result.getMessage(), -1));
                                            cancelTask();
                                            obtainCertificates();
                                        } else {
                                            this.message.postValue(new ResultOf<>(ResultOf.Status.ERROR, result.getMessage(), -1));
                                        }
                                    } catch (Exception e) {
                                        Logger.e(e.getMessage(), e);
                                        this.message.postValue(new ResultOf<>(ResultOf.Status.ERROR, null, R.string.IntermediateCertNotSaved));
                                    }
                                }
                            };
                            decoder.setListener(listener);
                        } else {
                            // Any other decoder type ends up in the catch below, with the
                            // InvalidURIFormat text shown in the snackbar.
                            throw new Exception(context.getString(R.string.InvalidURIFormat));
                        }

                        // Runs only after setListener, so the listener is attached before the
                        // decoder processes this part, seqNR of totalNR.
                        decoder.addContent(context, 2, totalNR, seqNR, content);
                    } catch (Exception e) {
                        showSnackbarWithClearAction.postValue(new ResultOf<>(ResultOf.Status.ERROR, decoder, e.getMessage()));
                        Logger.e(e.getMessage(), e);
                    }
                }
            });
        } else {
            message.setValue(new ResultOf<>(ResultOf.Status.WAIT, null, R.string.PBMessageAlreadyRunning));
        }
    }

    /**
     * Resets the one-shot values to null so observers do not see the same event again; observers
     * must therefore ignore null. The certificate list is kept. This method must be called on the
     * main thread.
     */
    public void clearLiveData() {
        sharedFile.setValue(null);
        showProgressBar.setValue(null);
        message.setValue(null);
        changedPosition.setValue(null);
        showSnackbarWithCancelAction.setValue(null);
        showSnackbarWithClearAction.setValue(null);
    }

    /**
     * Cancels only the load task. applyIntent calls it before a reload, and onClearedalso calls
     * it.
     */
    private void cancelTask() {
        if (obtainCertificatesFuture != null) {
            obtainCertificatesFuture.cancel(true);
        }
    }

    /**
     * When the view model is discarded, all four futures are cancelled; those still pending will
     * not start.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        cancelTask();
        if (deleteCertificateFuture != null) {
            deleteCertificateFuture.cancel(true);
        }
        if (addCertificateFuture != null) {
            addCertificateFuture.cancel(true);
        }
        if (applyIntentFuture != null) {
            applyIntentFuture.cancel(true);
        }
    }


}
