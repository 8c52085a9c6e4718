/*
 * Shows the results of the library integrity check as a decorated RecyclerView list and lets the
 * user start a new check. onCreateView takes the checker from an activity-scoped
 * IntegrityViewModel and builds rows from it. It then hands them to MenuOptionsAdapter, adds
 * rounded and divider decorations for the two kinds of content row, and observes the view model's
 * result. On each SUCCESS result, updateIntegrity rebuilds the date, status and APK-hash rows from
 * the checker and replaces the adapter's list. Tapping the status row calls back into the view
 * model to run the check.
 */
package ru.alrotia.cspNavigationMenu.ui.license.integrity;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import dagger.hilt.android.AndroidEntryPoint;
import ru.alrotia.ACSP.tools.integrity.ACSPIntegrity;
import ru.alrotia.ACSP.tools.store.model.ResultOf;
import ru.alrotia.NGate.tools.log.Logger;
import ru.alrotia.cspNavigationMenu.R;
import ru.alrotia.cspNavigationMenu.adapters.menuOptionsAdapter.MenuOptionsAdapter;
import ru.alrotia.cspNavigationMenu.adapters.menuOptionsAdapter.items.OptionItemRightIcon;
import ru.alrotia.cspNavigationMenu.adapters.menuOptionsAdapter.items.OptionItemTitle;
import ru.alrotia.cspNavigationMenu.adapters.menuOptionsAdapter.items.OptionItemWithoutIcon;
import ru.alrotia.cspNavigationMenu.adapters.menuOptionsAdapter.items.common.MenuOptionItem;
import ru.alrotia.cspNavigationMenu.adapters.menuOptionsAdapter.items.common.MenuOptions;
import ru.alrotia.cspNavigationMenu.databinding.FragmentIntegrityBinding;
import ru.alrotia.cspNavigationMenu.decor.Gap;
import ru.alrotia.cspNavigationMenu.decor.LinearDividerDrawer;
import ru.alrotia.cspNavigationMenu.decor.RoundDecor;
import ru.alrotia.cspNavigationMenu.decor.decorator.Decorator;

/**
 * A simple {@link androidx.fragment.app.Fragment} subclass.
 */
@AndroidEntryPoint
public class IntegrityFragment extends Hilt_IntegrityFragment {

    /**
     * The view binding is valid only between onCreateView and onDestroyView.
     */
    private FragmentIntegrityBinding binding;
    private IntegrityViewModel viewModel;
    private ACSPIntegrity integrityChecker;
    private MenuOptionsAdapter adapter;

    public IntegrityFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentIntegrityBinding.inflate(inflater, container, false);

        final FragmentActivity activity = requireActivity();
        // Scoping to the activity rather than the fragment lets the pager's other pages share this
        // view model and keeps it when the pager recreates the page.
        viewModel = new ViewModelProvider(activity).get(IntegrityViewModel.class);
        integrityChecker = viewModel.getIntegrityChecker();

        // The checker must be assigned first, because getOptionList reads its library entries.
        final List<MenuOptionItem> options = getOptionList();
        adapter = new MenuOptionsAdapter(item -> onClick(activity, item));
        // Items are set before getViewType runs, because that method asks the adapter for view
        // types by index.
        adapter.setItems(options);

        // Title rows are left out of this set, so only content rows get rounded corners and
        // dividers.
        final HashSet<Integer> viewTypes = getViewType(options);

        final Resources resources = activity.getResources();
        final LinearDividerDrawer divider = new LinearDividerDrawer(
                new Gap(
                        activity.getColor(R.color.divider_color),
                        resources.getDimensionPixelSize(R.dimen.divider_height),
                        resources.getDimensionPixelSize(R.dimen.divider_padding),
                        resources.getDimensionPixelSize(R.dimen.divider_padding),
                        1
                ), viewTypes);
        final RoundDecor round = new RoundDecor(resources.getDimension(R.dimen.corner_radius),
                new RoundDecor.RoundPolitic.Group(), viewTypes);

        // Every collected view type gets the rounded background drawn under it and the divider
        // drawn over it, from the same two shared decor objects.
        final Decorator.Builder builder = new Decorator.Builder();
        for (int viewType : viewTypes) {
            builder.underlay(viewType, round);
            builder.overlay(viewType, divider);
        }

        binding.rvIntegrity.setAdapter(adapter);
        binding.rvIntegrity.addItemDecoration(builder.build());

        // Only SUCCESS triggers a refresh, so a WAIT result for an overlapping request changes
        // nothing here; the observer is tied to the view lifecycle so it stops with the view.
        viewModel.getIntegrityResult().observe(getViewLifecycleOwner(), result -> {
            if (result.getStatus() == ResultOf.Status.SUCCESS) {
                updateIntegrity(integrityChecker);
            }
        });

