/*
 * Extends the parent's addObserver with two TLS controls. The checkbox is the inverse of
 * revocation checking: checked means revocation is off. Toggling it writes both the revocation and
 * the prohibit-disabled-validation setting, and if a write fails the box is reset from the stored
 * value and an error is shown. The radio group swaps the registered "JTLS" security provider
 * between the Java TLS and SSPI implementations, then stores the choice as the default.
 */
package ru.alrotia.NGateR2.ui.settings;

import android.widget.CheckBox;
import android.widget.RadioGroup;

import java.security.Security;

import dagger.hilt.android.AndroidEntryPoint;

import ru.CryptoPro.ssl.Provider;
import ru.CryptoPro.ssl.util.TLSSettings;
import ru.CryptoPro.sspiSSL.SSPISSL;
import ru.alrotia.ACSP.tools.common.AppUtils;
import ru.alrotia.NGateR2.R;

@AndroidEntryPoint
public class SettingsFragment extends Hilt_SettingsFragment {

    @Override
    protected void addObserver() {
        super.addObserver();

        CheckBox validateCRLCheckBox = binding.getRoot().findViewById(R.id.cbEnableCertificateValidation);
        // Inverted on purpose: the box is checked when revocation checking is disabled.
        validateCRLCheckBox.setChecked(!TLSSettings.getDefaultEnableRevocation());
        validateCRLCheckBox.setOnCheckedChangeListener(((buttonView, isChecked) -> {

            // Because of &&, the second setting is not written when the first write fails; either
            // failure resets the box to the stored state.
            if (!(TLSSettings.setDefaultEnableRevocation(!isChecked) && TLSSettings.setTlsProhibitDisabledValidation(!isChecked))) {
                validateCRLCheckBox.setChecked(!TLSSettings.getDefaultEnableRevocation());
                AppUtils.showSnackbarError(activity, binding.getRoot(), R.string.SettingsFileFailed);
            }

        }));

        RadioGroup tlsProviderGroup = binding.getRoot().findViewById(R.id.rgTLSProvider);
        // SpiTls is the fallback passed to the lookup, and any stored type other than JavaTls
        // selects the SSPI button.
        tlsProviderGroup.check(TLSSettings.getDefaultTLSProvider(TLSSettings.TlsProviderType.SpiTls) == TLSSettings.TlsProviderType.JavaTls ? R.id.rbJavaTLS : R.id.rbSspiTLS);
        tlsProviderGroup.setOnCheckedChangeListener(((group, checkedId) -> {
            TLSSettings.TlsProviderType type = checkedId == R.id.rbJavaTLS ? TLSSettings.TlsProviderType.JavaTls : TLSSettings.TlsProviderType.SpiTls;
            // Security.addProvider ignores a provider whose name is already installed, so the old
            // one is removed first for the new choice to take effect.
            Security.removeProvider("JTLS");
            if (type == TLSSettings.TlsProviderType.JavaTls) Security.addProvider(new Provider());
            else Security.addProvider(new SSPISSL());
            // The provider has already been swapped in this process even if saving fails; only the
            // snackbar reports the failed save.
            if (!TLSSettings.setDefaultTLSProvider(type))
                AppUtils.showSnackbarError(activity, binding.getRoot(), R.string.SettingsFileFailed);
        }));

    }
}
