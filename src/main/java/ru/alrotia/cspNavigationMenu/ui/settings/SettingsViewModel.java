/*
 * Thin null-checking layer between the settings screen and Config. The getters return null when no
 * Config is given, which the fragment's setters treat as leaving the selection unchanged. The
 * change methods return false in that case, which the fragment handles like a failed write, and
 * otherwise pass on Config's own result.
 */
package ru.alrotia.cspNavigationMenu.ui.settings;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;

import javax.inject.Inject;

import dagger.hilt.android.lifecycle.HiltViewModel;

import ru.alrotia.ACSP.tools.config.Config;

@HiltViewModel
public class SettingsViewModel extends ViewModel {

    @Inject
    public SettingsViewModel() {
    }

    @Nullable
    public String getCurrentLoggingLevel(Config config) {
        if (config != null)
            return config.getCurrentLoggingLevel();
        return null;
    }

    @Nullable
    public String getCurrentReaderName(Config config) {
        if (config != null)
            return config.getCurrentReaderName();
        return null;
    }

    public boolean onLogLevelChange(Config config, String logLevel) {
        if (config != null) {
            return config.setLoggingLevel(logLevel);
        }
        return false;
    }

    public boolean onReaderNameChange(Config config, String readerName) {
        if (config != null) {
            return config.setReaderName(readerName);
        }
        return false;
    }

}
