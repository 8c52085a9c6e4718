/*
 * Screen for changing a key container's password. It takes the selected container from a
 * ContainerActionsViewModel scoped to the containers back-stack entry, checks the three password
 * fields as the user types, and passes the change to its own ContainerPasswordViewModel, whose
 * progress and result LiveData it observes. A WAIT or ERROR result stays on this screen as a
 * snackbar. Any other result goes to the shared view model for display, and this screen pops
 * itself. Each text change enables the Change button only when no field layout shows an error and
 * the new and confirm fields match.
 */
package ru.alrotia.cspNavigationMenu.ui.containers.password;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.textfield.TextInputLayout;

import dagger.hilt.android.AndroidEntryPoint;
import ru.CryptoPro.JCSP.tools.common.window.CSPPin;
import ru.alrotia.ACSP.tools.common.AppUtils;
import ru.alrotia.ACSP.tools.store.items.InnerItem;
import ru.alrotia.ACSP.tools.store.model.ResultOf;
import ru.alrotia.ACSP.tools.store.util.UtilCopyContainer;
import ru.alrotia.cspNavigationMenu.R;
import ru.alrotia.cspNavigationMenu.databinding.FragmentContainerPasswordBinding;
import ru.alrotia.cspNavigationMenu.ui.containers.actions.ContainerActionsViewModel;

/**
 Экран смены пароля на контейнере
 */
@AndroidEntryPoint
public class ContainerPasswordFragment extends Hilt_ContainerPasswordFragment
{
    private FragmentContainerPasswordBinding binding;
    private FragmentActivity activity;
    private NavController navController;
    private ContainerActionsViewModel containerActionsViewModel;
    private ContainerPasswordViewModel viewModel;
    private Dialog dialog;
    /**
     * Starts as true, so an untouched form is not blocked by the match check. It is recomputed
     * only when the new or confirm field changes.
     */
    private boolean passwordMatches = true;
    private String containerAlias, containerType;

    @Override
    public View onCreateView
            (
                    @NonNull LayoutInflater inflater, ViewGroup container,
                    Bundle savedInstanceState
            )
    {
        binding = FragmentContainerPasswordBinding.inflate(inflater, container, false);

        activity = requireActivity();

        viewModel = new ViewModelProvider(this).get(ContainerPasswordViewModel.class);

        navController = NavHostFragment.findNavController(this);

        // Scoping to the containers entry shares one ContainerActionsViewModel instance with that
        // screen, so the selection made there is readable here. The Navigation library throws
        // IllegalArgumentException if that destination is not on the back stack.
        final NavBackStackEntry navBackStackEntry = navController.getBackStackEntry(R.id.containers);

        containerActionsViewModel = new ViewModelProvider(navBackStackEntry).get(ContainerActionsViewModel.class);

        final InnerItem<?, ?> innerItem = containerActionsViewModel.getSelectedContainer().getValue();

        // With no selected container, no text watchers are attached and the button is disabled.
        // That keeps the watcher and click code, which read containerType, from running while it
        // is null.
        if (innerItem != null)
        {
            containerAlias = innerItem.getObjectDescriptor().getObjectAlias();
            containerType = innerItem.getObjectDescriptor().getStoreType();

            // Flags are (isNewPasswordField, isConfirmField). The current-password field sets
            // neither, so only its characters are checked.
            binding.etCurrentKeyPassword.addTextChangedListener(
                    getPinCodeWatcher(
                            binding.tilCurrentKeyPassword, false, false));

            binding.etNewKeyPassword.addTextChangedListener(
                    getPinCodeWatcher(
                            binding.tilNewKeyPassword, true, false));

            binding.etConfirmNewKeyPassword.addTextChangedListener(
                    getPinCodeWatcher(
                            binding.tilConfirmNewKeyPassword, false, true));

            binding.btChangePassword.setOnClickListener(view -> {
                final String newPassword = String.valueOf(binding.etNewKeyPassword.getText());

                // For any store type other than HDIMAGE (compared ignoring case), an empty new
                // password is not submitted. Setting the text instead lets the watcher flag the
                // new field with the must-set-password error.
                if (!containerType.equalsIgnoreCase("HDIMAGE")
                        && newPassword.isEmpty())
                    binding.etNewKeyPassword.setText("");
                else
                    viewModel.changePassword(
                            containerType,
                            containerAlias,
                            String.valueOf(binding.etCurrentKeyPassword.getText()),
                            newPassword
                    );
            });
        }
        else
            binding.btChangePassword.setEnabled(false);

        // Created before addObserver, because the progress observer calls dialog.show() without a
        // null check, and LiveData can deliver a held value as soon as it is observed.
        dialog = AppUtils.getProgressDialog(activity);

        addObserver();

        return binding.getRoot();
    }

