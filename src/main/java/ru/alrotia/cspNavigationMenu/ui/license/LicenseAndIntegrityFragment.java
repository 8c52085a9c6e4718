/*
 * Shows a two-tab license and integrity screen and starts an integrity check through a view model
 * shared with the hosting activity. onCreateView binds the layout, fills the footer link with the
 * current year and wires the pager to the tabs. It then subscribes to the view model and triggers
 * the check only if no result is stored yet. The view model's LiveData drive a progress dialog, a
 * permission-denial step after a successful check, and error snackbars or dialogs. The progress
 * dialog is dismissed again in onDestroy in case it is still open.
 */
package ru.alrotia.cspNavigationMenu.ui.license;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.tabs.TabLayoutMediator;

import java.util.Calendar;

import dagger.hilt.android.AndroidEntryPoint;

import ru.alrotia.ACSP.tools.common.AppUtils;
import ru.alrotia.ACSP.tools.common.CSPTool;
import ru.alrotia.ACSP.tools.common.DialogContent;
import ru.alrotia.ACSP.tools.store.model.ResultOf;
import ru.alrotia.NGate.tools.log.Logger;
import ru.alrotia.cspNavigationMenu.R;
import ru.alrotia.cspNavigationMenu.databinding.FragmentLicenseAndIntegrityBinding;
import ru.alrotia.cspNavigationMenu.ui.license.integrity.IntegrityViewModel;

/**
 * Фрагмент просмотра лицензии и проверки целостности приложения.
 */
@AndroidEntryPoint
public class LicenseAndIntegrityFragment extends Hilt_LicenseAndIntegrityFragment {

    private FragmentLicenseAndIntegrityBinding binding;
    private IntegrityViewModel viewModel;
    private FragmentActivity activity;
    private Dialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentLicenseAndIntegrityBinding.inflate(inflater, container, false);
        activity = requireActivity();
        // Scoped to the activity, so the integrity result survives this fragment's view being
        // recreated; that is what lets the check below run only once.
        viewModel = new ViewModelProvider(activity).get(IntegrityViewModel.class);
        dialog = AppUtils.getProgressDialog(activity);
        // The current year is formatted into the LinkToSite resource, which is then rendered as
        // HTML; LinkMovementMethod makes its links respond to taps.
        String linkSite = String.format(
                getString(R.string.LinkToSite),
                String.valueOf(Calendar.getInstance().get(Calendar.YEAR))
        );
        binding.tvLinkToSite.setMovementMethod(LinkMovementMethod.getInstance());
        binding.tvLinkToSite.setText(Html.fromHtml(linkSite, Html.FROM_HTML_MODE_LEGACY));
        SectionsPagerAdapter sectionsPagerAdapter =
                new SectionsPagerAdapter(getChildFragmentManager(), getLifecycle());
        binding.viewPager.setAdapter(sectionsPagerAdapter);
        // Titles are assigned by page index: 0 is the license tab, 1 the integrity tab, and any
        // other index gets no title.
        new TabLayoutMediator(binding.tabs, binding.viewPager, true, (tab, position) -> {
            switch (position) {
                case 0:
                    tab.setText(R.string.LicenseTab);
                    break;
                case 1:
                    tab.setText(R.string.IntegrityTab);
                    break;
            }
        }).attach();
        addObserver();
        // A stored result means the check already ran, so revisiting the screen reuses it instead
        // of checking again.
        if (viewModel.getIntegrityResult().getValue() == null)
            viewModel.checkIntegrity(activity, false);

        return binding.getRoot();
    }


    /**
     * Подписка на LiveData.
     */
    private void addObserver() {
        viewModel.isShowProgressBar().observe(getViewLifecycleOwner(), isShow -> {
            if (isShow) {
                dialog.show();
            } else {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        viewModel.getIntegrityResult().observe(getViewLifecycleOwner(), result -> {
            // On success with data 1 the CSP directory permissions are denied, and a failure to
            // deny throws a RuntimeException that is not caught here. Any non-success status shows
            // the result's message id in an error snackbar.
            if (result.getStatus() == ResultOf.Status.SUCCESS) {
                if (result.getData() == 1) {
                    Logger.p("Deny permissions.");
                    CSPTool cspTool = new CSPTool(activity);
                    if (!cspTool.getAppInfrastructure().denyPermissions()) {
                        throw new RuntimeException("Couldn't deny " +
                                "permissions to CSP directory.");
                    }
                }
            } else {
                AppUtils.showSnackbarError(activity, binding.getRoot(), result.getMessageID());
            }
        });
        // Null values are skipped, so clearing the LiveData does not reopen the error dialog.
        viewModel.isShowErrorMessageDialog().observe(getViewLifecycleOwner(), value -> {
            if (value != null) {
                AppUtils.errorMessage(getChildFragmentManager(), value);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the binding so the fragment does not hold the destroyed view hierarchy.
        binding = null;
        viewModel.clearLiveData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The progress observer stops with the view lifecycle, so a dialog still open at that
        // point would otherwise stay on screen.
        if (dialog != null) dialog.dismiss();
    }
}
