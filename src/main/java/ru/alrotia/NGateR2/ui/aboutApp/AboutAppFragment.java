/*
 * Builds the about screen: it inflates the binding, puts the CSP initialisation result from the
 * shared MainViewModel into the hash field, and fills the about text from a formatted HTML
 * resource with tappable links.
 */
package ru.alrotia.NGateR2.ui.aboutApp;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import java.util.Calendar;

import dagger.hilt.android.AndroidEntryPoint;
import ru.alrotia.ACSP.tools.common.AppUtils;
import ru.alrotia.ACSP.tools.store.model.ResultOf;
import ru.alrotia.NGate.tools.log.Logger;
import ru.alrotia.NGateR2.R;
import ru.alrotia.NGateR2.databinding.FragmentAboutAppBinding;
import ru.alrotia.NGateR2.ui.MainViewModel;

@SuppressLint ("NonConstantResourceId")
@AndroidEntryPoint
public class AboutAppFragment extends Hilt_AboutAppFragment<FragmentAboutAppBinding> {

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        binding = FragmentAboutAppBinding.inflate(inflater, container, false);
        // Scoped to the activity, so this is the same MainViewModel instance the activity and its
        // other fragments get.
        final MainViewModel mainViewModel = new ViewModelProvider(currentActivity).get(MainViewModel.class);

        // Bound to the view lifecycle, so the observer stops with the view and gets the latest
        // value again when the view is recreated.
        mainViewModel.getInitCSPResult().observe(getViewLifecycleOwner(), initCSPResultOf -> {
            // Nothing is shown while the result is still waiting or when its error status code is
            // -2.
            if (initCSPResultOf.getStatus() != ResultOf.Status.WAIT && initCSPResultOf.getError().getStatusCode() != -2) {
                if (initCSPResultOf.getData() != null) {
                    binding.tvApkHash.setText(initCSPResultOf.getData());
                } else {
                    Logger.e("Execution failed during calculating hash APK.");
                    binding.tvApkHash.setText(getString(R.string.CannotDisplayDigest));
                }
            }
        });

        // The application version and the current year fill the first and second format arguments
        // of MainAbout.
        final Object[] substitutionElements = new Object[]{AppUtils.getApplicationVersion(currentActivity), String.valueOf(Calendar.getInstance().get(Calendar.YEAR))
        };
        String about = String.format(getString(R.string.MainAbout), substitutionElements);
        // Without this movement method, links produced by Html.fromHtml would display but not
        // respond to taps.
        binding.tvAbout.setMovementMethod(LinkMovementMethod.getInstance());
        binding.tvAbout.setText(Html.fromHtml(about, Html.FROM_HTML_MODE_LEGACY));

        return binding.getRoot();
    }
}
