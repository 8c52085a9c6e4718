/*
 * Copies the key container selected on the containers screen to a new alias, store type and
 * password. The selection comes from a ContainerActionsViewModel shared through the containers
 * back-stack entry. The alias and three password fields are checked as the user types, and the
 * copy button is enabled only while all fields are valid and the new passwords match. The copy
 * runs in CopyingContainerViewModel; this fragment observes it to show a progress dialog or an
 * error snackbar, or on success to hand the new container to the shared model and go back.
 */
package ru.alrotia.cspNavigationMenu.ui.containers.copying;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.textfield.TextInputLayout;

import java.util.List;

import dagger.hilt.android.AndroidEntryPoint;
import ru.CryptoPro.JCSP.tools.common.window.CSPPin;
import ru.alrotia.ACSP.tools.common.AppUtils;
import ru.alrotia.ACSP.tools.store.items.InnerItem;
import ru.alrotia.ACSP.tools.store.util.UtilCopyContainer;
import ru.alrotia.ACSP.tools.store.util.UtilKeyStore;
import ru.alrotia.cspNavigationMenu.R;
import ru.alrotia.cspNavigationMenu.databinding.FragmentCopyingContainerBinding;
import ru.alrotia.cspNavigationMenu.ui.containers.actions.ContainerActionsViewModel;

@AndroidEntryPoint
public class CopyingContainerFragment extends Hilt_CopyingContainerFragment {
    private FragmentCopyingContainerBinding binding;
    private CopyingContainerViewModel viewModel;
    private ContainerActionsViewModel containerActionsViewModel;
    private NavController navController;
    private FragmentActivity activity;
    private Dialog dialog;
    private String containerAlias = null;
    private String containerType = null;
    /**
     * Starts true so an untouched form is not blocked; only the new and confirm password watchers
     * recompute it.
     */
    private boolean passwordMatches = true;
    private final static String KEY_STORE_TYPE = "keyStoreType";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentCopyingContainerBinding.inflate(inflater, container, false);

        activity = requireActivity();
        viewModel = new ViewModelProvider(this).get(CopyingContainerViewModel.class);
        navController = NavHostFragment.findNavController(this);
        // Scoping to the containers destination's back-stack entry gives this screen the same
        // instance the containers screen uses; getBackStackEntry throws if that destination is not
        // on the back stack.
        NavBackStackEntry navBackStackEntry = navController.getBackStackEntry(R.id.containers);
        containerActionsViewModel = new ViewModelProvider(navBackStackEntry).get(ContainerActionsViewModel.class);

        // The selection is read once; when it is absent, no watchers or click handler are attached
        // and the button stays disabled.
        InnerItem selectedContainer = containerActionsViewModel.getSelectedContainer().getValue();
        if (selectedContainer != null) {
            containerAlias = selectedContainer.getObjectDescriptor().getObjectAlias();
            containerType = selectedContainer.getObjectDescriptor().getStoreType();
            // A source alias "keys" prefills "keys_copy", which differs from the source and so
            // passes the uniqueness check.
            String containerAliasCopy = containerAlias + "_copy";
            binding.etContainerAlias.setText(containerAliasCopy);
            // Attached after setText, so the prefilled alias fires no callback and is checked only
            // once it is edited.
            binding.etContainerAlias.addTextChangedListener(getAliasWatcher());
            // Only the current-password watcher passes true, so it checks its own characters
            // without recomputing passwordMatches.
            binding.etCurrentKeyPassword.addTextChangedListener(getPinCodeWatcher(
                    binding.tilCurrentKeyPassword, true));
            binding.etNewKeyPassword.addTextChangedListener(getPinCodeWatcher(
                    binding.tilNewKeyPassword, false));
            binding.etConfirmNewKeyPassword.addTextChangedListener(getPinCodeWatcher(
                    binding.tilConfirmNewKeyPassword, false));
            // Values are read at click time: the target store type comes from the dropdown text,
            // and the source type and alias come from the fields captured above.
            binding.btCopyContainer.setOnClickListener(v ->
                    viewModel.copyContainer(
                            containerType,
                            containerAlias,
                            String.valueOf(binding.etCurrentKeyPassword.getText()),
                            String.valueOf(binding.tvStoreType.getText()),
                            String.valueOf(binding.etContainerAlias.getText()),
                            String.valueOf(binding.etNewKeyPassword.getText())));
        } else {
            binding.btCopyContainer.setEnabled(false);
        }

        dialog = AppUtils.getProgressDialog(activity);

        List<String> types = UtilKeyStore.getKeyStoreTypes(activity);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(activity,
                R.layout.auto_complete_text_view_item, types);
        binding.tvStoreType.setAdapter(arrayAdapter);
        // Passing false as the filter argument keeps the dropdown list unfiltered. A fresh start
        // picks the first type, which assumes getKeyStoreTypes returns at least one; a recreation
        // restores the saved choice.
        binding.tvStoreType.setText(
                savedInstanceState == null ? arrayAdapter.getItem(0) : savedInstanceState.getString(KEY_STORE_TYPE),
                false
        );

