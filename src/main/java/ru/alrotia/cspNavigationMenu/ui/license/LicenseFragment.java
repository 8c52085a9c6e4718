/*
 * Lists application and license information in a decorated RecyclerView and lets the user enter a
 * new license serial number. After the view is created it asks the activity-wide MainViewModel to
 * initialise the CSP if that has not happened yet. Once initialisation succeeds it reads the
 * provider license, builds the rows, adapter and decorations, and applies a serial number passed
 * in the arguments. A number entered in LicenseDialogFragment arrives through the fragment-scoped
 * LicenseViewModel, and setLicense saves it and replaces the serial and expiry rows in place.
 * appLicense and adapter exist only after successful initialisation, and the row builders and
 * setLicense rely on them.
 */
package ru.alrotia.cspNavigationMenu.ui.license;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import dagger.hilt.android.AndroidEntryPoint;

import ru.CryptoPro.JCSP.CSPConfigBase;
import ru.alrotia.ACSP.tools.common.AppUtils;
import ru.alrotia.ACSP.tools.common.IResult;
import ru.alrotia.ACSP.tools.license.ACSPLicense;
import ru.alrotia.ACSP.tools.license.util.UtilLicense;
import ru.alrotia.ACSP.tools.store.model.ResultOf;
import ru.alrotia.NGate.tools.log.Logger;
import ru.alrotia.cspNavigationMenu.R;
import ru.alrotia.cspNavigationMenu.adapters.menuOptionsAdapter.MenuOptionsAdapter;
import ru.alrotia.cspNavigationMenu.adapters.menuOptionsAdapter.items.OptionItemRightIcon;
import ru.alrotia.cspNavigationMenu.adapters.menuOptionsAdapter.items.OptionItemTitle;
import ru.alrotia.cspNavigationMenu.adapters.menuOptionsAdapter.items.OptionItemWithoutIcon;
import ru.alrotia.cspNavigationMenu.adapters.menuOptionsAdapter.items.common.MenuOptionItem;
import ru.alrotia.cspNavigationMenu.adapters.menuOptionsAdapter.items.common.MenuOptions;
import ru.alrotia.cspNavigationMenu.databinding.FragmentLicenseBinding;
import ru.alrotia.cspNavigationMenu.decor.Gap;
import ru.alrotia.cspNavigationMenu.decor.LinearDividerDrawer;
import ru.alrotia.cspNavigationMenu.decor.RoundDecor;
import ru.alrotia.cspNavigationMenu.decor.decorator.Decorator;
import ru.alrotia.cspNavigationMenu.ui.MainViewModel;

@AndroidEntryPoint
public class LicenseFragment extends Hilt_LicenseFragment {

    private FragmentLicenseBinding binding;
    private MenuOptionsAdapter adapter;
    private FragmentActivity activity;
    private MainViewModel mainViewModel;
    private LicenseViewModel viewModel;
    private Dialog dialog;
    /**
     * Provider license read after successful CSP initialisation; it is null until then, and every
     * row builder dereferences it.
     */
    private ACSPLicense appLicense = null;
    /**
     * Serial number passed through the arguments; empty means there is none to apply.
     */
    private String serialNumber = "";
    /**
     * Whether the information section with the app version row precedes the license rows; true
     * unless the arguments say otherwise.
     */
    private boolean productVersionIsVisible = true;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentLicenseBinding.inflate(inflater, container, false);
        activity = requireActivity();
        mainViewModel = new ViewModelProvider(activity).get(MainViewModel.class);
        // Scoped to this fragment so LicenseDialogFragment, shown as a child, reaches the same
        // instance through requireParentFragment().
        viewModel = new ViewModelProvider(this).get(LicenseViewModel.class);
        dialog = AppUtils.getProgressDialog(activity);
        Bundle args = getArguments();
        if (args != null) {
            // Read straight from the bundle with a default of true, whereas
            // LicenseFragmentArgs.fromBundle falls back to false for a missing key.
            productVersionIsVisible =  args.getBoolean("productVersionIsVisible", true);
            serialNumber = args.getString("serialNumber", "");
            // Removing the key consumes the serial number, so when the view is recreated from the
            // same arguments it is not saved a second time.
            args.remove("serialNumber");
        }
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The activity-scoped result persists across views, so initialisation starts only when
        // none is stored yet.
        if (mainViewModel.getInitCSPResult().getValue() == null)
            mainViewModel.initCSP(activity, "CSPNavigationMenu");

