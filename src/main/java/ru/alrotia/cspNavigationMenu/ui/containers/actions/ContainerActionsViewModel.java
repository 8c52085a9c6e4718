/*
 * Holds state shared by the container screens: the selected container, an installed-container
 * result and a result to be shown as a snackbar. Fragments fetch it from the R.id.containers
 * back-stack entry, so a value one screen sets is seen by the others.
 * ExportingCertificateFragment, for example, puts its final result into showSnackbar before
 * popping back.
 */
package ru.alrotia.cspNavigationMenu.ui.containers.actions;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import javax.inject.Inject;

import dagger.hilt.android.lifecycle.HiltViewModel;

import ru.alrotia.ACSP.tools.store.items.InnerItem;
import ru.alrotia.ACSP.tools.store.model.ResultOf;

@HiltViewModel
public class ContainerActionsViewModel extends ViewModel {
    // Ключ для SavedStateHandle для хранения выбранного действия
    public static final String SELECTED_ACTION_KEY = "selectedAction";
    private final MutableLiveData<InnerItem> selectedContainer = new MutableLiveData<>();
    private final MutableLiveData<ResultOf<InnerItem>> installedContainer = new MutableLiveData<>();
    private final MutableLiveData<ResultOf<Void>> showSnackbar = new MutableLiveData<>();

    @Inject
    public ContainerActionsViewModel() {
    }

    public MutableLiveData<InnerItem> getSelectedContainer() {
        return selectedContainer;
    }

    public MutableLiveData<ResultOf<InnerItem>> getInstalledContainer() {
        return installedContainer;
    }

    public MutableLiveData<ResultOf<Void>> isShowSnackbar() {
        return showSnackbar;
    }

    /**
     * Сбрасывает live data для дальнейшей работы
     */
    public void clearLiveData() {
        // Only the two result holders are reset; selectedContainer keeps its value. setValue has
        // to be called on the main thread.
        installedContainer.setValue(null);
        showSnackbar.setValue(null);
    }
}
