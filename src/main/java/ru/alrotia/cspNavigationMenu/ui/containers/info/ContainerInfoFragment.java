/*
 * Shows the details of the key container chosen on the containers screen. The selection is read
 * from a ViewModel shared through that screen's back stack entry; it fills the header at once and
 * asks ContainerInfoViewModel to load the key details in the background. Three LiveData streams
 * from that ViewModel drive the progress dialog, the snackbars and the RecyclerView rows. The rows
 * are drawn with a RoundDecor underlay and a LinearDividerDrawer overlay. The load starts only
 * while the ViewModel holds no list, so a recreated view reuses the rows already loaded.
 */
package ru.alrotia.cspNavigationMenu.ui.containers.info;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.fragment.NavHostFragment;

import java.util.ArrayList;
import java.util.List;

import dagger.hilt.android.AndroidEntryPoint;

import ru.alrotia.ACSP.tools.common.AppUtils;
import ru.alrotia.ACSP.tools.store.items.InnerItem;
import ru.alrotia.ACSP.tools.store.model.ObjectDescriptor;
import ru.alrotia.cspNavigationMenu.R;
import ru.alrotia.cspNavigationMenu.adapters.menuOptionsAdapter.MenuOptionsAdapter;
import ru.alrotia.cspNavigationMenu.adapters.menuOptionsAdapter.items.OptionItemWithoutIcon;
import ru.alrotia.cspNavigationMenu.adapters.menuOptionsAdapter.items.common.MenuOptionItem;
import ru.alrotia.cspNavigationMenu.adapters.menuOptionsAdapter.items.common.MenuOptions;
import ru.alrotia.cspNavigationMenu.databinding.FragmentContainerInfoBinding;
import ru.alrotia.cspNavigationMenu.decor.Gap;
import ru.alrotia.cspNavigationMenu.decor.LinearDividerDrawer;
import ru.alrotia.cspNavigationMenu.decor.RoundDecor;
import ru.alrotia.cspNavigationMenu.decor.decorator.Decorator;
import ru.alrotia.cspNavigationMenu.decor.decorator.MasterDecorator;
import ru.alrotia.cspNavigationMenu.ui.containers.actions.ContainerActionsViewModel;

@AndroidEntryPoint
public class ContainerInfoFragment extends Hilt_ContainerInfoFragment {

    /**
     * Valid only from onCreateView until onDestroyView, which sets it to null; observers use it,
     * and they are bound to the view lifecycle, so they stop before it is cleared.
     */
    private FragmentContainerInfoBinding binding;
    private FragmentActivity activity;
    private ContainerInfoViewModel viewModel;
    /**
     * Rebuilt on every onCreateView and dismissed in onDestroy; the progress observer shows and
     * hides this one instance.
     */
    private Dialog dialog;
    private MenuOptionsAdapter adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentContainerInfoBinding.inflate(inflater, container, false);
        activity = requireActivity();

        // Scoped to this fragment rather than its view, so the loaded list and the running load
        // outlive view recreation.
        viewModel = new ViewModelProvider(this).get(ContainerInfoViewModel.class);

        // Получаем выбранный контейнер из ViewModel экрана списка контейнеров
        NavBackStackEntry navBackStackEntry = NavHostFragment.findNavController(this).getBackStackEntry(R.id.containers);
        // getBackStackEntry throws IllegalArgumentException when R.id.containers is not on the
        // back stack, so this screen must be reached from the containers screen.
        ContainerActionsViewModel sharedViewModel = new ViewModelProvider(navBackStackEntry).get(ContainerActionsViewModel.class);
        InnerItem selectedContainer = sharedViewModel.getSelectedContainer().getValue();
        // With no selection the header stays empty and no load is started.
        if (selectedContainer != null) {
            ObjectDescriptor objectDescriptor = selectedContainer.getObjectDescriptor();
            String storeType = objectDescriptor.getStoreType();
            String containerAlias = objectDescriptor.getObjectAlias();

            binding.tvTitle.setText(containerAlias);
            binding.tvSubTitle.setText(storeType);
            binding.imageId.setImageResource(objectDescriptor.getStoreIcon());

            // A null value means no load has finished for this ViewModel yet. After a finished
            // load even an empty list is non-null, so a recreated view never reloads. If a load is
            // still running, the ViewModel answers with a WAIT snackbar instead of starting a
            // second one.
            if (viewModel.getKeyInfo().getValue() == null) {
                viewModel.obtainContainerInfo(activity, storeType, containerAlias);
            }
        }

