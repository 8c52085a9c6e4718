/*
 * Shows a settings screen where the user picks a CSP logging level and a reader, and writes each
 * choice into the Config held by the activity-scoped MainViewModel through the fragment-scoped
 * SettingsViewModel. onCreateView must run first, because it builds the binding, both view models
 * and the progress dialog that later callbacks use. onViewCreated starts CSP initialization when
 * no result exists yet and registers the observers. The controls are filled and wired only once
 * the init result reports SUCCESS. A failed write restores the stored value and shows an error
 * snackbar, and the fragment arguments can hide either control group.
 */
package ru.alrotia.cspNavigationMenu.ui.settings;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import java.util.Locale;

import dagger.hilt.android.AndroidEntryPoint;
import ru.alrotia.ACSP.tools.common.AppUtils;
import ru.alrotia.ACSP.tools.config.Config;
import ru.alrotia.ACSP.tools.store.model.ResultOf;
import ru.alrotia.cspNavigationMenu.R;
import ru.alrotia.cspNavigationMenu.databinding.FragmentSettingsBinding;
import ru.alrotia.cspNavigationMenu.ui.MainViewModel;
import ru.alrotia.cspNavigationMenu.util.Constants;

@AndroidEntryPoint
public class SettingsFragment extends Hilt_SettingsFragment {
    @SuppressWarnings("unused")
    protected FragmentActivity activity;
    protected FragmentSettingsBinding binding;
    protected SettingsViewModel viewModel;

