/*
 * Shows the app's stored log text scrolled to its end, and adds an options menu to go back, clear
 * the log or export it. Export asks the system document picker for a destination and writes the
 * log there through GlobalSettingsDispatcher. The outcome is reported with a snackbar, tinted with
 * the theme's error color on failure.
 */
package ru.alrotia.NGateR2.ui.log;

import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.MenuProvider;
import androidx.documentfile.provider.DocumentFile;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.snackbar.Snackbar;

import dagger.hilt.android.AndroidEntryPoint;

import ru.alrotia.NGate.tools.GlobalSettingsDispatcher;
import ru.alrotia.NGate.tools.log.Logger;
import ru.alrotia.NGateR2.R;
import ru.alrotia.NGateR2.databinding.FragmentLogBinding;
import ru.alrotia.NGateR2.ui.base.BaseFragment;

@AndroidEntryPoint
public class LogFragment extends Hilt_LogFragment {

    private NavController navController;
    /**
     * Resolved from the theme in onCreateView and used only to tint the failure snackbar.
     */
    private int colorError;

    /**
     * Registered as a field initializer because activity-result launchers must be registered
     * before the fragment is created. The launcher input is the suggested file name.
     */
    private final ActivityResultLauncher createFile = registerForActivityResult(
            new ActivityResultContracts.CreateDocument("*/*"),
            uri -> {
                // The uri is null when the user cancels the picker, and nothing is shown then.
                if (uri != null) {
                    DocumentFile documentFile = DocumentFile.fromSingleUri(currentActivity, uri);
                    if (documentFile != null && documentFile.exists()) {
                        Snackbar snackbar = Snackbar.make(binding.getRoot(), "", Snackbar.LENGTH_SHORT);
                        String messageFormat;
                        if (GlobalSettingsDispatcher.exportLog(uri, currentActivity.getContentResolver())) {
                            messageFormat = getString(R.string.LogMenuExportLogSuccessful);
                        } else {
                            messageFormat = getString(R.string.LogMenuExportLogFailed);
                            snackbar.setBackgroundTint(colorError);
                        }
                        // Both format strings are filled with the name of the created document.
                        String message = String.format(messageFormat, documentFile.getName());
                        snackbar.setText(message).show();
                    }
                }
            });


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = FragmentLogBinding.inflate(inflater, container, false);

        navController = NavHostFragment.findNavController(this);

        TypedValue typedValue = new TypedValue();
        // With resolveRefs true, a color attribute resolves to its final ARGB value in data.
        currentActivity.getTheme().resolveAttribute(R.attr.colorError, typedValue, true);
        colorError = typedValue.data;

        String logContent = GlobalSettingsDispatcher.getLog();

        binding.tvLog.setText(logContent);
        // Posted so the scroll runs after layout, when the text height is known; scrolling now
        // would not reach the end.
        binding.svLog.post(() -> binding.svLog.fullScroll(View.FOCUS_DOWN));

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Tied to the view lifecycle owner, so the menu is removed when the view is destroyed and
        // not added twice when it is recreated.
        currentActivity.addMenuProvider(new MenuProvider() {
            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
                menuInflater.inflate(R.menu.log_menu, menu);
            }

            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case android.R.id.home:
                        navController.popBackStack();
                        break;

                    case R.id.miLogMenuCleanLog:
                        // Clears the stored log and the shown text together so they stay in step.
                        GlobalSettingsDispatcher.clearLog();
                        binding.tvLog.setText("");
                        break;

                    case R.id.miLogMenuExportLog:
                        String fileName = GlobalSettingsDispatcher.generateLogFileName("NGate");
                        Logger.p("LogActivity :: exporting log to file: " + fileName);
                        // The result, including the actual write, is handled in the createFile
                        // callback.
                        createFile.launch(fileName);
                        break;
                }
                // Every item, including ones not matched above, is reported as handled.
                return true;
            }
        }, getViewLifecycleOwner());
        super.onViewCreated(view, savedInstanceState);
    }
}