        // Created before the observers are registered, because the show branch calls dialog.show()
        // without a null check.
        dialog = AppUtils.getProgressDialog(activity);

        List<MenuOptionItem> items = new ArrayList<>();

        // Gives the adapter an item at position 0, which getItemViewType(0) below reads to get the
        // view type that the decorations are keyed on; the real rows replace it when they arrive.
        items.add(new OptionItemWithoutIcon(MenuOptions.NONE, "", ""));

        adapter = new MenuOptionsAdapter(null);
        adapter.setItems(items);

        Resources resources = activity.getResources();
        Gap gap = new Gap(activity.getColor(R.color.divider_color),
                resources.getDimensionPixelSize(R.dimen.divider_height),
                resources.getDimensionPixelSize(R.dimen.divider_padding),
                resources.getDimensionPixelSize(R.dimen.divider_padding),
                1);
        LinearDividerDrawer linearDrawer = new LinearDividerDrawer(gap);

        RoundDecor.RoundPolitic roundPolitic = new RoundDecor.RoundPolitic.Group();
        float cornerRadius = resources.getDimension(R.dimen.corner_radius);
        RoundDecor roundDecor = new RoundDecor(cornerRadius, roundPolitic);

        int headerId = adapter.getItemViewType(0);
        // Rounded backgrounds are drawn under, and dividers over, items of the header view type
        // only.
        MasterDecorator decorWithLayout = new Decorator.Builder()
                .underlay(headerId, roundDecor)
                .overlay(headerId, linearDrawer)
                .build();

        binding.rvKeyInfo.setAdapter(adapter);
        binding.rvKeyInfo.addItemDecoration(decorWithLayout);

        // Runs last so that the dialog, the adapter and the binding all exist before any observer
        // can fire.
        addObserver();

        return binding.getRoot();
    }

    private void addObserver() {
        // A null value comes from clearLiveData and is ignored, so a recreated view does not
        // replay an old progress state.
        viewModel.isShowProgressBar().observe(getViewLifecycleOwner(), show -> {
            if (show != null) {
                if (show) {
                    dialog.show();
                } else {
                    if (dialog != null) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }
            }
        });

        viewModel.isShowSnackbar().observe(getViewLifecycleOwner(), result -> {
            if (result != null) {
                int messageID = result.getMessageID();
                // WAIT and ERROR both use the error snackbar; any other status, such as SUCCESS,
                // shows a plain snackbar only if a message resource is set.
                switch (result.getStatus()) {
                    case WAIT:
                    case ERROR:
                        // -1 means there is no string resource, so the text falls back to
                        // result.getData(), and nothing is shown when that is null too.
                        if (messageID != -1) {
                            AppUtils.showSnackbarError(activity, binding.getRoot(), messageID);
                        } else {
                            if (result.getData() != null)
                                AppUtils.showSnackbarError(activity, binding.getRoot(), result.getData());
                        }
                        break;
                    default:
                        // A successful load posts messageId -1, so success shows no snackbar.
                        if (messageID != -1) {
                            AppUtils.showSnackbar(binding.getRoot(), messageID);
                        }
                        break;
                }
            }
        });

        viewModel.getKeyInfo().observe(getViewLifecycleOwner(), list -> {
            // An empty list, such as after a failed load, leaves the placeholder rows and the
            // list's visibility as they were.
            if (list != null && !list.isEmpty()) {
                adapter.setItems(list);
                binding.rvKeyInfo.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears only the progress and snackbar values, so that they are not replayed to the next
        // view's observers; the key list is kept, and the next view shows it again.
        viewModel.clearLiveData();
        binding = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Covers a dialog that is still showing when the fragment itself is destroyed, for example
        // while a load is running.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