        addObserver();
    }


    /**
     * Подписка на LiveData.
     */
    private void addObserver(){
        mainViewModel.isShowProgressBar().observe(getViewLifecycleOwner(), isShow -> {
                    // Null values are ignored, so a cleared LiveData neither shows nor hides the
                    // dialog.
                    if(isShow != null) {
                        if (isShow) {
                            dialog.show();
                        } else {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    }
                });

        mainViewModel.getInitCSPResult().observe(getViewLifecycleOwner(), result -> {
            if (result.getStatus() == ResultOf.Status.SUCCESS) {
                // The license object is taken from the CSP provider info, and checkAndSave is
                // called on it before any row reads its days or type.
                appLicense = (ACSPLicense) CSPConfigBase.getCSPProviderInfo().getLicense();
                appLicense.checkAndSave();
                List<MenuOptionItem> itemList = getOptionList();
                // A tap on the row whose option is SET_SERIAL_NUMBER opens the entry dialog in the
                // child fragment manager, so the dialog shares this fragment's LicenseViewModel.
                adapter = new MenuOptionsAdapter(item -> {
                    // Отображаем всплывающее лицензионное окно.
                    if(item.getOption() == MenuOptions.SET_SERIAL_NUMBER){
                        LicenseDialogFragment licenseDialogFragment =
                                new LicenseDialogFragment();
                        licenseDialogFragment.show(getChildFragmentManager(), "dialog");
                    }
                });
                adapter.setItems(itemList);
                // Must follow setItems, because getViewType asks the adapter for the view type at
                // each index.
                HashSet<Integer> viewTypes = getViewType(itemList);
                Resources resources = activity.getResources();
                // Both decorations are registered only for the collected view types, so title rows
                // get neither dividers nor rounded backgrounds.
                LinearDividerDrawer dividerDrawer = new LinearDividerDrawer(
                        new Gap(
                                activity.getColor(R.color.divider_color),
                                resources.getDimensionPixelSize(R.dimen.divider_height),
                                resources.getDimensionPixelSize(R.dimen.divider_padding),
                                resources.getDimensionPixelSize(R.dimen.divider_padding),
                                1
                        ), viewTypes);
                RoundDecor roundDecor = new RoundDecor(
                        resources.getDimension(R.dimen.corner_radius),
                        new RoundDecor.RoundPolitic.Group(),
                        viewTypes
                );
                Decorator.Builder builder = new Decorator.Builder();
                for (Integer viewType : viewTypes) {
                    builder.underlay(viewType, roundDecor);
                    builder.overlay(viewType, dividerDrawer);
                }
                binding.rvLicense.setAdapter(adapter);
                binding.rvLicense.addItemDecoration(builder.build());
                // The argument serial number is applied only here, after the adapter exists, since
                // setLicense edits the adapter's items.
                if(!serialNumber.isEmpty()){
                    setLicense(serialNumber);
                }
            }
        });

        // The lambda parameter shadows the field and holds the value posted by the dialog; null,
        // which clearLiveData leaves behind, is skipped.
        viewModel.getLicenseSerialNumber().observe(getViewLifecycleOwner(), serialNumber -> {
            if(serialNumber != null){
                setLicense(serialNumber);
            }
        });

    }

    /**
     * Установка лицензионного номера.
     * @param serialNumber лицензионный номер.
     */
    private void setLicense(String serialNumber){
        // A result code of 0 counts as success; any other code shows the result message as an
        // error, and exceptions from saving or refreshing are logged and shown the same way.
        try {
            IResult result = UtilLicense.save(activity, serialNumber);
            if(result.getCode() == 0){
                // Works on a copy of the adapter's rows and replaces the expiry and serial rows by
                // matching their titles against the same string resources used to build them, so
                // other rows keep their place. Example with the version section visible: rows 3
                // and 4 are rebuilt, rows 0 to 2 are kept.
                List<MenuOptionItem> list = new ArrayList<>(adapter.getItems());
                for(int i = 0; i < list.size(); i++){
                    // Обновляем срок действия лицензии и лицензионный номер.
                    MenuOptionItem item = list.get(i);
                    if(item.getTitle().equals(getString(R.string.LicenseExpiredThroughDaysField))){
                        list.set(i, getExpiredThroughDaysItem());
                    }else if(item.getTitle().equals(getString(R.string.LicenseSerialNumberField))){
                        list.set(i, getSerialNumberItem());
                    }
                }
                adapter.setItems(list);
                AppUtils.showSnackbar(binding.getRoot(), result.getMessage());
            }else{
                AppUtils.showSnackbarError(activity, binding.getRoot(), result.getMessage());
            }
        }catch (Exception e){
            Logger.e(e.getMessage(), e);
            AppUtils.showSnackbarError(activity, binding.getRoot(), e.getMessage());
        }
    }

    /**
     * Получить все ViewType которые могут встречаться в списке.
     *
     * @param itemList Список.
     * @return Набор.
     */
    private HashSet<Integer> getViewType(List<MenuOptionItem> itemList) {
        // Collects view types only for OptionItemWithoutIcon and OptionItemRightIcon rows and
        // stops after two distinct types. Example: with the version section visible, if the row at
        // index 1 and the row at index 3 report different types, the loop ends at index 3; title
        // rows never contribute.
        HashSet<Integer> viewTypes = new HashSet<>();
        for (int i = 0; i < itemList.size(); i++) {
            MenuOptionItem item = itemList.get(i);
            if (item instanceof OptionItemWithoutIcon || item instanceof OptionItemRightIcon) {
                viewTypes.add(adapter.getItemViewType(i));
            }
            if (viewTypes.size() == 2) {
                break;
            }
        }
        return viewTypes;
    }

    /**
     * Builds an optional information section of a title and version row, then the license title
     * with the serial and expiry rows: five rows when productVersionIsVisible is true, three
     * otherwise.
     */
    private List<MenuOptionItem> getOptionList() {
        List<MenuOptionItem> options = new ArrayList<>();

        if (productVersionIsVisible) {
            options.add(new OptionItemTitle(getString(R.string.InformationCaptionField)));
            options.add(new OptionItemWithoutIcon(
                    MenuOptions.NONE, getString(R.string.InformationAppVersionField),
                    AppUtils.getApplicationVersion(activity))
            );
        }

        Logger.p("Set license values.");
        options.add(new OptionItemTitle(getString(R.string.LicenseTab)));
        options.addAll(getLicenseField());

        return options;
    }

    private List<MenuOptionItem> getLicenseField(){
        List<MenuOptionItem> options = new ArrayList<>();
        options.add(getSerialNumberItem());
        options.add(getExpiredThroughDaysItem());
        return options;
    }

    /**
     * Лицензионный номер.
     * @return MenuOptionItem
     */
    private OptionItemRightIcon getSerialNumberItem(){
        Logger.p("Set license values.");
        // Shows the masked serial number with an edit icon; its SET_SERIAL_NUMBER option is what
        // the adapter click handler looks for.
        return new OptionItemRightIcon(
            MenuOptions.SET_SERIAL_NUMBER, getString(R.string.LicenseSerialNumberField),
            appLicense.getMaskedSerialNumber(), R.drawable.ic_create
        );
    }

    /**
     * Срок действия лицензии.
     * @return MenuOptionItem
     */
    private OptionItemWithoutIcon getExpiredThroughDaysItem(){
        // checkAndSave is called again here, and when it returns 1 the value stays empty.
        // Otherwise license type 2 shows the LicenseType text, -1 the expired text, and any other
        // type the day count; for example type 0 with 30 days shows "30".
        int daysValue = appLicense.getExpiredThroughDays();
        String statusLicense = "";
        if (appLicense.checkAndSave() != 1) {
            if (appLicense.getLicenseType() == 2) {
                statusLicense = getResources().getString(R.string.LicenseType);
            } else if (appLicense.getLicenseType() == -1) {
                statusLicense = getResources().getString(R.string.LicenseStatusExpired);
            } else {
                statusLicense = String.valueOf(daysValue);
            }
        }
        return new OptionItemWithoutIcon(
                MenuOptions.NONE,
                getString(R.string.LicenseExpiredThroughDaysField),
                statusLicense
        );
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The progress observer stops with the view lifecycle, so an open dialog is dismissed
        // here.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        mainViewModel.clearLiveData();
        // Clearing the serial number to null stops the next view's observer from receiving the
        // last value again and saving it twice.
        viewModel.clearLiveData();
        binding = null;
    }
}
