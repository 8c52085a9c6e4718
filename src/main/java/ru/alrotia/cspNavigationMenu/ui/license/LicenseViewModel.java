/*
 * Carries a serial number from LicenseDialogFragment to LicenseFragment through one LiveData,
 * which both reach because the dialog resolves this view model from its parent fragment.
 */
package ru.alrotia.cspNavigationMenu.ui.license;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import javax.inject.Inject;

import dagger.hilt.android.lifecycle.HiltViewModel;

@HiltViewModel
public class LicenseViewModel extends ViewModel {
    private final MutableLiveData<String> licenseSerialNumber;

    @Inject
    public LicenseViewModel() {
        licenseSerialNumber = new MutableLiveData<>();
    }

    /**
     * Получить LiveData с лицензионным номером.
     *
     * @return LiveData
     */
    public LiveData<String> getLicenseSerialNumber() {
        return licenseSerialNumber;
    }

    /**
     * setValue must run on the main thread, and each call notifies active observers.
     */
    public void setLicenseSerialNumber(String data) {
        licenseSerialNumber.setValue(data);
    }

    /**
     * Null marks that no number is pending, and LicenseFragment's observer ignores it.
     */
    public void clearLiveData(){
        licenseSerialNumber.setValue(null);
    }
}
