/*
 * Shows login and password fields for a server whose authentication uses a login, and fills them
 * from the server saved in the parent fragment's VpnConfigurationViewModel. onCreateView inflates
 * the binding and gets the view model from the parent fragment's scope, so both fragments share
 * its state. onViewCreated then subscribes to the saved server and copies the stored credentials
 * into the fields, but only on a fresh creation. getBinding exposes the binding so the entered
 * values can be read from its fields.
 */
package ru.alrotia.NGateR2.ui.vpnConfiguration.authentication.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.AndroidEntryPoint;
import ru.alrotia.NGateR2.R;
import ru.alrotia.NGateR2.databinding.FragmentLoginAuthenticationBinding;
import ru.alrotia.NGateR2.server.AuthenticationType;
import ru.alrotia.NGateR2.server.LoginAuthenticationInformation;
import ru.alrotia.NGateR2.server.ServerInformation;
import ru.alrotia.NGateR2.ui.vpnConfiguration.VpnConfigurationViewModel;

/**
 * Фрагмент для получения от пользователя логина и пароля,
 * если в качестве аутентификации выбран логин/пароль.
 */
@AndroidEntryPoint
public class LoginAuthenticationFragment extends Hilt_LoginAuthenticationFragment
    <FragmentLoginAuthenticationBinding> {

    private VpnConfigurationViewModel vpnConfigurationViewModel;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
    Bundle savedInstanceState) {
        binding = FragmentLoginAuthenticationBinding.inflate(inflater, container, false);
        // The provider is scoped to the parent fragment, not to this one, so it returns the
        // parent's instance; requireParentFragment throws if this fragment is not nested in
        // another fragment.
        vpnConfigurationViewModel = new ViewModelProvider(requireParentFragment()).get
            (VpnConfigurationViewModel.class);

        binding.tilPassword.setHelperText(getString(R.string.ConnectionRequiredPassword));

        // Both fields hide the keyboard through the inherited closeKeyboard when they lose focus.
        binding.etLogin.setOnFocusChangeListener((view, hasFocus) -> {
            if (!hasFocus)
                closeKeyboard(binding.etLogin);
        });
        binding.etPassword.setOnFocusChangeListener((view, hasFocus) -> {
            if (!hasFocus)
                closeKeyboard(binding.etPassword);
        });

        return binding.getRoot();
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        disposables.add(vpnConfigurationViewModel.getSavedServer().subscribe(serverInformation -> {
            // When checkServerInfoFromRestrictions returns true the login field is disabled, but
            // it is still filled below like any other login.
            if (serverInformation.checkServerInfoFromRestrictions())
                binding.etLogin.setEnabled(false);

            // Skipped after recreation, when savedInstanceState is non-null, so text the views
            // restored is not overwritten with the stored credentials.
            if (savedInstanceState == null)
                switch (serverInformation.getAuthenticationType().getType()) {
                    // Типы аутентификации, использующие логин и пароль.
                    case AuthenticationType.AUTHENTICATION_LOGIN:
                    case AuthenticationType.AUTHENTICATION_BOTH:
                        // The cast assumes the LOGIN and BOTH types are backed by
                        // LoginAuthenticationInformation, and would throw ClassCastException
                        // otherwise. Any other type falls out of the switch and leaves the fields
                        // empty.
                        LoginAuthenticationInformation authenticationInformation =
                                (LoginAuthenticationInformation) serverInformation
                                        .getAuthenticationType();
                        binding.etLogin.setText(authenticationInformation.getLogin());
                        binding.etPassword.setText(authenticationInformation.getPassword());
                }
                               }));
    }


    public FragmentLoginAuthenticationBinding getBinding() {
        return binding;
    }
}
