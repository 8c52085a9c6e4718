/*
 * Holds state for the certificate actions screen as two MutableLiveData fields: the selected
 * certificate item, and a result wrapping a list of installed object descriptors.
 */
package ru.alrotia.cspNavigationMenu.ui.certificates.actions;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import javax.inject.Inject;

import dagger.hilt.android.lifecycle.HiltViewModel;

import ru.alrotia.ACSP.tools.store.items.InnerItem;
import ru.alrotia.ACSP.tools.store.model.ObjectDescriptor;
import ru.alrotia.ACSP.tools.store.model.ResultOf;

/**
 * VM для фрагмента {@link CertificateActionsFragment}
 *
 */
@HiltViewModel
public class CertificateActionsViewModel extends ViewModel {

    /**
     * Key under which the actions fragment stores the chosen option's enum name in the previous
     * back stack entry's SavedStateHandle.
     */
    public static final String SELECTED_ACTION_KEY = "selectedAction";

    //лив дата на выбранной сертификат
    private final MutableLiveData<InnerItem> selectedCert = new MutableLiveData<>();

    //лив дата на установленный сертификат
    private final MutableLiveData<ResultOf<List<ObjectDescriptor>>> installedCertificate = new MutableLiveData<>();

    @Inject
    public CertificateActionsViewModel() {
    }

    /**
     * Returns the mutable LiveData itself, so any holder of the ViewModel can both observe and set
     * the selection.
     */
    public MutableLiveData<InnerItem> getSelectedCert() {
        return selectedCert;
    }

    public MutableLiveData<ResultOf<List<ObjectDescriptor>>> getInstalledCertificate() {
        return installedCertificate;
    }

    /**
     * Resets only installedCertificate to null; selectedCert keeps its value, so observers of it
     * see no change.
     */
    public void clearLiveData() {
        installedCertificate.setValue(null);
    }
}