        addObserver();

        return binding.getRoot();
    }

    private void addObserver() {
        // Null values are skipped because clearLiveData resets the value to null.
        viewModel.isShowProgressBar().observe(getViewLifecycleOwner(), showProgressBar -> {
            if (showProgressBar != null) {
                if (showProgressBar) dialog.show();
                else {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }
        });

        viewModel.getCopiedContainer().observe(getViewLifecycleOwner(), result -> {
            if (result != null) {
                // WAIT, posted when a copy is already running, and ERROR both show a snackbar and
                // keep the screen open.
                switch (result.getStatus()) {
                    case WAIT:
                    case ERROR:
                        // -1 means no string resource, so the error's status message is shown
                        // instead, or nothing if that is absent too.
                        if (result.getMessageID() != -1)
                            AppUtils.showSnackbarError(activity, binding.getRoot(), result.getMessageID());
                        else {
                            if (result.getError() != null && result.getError().getStatusMessage() != null)
                                AppUtils.showSnackbarError(activity, binding.getRoot(), result.getError().getStatusMessage());
                        }
                        break;
                    // Any other status, which the ViewModel sets only on success, gives the result
                    // to the shared model for the containers screen and then leaves this screen.
                    default:
                        if (result.getData() != null) {
                            containerActionsViewModel.
                                    getInstalledContainer().setValue(result);
                        }
                        navController.popBackStack();
                        break;
                }
            }
        });
    }

    /**
     * A non-zero result from CSPPin.isPinCharAppropriate puts an invalid-password error on the
     * given field. For the new and confirm fields, the watcher also recomputes passwordMatches
     * from both texts. The button then follows all four field errors plus passwordMatches, so a
     * mismatch disables it without showing any error text.
     */
    @NonNull
    private TextWatcher getPinCodeWatcher(TextInputLayout tilPinField, boolean isCurrentPasswordField) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean isCurrentPasswordFieldCorrect = true;
                if (CSPPin.isPinCharAppropriate(s.toString()) != 0)
                    isCurrentPasswordFieldCorrect = false;

                // Recomputed from either new field, so the match updates whichever of the two is
                // edited last.
                if (!isCurrentPasswordField)
                    passwordMatches = UtilCopyContainer.checkPasswords(
                            String.valueOf(binding.etNewKeyPassword.getText()),
                            String.valueOf(binding.etConfirmNewKeyPassword.getText()));

                tilPinField.setError(isCurrentPasswordFieldCorrect ?
                        null : getString(R.string.KeyContainersCopyInvalidPassword));
                tilPinField.setErrorEnabled(!isCurrentPasswordFieldCorrect);
                binding.btCopyContainer.setEnabled(binding.tilContainerAlias.getError() == null &&
                        binding.tilCurrentKeyPassword.getError() == null &&
                        binding.tilNewKeyPassword.getError() == null &&
                        binding.tilConfirmNewKeyPassword.getError() == null && passwordMatches);
            }
        };
    }

    /**
     * Rejects, in this order, an empty alias, one equal to the source alias, and one failing the
     * character check, so only the first matching message shows. Typing back the source alias
     * "keys" sets the not-unique error and disables the button.
     */
    @NonNull
    private TextWatcher getAliasWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String err = null;
                // This local shadows the field, hence the qualified outer reference below.
                String containerAlias = s.toString();
                if (containerAlias.isEmpty())
                    err = getString(R.string.KeyContainersCopyEmptyFieldAlias);
                else if (containerAlias.equals(CopyingContainerFragment.this.containerAlias))
                    err = getString(R.string.KeyContainersCopyNotUniqueFieldAlias);
                else if (CSPPin.isPinCharAppropriate(containerAlias) != 0)
                    err = getString(R.string.KeyContainersCopyInvalidAlias);

                // The field and button change only when an error is shown or being set, so valid
                // typing into an already valid field leaves the button as the password watchers
                // left it.
                if (binding.tilContainerAlias.getError() != null || err != null) {
                    binding.tilContainerAlias.setError(err);
                    binding.tilContainerAlias.setErrorEnabled(err != null);
                    binding.btCopyContainer.setEnabled(binding.tilContainerAlias.getError() == null &&
                            binding.tilCurrentKeyPassword.getError() == null &&
                            binding.tilNewKeyPassword.getError() == null &&
                            binding.tilConfirmNewKeyPassword.getError() == null && passwordMatches);
                }
            }
        };
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Saved so onCreateView restores the chosen store type instead of defaulting to the first
        // one.
        outState.putString(KEY_STORE_TYPE, String.valueOf(binding.tvStoreType.getText()));
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // LiveData replays its current value to new observers, so clearing it keeps a recreated
        // view from receiving the last result again; for a success, that would pop the back stack
        // at once.
        viewModel.clearLiveData();
        this.binding = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the progress dialog so it does not outlive the fragment.
        if (dialog != null) dialog.dismiss();
    }
}