        return binding.getRoot();
    }

    /**
     * Collects the adapter view types used by rows without an icon and rows with a right icon. The
     * loop stops once two are found, because only these two classes are checked. Example: for
     * title, without-icon, right-icon rows, it adds the types at indexes 1 and 2, then breaks.
     */
    private HashSet<Integer> getViewType(List<MenuOptionItem> options) {
        final HashSet<Integer> viewTypes = new HashSet<>();

        for (int i = 0; i < options.size(); ++i) {
            if (options.get(i) instanceof OptionItemWithoutIcon || options.get(i) instanceof OptionItemRightIcon) {
                viewTypes.add(adapter.getItemViewType(i));
            }

            if (viewTypes.size() == 2) break;
        }

        return viewTypes;
    }

    /**
     * Rows in order: a title, the last-check date, the status with an update icon, a title, one
     * row per verified library, a title, and the APK hash row. Values start as the not-set text
     * until updateIntegrity fills them in.
     */
    private List<MenuOptionItem> getOptionList() {
        final List<MenuOptionItem> options = new ArrayList<>();


        options.add(new OptionItemTitle(getString(R.string.IntegrityCheck)));

        options.add(new OptionItemWithoutIcon(
                MenuOptions.NONE,
                getString(R.string.IntegrityCheckDateField),
                getString(R.string.NotSetValue)
        ));

        options.add(new OptionItemRightIcon(
                MenuOptions.CHECK_INTEGRITY,
                getString(R.string.IntegrityCheckStatusField),
                getString(R.string.NotSetValue),
                R.drawable.ic_update
        ));

        Logger.p("Load verifiable items.");

        options.add(new OptionItemTitle(getString(R.string.IntegrityVerifiableLibs)));

        final String digestName = getString(R.string.DigestName);
        final String digestValue = getString(R.string.DigestValue);

        // The map key becomes the row title, and the value is shown after the digest labels as
        // "value (name): digest".
        for (Map.Entry<String, String> entry : integrityChecker.getItemsWithoutFormatting()) {
            options.add(new OptionItemWithoutIcon(MenuOptions.NONE,
                    entry.getKey(),
                    digestValue + " (" + digestName + "): " + entry.getValue()
            ));
        }

        options.add(new OptionItemTitle(getString(R.string.IntegrityHashAPK)));

        options.add(new OptionItemWithoutIcon(
                MenuOptions.NONE,
                getString(R.string.apk_name),
                getString(R.string.NotSetValue)
        ));

        return options;
    }

    /**
     * Only the status row reacts; the check is requested with isAsync set to true.
     */
    private void onClick(FragmentActivity activity, MenuOptionItem item) {
        if (item.getOption() == MenuOptions.CHECK_INTEGRITY) {
            Logger.p("Check CSP integrity (user task).");
            viewModel.checkIntegrity(activity, true);
        }
    }

    /**
     * Reads the checker's last date, status and APK digest and puts them into the three matching
     * rows, using the not-set text when a value is null.
     */
    private void updateIntegrity(ACSPIntegrity integrityChecker) {
        Logger.p("Reset states.");

        String lastCheckDate = integrityChecker.getLastDate();
        if (lastCheckDate == null) {
            lastCheckDate = getResources().getString(R.string.NotSetValue);
        }

        String lastCheckStatus;
        // The status maps 0 to valid and 1 to invalid; any other value, such as a check that never
        // ran, shows as unknown.
        switch (integrityChecker.getLastStatus()) {
            case 0 -> lastCheckStatus = getResources().getString(R.string.IntegrityValid);
            case 1 -> lastCheckStatus = getResources().getString(R.string.IntegrityInvalid);
            default -> lastCheckStatus = getResources().getString(R.string.IntegrityUnknown);
        }

        final String digestName = getString(R.string.DigestName);
        final String digestValue = getString(R.string.DigestValue);
        final String textNotSet = getString(R.string.NotSetValue);

        String textApkHash = integrityChecker.getApkDigestItem(digestName, digestValue);
        if (textApkHash == null) {
            textApkHash = textNotSet;
        }

        // A copy is edited so that setItems receives a new list rather than the adapter's own.
        final List<MenuOptionItem> resultList = new ArrayList<>(adapter.getItems());

        // Rows are found by their title text, so any row whose title equals one of these three
        // labels is replaced, including a library entry with such a name.
        for (int i = 0; i < resultList.size(); ++i) {
            final MenuOptionItem item = resultList.get(i);
            if (item.getTitle().equals(getString(R.string.IntegrityCheckDateField))) {
                resultList.set(i, new OptionItemWithoutIcon(
                        MenuOptions.NONE,
                        getString(R.string.IntegrityCheckDateField),
                        lastCheckDate
                ));
            } else if (item.getTitle().equals(getString(R.string.IntegrityCheckStatusField))) {
                resultList.set(i, new OptionItemRightIcon(
                        MenuOptions.CHECK_INTEGRITY,
                        getString(R.string.IntegrityCheckStatusField),
                        lastCheckStatus,
                        R.drawable.ic_update
                ));
            } else if (item.getTitle().equals(getString(R.string.apk_name))) {
                resultList.set(i, new OptionItemWithoutIcon(
                        MenuOptions.NONE,
                        getString(R.string.apk_name),
                        textApkHash
                ));
            }
        }

        adapter.setItems(resultList);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding is dropped so the fragment does not hold the destroyed view hierarchy while
        // it lives on in the pager.
        binding = null;
    }
}