    protected Dialog dialog;
    protected MainViewModel mainViewModel;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        binding = FragmentSettingsBinding.inflate(inflater, container, false);
        activity = requireActivity();
        viewModel = new ViewModelProvider(this).get(SettingsViewModel.class);
        // Scoped to the activity, so this instance, with its init result and progress flag, is
        // shared with anything else in the same activity that asks for MainViewModel.
        mainViewModel = new ViewModelProvider(activity).get(MainViewModel.class);
        // Created here so that dialog is non-null for the progress observer and for onDestroy.
        dialog = AppUtils.getProgressDialog(activity);
        return binding.getRoot();

    }

    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Initialization starts only while the init result holds no value. If a result is already
        // stored, the observer added below receives it as soon as it is registered and fills the
        // screen without a new init.
        if (mainViewModel.getInitCSPResult().getValue() == null) {
            //Init CSP
            mainViewModel.initCSP(
                    activity,
                    Constants.TAG);
        }

        addObserver();

    }

    protected void addObserver() {
        // Observers use the view lifecycle owner, so they stop when the view is destroyed and a
        // recreated view registers fresh ones. A null flag is ignored, true shows the dialog, and
        // false dismisses it only when it is showing.
        mainViewModel.isShowProgressBar().observe(getViewLifecycleOwner(), isShow -> {
            if (isShow != null) {
                //noinspection ConstantConditions
                if (isShow) {
                    dialog.show();
                } else {
                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();
                }
            }
        });

        mainViewModel.getInitCSPResult().observe(getViewLifecycleOwner(), result -> {
            // Any status other than SUCCESS leaves the controls untouched and without listeners.
            if (result.getStatus() == ResultOf.Status.SUCCESS) {
                Config config = mainViewModel.getConfig();

                boolean isLogLevelVisible = true;
                boolean isCarriersVisible = true;
                //get data from arguments
                Bundle args = getArguments();
                // Missing arguments or missing keys leave both groups visible. For example,
                // arguments holding only carriersIsVisible=false hide the reader group and keep
                // the log level group.
                if (args != null) {
                    isLogLevelVisible = args.getBoolean("logLevelIsVisible", true);
                    isCarriersVisible = args.getBoolean("carriersIsVisible", true);
                }

                binding.groupLogLevel.setVisibility(isLogLevelVisible ? View.VISIBLE : View.GONE);
                // The stored level is checked before the listener is attached, so that initial
                // check does not trigger a write.
                if (isLogLevelVisible) {
                    //update current logging level
                    setCurrentLoggingLevel(viewModel.getCurrentLoggingLevel(config));
                    //set listener
                    binding.rgLogLevel.setOnCheckedChangeListener((radioGroup, checkedId) ->
                    {
                        boolean logLevelChangeIsSuccess;
                        // rbMinLevel writes "Easy" and rbMediumLevel writes "Medium". Every other
                        // id, including rbMaxLevel, writes "Hard".
                        if (checkedId == R.id.rbMinLevel) {
                            logLevelChangeIsSuccess = viewModel.onLogLevelChange(config, "Easy");
                        } else if (checkedId == R.id.rbMediumLevel) {
                            logLevelChangeIsSuccess = viewModel.onLogLevelChange(config, "Medium");
                        } else
                            logLevelChangeIsSuccess = viewModel.onLogLevelChange(config, "Hard");
                        // On failure the radio group is re-checked from Config. That re-check
                        // fires this listener once more with the restored level's id, which writes
                        // that level back.
                        if (!logLevelChangeIsSuccess) {
                            //Not success. Set previous value
                            setCurrentLoggingLevel(viewModel.getCurrentLoggingLevel(config));
                            AppUtils.showSnackbarError(activity, binding.getRoot(), R.string.SettingsFileFailed);
                        }

                    });
                }

                binding.groupCarriers.setVisibility(isCarriersVisible ? View.VISIBLE : View.GONE);
                if (isCarriersVisible) {
                    //update current reader name
                    setReaderName(viewModel.getCurrentReaderName(config));
                    //set listener
                    binding.rgCarriers.setOnCheckedChangeListener((radioGroup, checkedId) ->
                    {
                        boolean readerChangeIsSuccess;
                        // The name written is the label text of the checked button, so it must
                        // match what setReaderName compares against. Any id other than rbRalvitor
                        // writes the rbJacarta label.
                        if (checkedId == R.id.rbRalvitor) {
                            readerChangeIsSuccess = viewModel.onReaderNameChange(config, String.valueOf(binding.rbRalvitor.getText()));
                        } else
                            readerChangeIsSuccess = viewModel.onReaderNameChange(config, String.valueOf(binding.rbJacarta.getText()));
                        if (!readerChangeIsSuccess) {
                            //Not success. Set previous value
                            setReaderName(viewModel.getCurrentReaderName(config));
                            AppUtils.showSnackbarError(activity, binding.getRoot(), R.string.SettingsFileFailed);
                        }

                    });
                }


            }
        });
    }

    private void setCurrentLoggingLevel(String logLevel) {
        if (logLevel != null) {
            // Matching ignores case under Locale.ROOT, so "MEDIUM" becomes "medium" and checks
            // rbMediumLevel. "Hard" or any unknown value checks rbMaxLevel, and null leaves the
            // current selection as it is.
            switch (logLevel.toLowerCase(Locale.ROOT)) {
                case "easy":
                    binding.rbMinLevel.setChecked(true);
                    break;
                case "medium":
                    binding.rbMediumLevel.setChecked(true);
                    break;
                default:
                    binding.rbMaxLevel.setChecked(true);
                    break;
            }
        }
    }

    /**
     * Only "ralvitor", in any case, checks rbRalvitor. Every other non-null name checks rbJacarta.
     */
    private void setReaderName(String readerName) {
        if (readerName != null) {
            if ("ralvitor".equalsIgnoreCase(readerName))
                binding.rbRalvitor.setChecked(true);
            else
                binding.rbJacarta.setChecked(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Calls clearLiveData on the shared MainViewModel each time the view is destroyed. binding
        // is nulled so the destroyed views are not kept, and nothing may use it after this point.
        mainViewModel.clearLiveData();
        binding = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the progress dialog so it does not stay on screen after the fragment is gone.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
