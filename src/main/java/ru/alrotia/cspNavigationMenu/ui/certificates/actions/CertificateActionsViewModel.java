package ru.alrotia.cspNavigationMenu.ui.certificates.actions;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * VM для фрагмента {@link CertificateActionsFragment}
 *
 */
public class CertificateActionsViewModel extends ViewModel {

    /**
     * Key under which the chosen MenuOptions name is stored in the previous entry's
     * SavedStateHandle.
     */
    public static final String SELECTED_ACTION_KEY = "selectedAction";

    //лив дата на выбранной сертификат
    private final MutableLiveData selectedCert = new MutableLiveData<>();

    //лив дата на установленный сертификат
    private final MutableLiveData installedCertificate = new MutableLiveData<>();

    public MutableLiveData getSelectedCert() {
        return selectedCert;
    }

    public MutableLiveData getInstalledCertificate() {
        return installedCertificate;
    }

    /**
     * Only installedCertificate is reset. selectedCert keeps its value.
     */
    public void clearLiveData() {
        installedCertificate.setValue(null);
    }
}
