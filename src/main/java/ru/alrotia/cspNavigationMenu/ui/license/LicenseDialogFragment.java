/*
 * Modal dialog that asks for a new license serial number and hands it to the LicenseViewModel of
 * its parent fragment, where LicenseFragment's observer saves it. Input is limited in length and
 * uppercased, and the dialog can be left only through its OK or Cancel button.
 */
package ru.alrotia.cspNavigationMenu.ui.license;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import ru.alrotia.NGate.tools.log.Logger;
import ru.alrotia.cspNavigationMenu.R;
import ru.alrotia.cspNavigationMenu.databinding.LicenseNumberBinding;

public class LicenseDialogFragment extends DialogFragment {
    private LicenseNumberBinding licenseNumberBinding;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Together with setCancelable on the builder, this stops back presses and outside taps
        // from dismissing the dialog.
        setCancelable(false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        FragmentActivity activity = requireActivity();
        // Scoped to the parent fragment, so this is the same instance LicenseFragment creates with
        // ViewModelProvider(this) when it shows this dialog through its child fragment manager.
        LicenseViewModel licenseViewModel =
                new ViewModelProvider(requireParentFragment()).get(LicenseViewModel.class);
        licenseNumberBinding = LicenseNumberBinding.inflate(getLayoutInflater());
        // Caps the field at 29 characters and converts typed letters to upper case.
        licenseNumberBinding.etNewSerial.setFilters(
                new InputFilter[] { new InputFilter.LengthFilter(29),
                        new InputFilter.AllCaps() });
        return new MaterialAlertDialogBuilder(activity)
                .setTitle(R.string.LicenseNewLicenseDialogCaption)
                .setView(licenseNumberBinding.getRoot())
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    Logger.p("LicenseFragment :: a new license number...");
                    // Posting the value triggers LicenseFragment's observer, which saves the
                    // number and refreshes its rows.
                    licenseViewModel.setLicenseSerialNumber(String.valueOf(licenseNumberBinding.etNewSerial.getText()));
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                })
                .setCancelable(false)
                .create();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        licenseNumberBinding = null;
    }
}