    private void addObserver()
    {
        viewModel.isShowProgressBar().observe(getViewLifecycleOwner(),
                isShow ->
                {
                    // Null comes from clearLiveData and is ignored.
                    if (isShow != null)
                    {
                        if (isShow)
                            dialog.show();
                        else if (dialog != null && dialog.isShowing())
                            dialog.dismiss();
                    }
                });
        viewModel.getResult().observe(getViewLifecycleOwner(), result ->
        {
            if (result != null)
            {
                switch (result.getStatus())
                {
                    // WAIT (a change is already running) and ERROR keep the user on this screen. A
                    // message id of -1 skips the snackbar.
                    case WAIT:
                    case ERROR:
                        if (result.getMessageID() != -1)
                            AppUtils.showSnackbarError(
                                    activity, binding.getRoot(), result.getMessageID());
                        return;
                }
                // Any other status, for example SUCCESS, is handed to the shared view model for
                // the containers screen before navigating back.
                containerActionsViewModel.isShowSnackbar().setValue(result);
                navController.popBackStack();
            }
        });
    }

    /**
     * Слушатель введённого текста для проверки корректности введённых данных
     */
    private TextWatcher getPinCodeWatcher
    (
            final TextInputLayout tilPinField,
            final boolean isNewPasswordField,
            final boolean isConfirmField
    )
    {
        return new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                final String textPassword = editable.toString();
                // A result of 0 from isPinCharAppropriate is treated as acceptable characters.
                final boolean isPasswordCorrect
                        = CSPPin.isPinCharAppropriate(textPassword)
                        == 0;

                if (isNewPasswordField || isConfirmField) {
                    // Both fields are re-read whichever one changed, so editing either can clear
                    // or raise a mismatch.
                    passwordMatches = UtilCopyContainer.checkPasswords(
                            String.valueOf(binding.etNewKeyPassword.getText()),
                            String.valueOf(binding.etConfirmNewKeyPassword.getText()));
                }

                if (isNewPasswordField)
                {
                    final boolean isPasswordEmpty =
                            !containerType.equalsIgnoreCase("HDIMAGE")
                                    && textPassword.isEmpty();

                    // Invalid characters take precedence. For example, an empty non-HDIMAGE new
                    // password that passes the character check gets the must-set-password message;
                    // valid non-empty text gets null.
                    tilPinField.setError(isPasswordCorrect && !isPasswordEmpty ? null : !isPasswordCorrect ?
                            getString(R.string.KeyContainersCopyInvalidPassword) :
                            getString(R.string.KeyContainersCopyMustSetPassword));

                    tilPinField.setErrorEnabled(!isPasswordCorrect || isPasswordEmpty);
                }
                else
                {
                    tilPinField.setError(isPasswordCorrect ? null :
                            getString(R.string.KeyContainersCopyInvalidPassword));

                    tilPinField.setErrorEnabled(!isPasswordCorrect);
                }
                // Reads the error state of all three layouts, so an error left on another field
                // keeps the button disabled until that field is edited back to valid.
                binding.btChangePassword.setEnabled(
                        binding.tilCurrentKeyPassword.getError() == null &&
                                binding.tilNewKeyPassword.getError() == null &&
                                binding.tilConfirmNewKeyPassword.getError() == null
                                && passwordMatches
                        );
            }
        };
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        // This view model outlives the view. Clearing stops the last result from being redelivered
        // to a recreated view, which would otherwise pop the screen again at once.
        viewModel.clearLiveData();

        binding = null;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // The dialog is dismissed here, not in onDestroyView, and only if it was created.
        if (dialog != null)
            dialog.dismiss();
    }
}
