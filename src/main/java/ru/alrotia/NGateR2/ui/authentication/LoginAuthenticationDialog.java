/*
 * Shows the login dialog. The flags in the RequiredAuthData from the dialog bundle decide which of
 * the login, password, OTP and OTP PIN fields appear and which are prefilled. A text watcher
 * enables OK only once each shown field is non-empty. OK sends the typed values as a
 * ResponseAuthData in a REQUIRE_AUTHENTICATION intent through endDialog, and Cancel uses the
 * inherited cancelDialog. The enabled state of OK is saved across recreation and reapplied when
 * the dialog is shown.
 */
package ru.alrotia.NGateR2.ui.authentication;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import ru.alrotia.NGate.tools.Constants;
import ru.alrotia.NGateR2.R;
import ru.alrotia.NGateR2.VpnServiceBase;
import ru.alrotia.NGateR2.databinding.LoginDialogBinding;

public class LoginAuthenticationDialog extends AuthenticationDialog implements Constants {

    // Объект, отвечающий за логин, пароль и требования к данным полям со стороны сервера
    private RequiredAuthData requiredAuthData = new RequiredAuthData();

    //Поля ввода Логина и пароля
    private LoginDialogBinding binding;

    // Хранилище состояния кнопки OK
    private static final String KeyButtonOkIsEnabled = "keyButtonOkIsEnabled";

    /**
     * Assigned only in the show listener, because the dialog's button is only taken once the
     * dialog is shown.
     */
    private Button btOk;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Activity activity = requireActivity();

        // AlertDialog's layout
        binding = LoginDialogBinding.inflate(activity.getLayoutInflater());

        if (bundle != null) {
            requiredAuthData = (RequiredAuthData)bundle.getSerializable("requireAuthData");
        }

        // The error line is shown only when the error flag in the requirement data is set.
        binding.tvErrorMessage.setVisibility(requiredAuthData.isShowErrorMessage() ? View.VISIBLE : View.GONE);

        if (requiredAuthData.isRequiredLogin()) {
            binding.loginAuthLayout.tilLogin.setVisibility(View.VISIBLE);
            binding.loginAuthLayout.etLogin.setText(requiredAuthData.getLogin());
        } else {
            binding.loginAuthLayout.tilLogin.setVisibility(View.GONE);
        }

        if (requiredAuthData.isRequiredPassword()) {
            binding.loginAuthLayout.tilPassword.setVisibility(View.VISIBLE);
            // The previous password is refilled only when OTP or OTP PIN is also required or the
            // new-server flag is off; with only the new-server flag set, the field starts empty.
            if (requiredAuthData.isRequiredOTP() || requiredAuthData.isRequiredOtpPin() || !requiredAuthData.isPasswordRequiredByNewServer()) {
                binding.loginAuthLayout.etPassword.setText(requiredAuthData.getPassword());
            }
        } else {
            binding.loginAuthLayout.tilPassword.setVisibility(View.GONE);
        }

        if (requiredAuthData.isRequiredOTP()) {
            binding.tilOtp.setVisibility(View.VISIBLE);
        } else {
            binding.tilOtp.setVisibility(View.GONE);
        }

        if (requiredAuthData.isRequiredOtpPin()) {
            binding.tilOtpPin.setVisibility(View.VISIBLE);
        } else {
            binding.tilOtpPin.setVisibility(View.GONE);
        }

        // Without a message, tvMessage keeps the visibility the layout gives it.
        if (callerMessage != null && !callerMessage.isEmpty()) {
            binding.loginAuthLayout.tvMessage.setVisibility(View.VISIBLE);
            binding.loginAuthLayout.tvMessage.setText(callerMessage);
        }

        final AlertDialog dialog = new MaterialAlertDialogBuilder(activity, R.style.CryptoPro_MaterialAlertDialog)
                .setTitle(R.string.VPNServiceRequiredAuthenticationTitle)
                .setView(binding.getRoot())
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    // пересылка данных в сервис - ответ о готовности аутентификации
                    final ResponseAuthData responseAuthData = new ResponseAuthData();
                    // Hidden fields are read too, so their current text is sent as well.
                    responseAuthData.setLogin(String.valueOf(binding.loginAuthLayout.etLogin.getText()));
                    responseAuthData.setPassword(String.valueOf(binding.loginAuthLayout.etPassword.getText()));
                    responseAuthData.setOtp(String.valueOf(binding.etOtp.getText()));
                    responseAuthData.setOtpPin(String.valueOf(binding.etOtpPin.getText()));

                    Intent intent = new Intent(VpnServiceBase.REQUIRE_AUTHENTICATION);
                    intent.putExtra("responseAuthData", responseAuthData);
                    endDialog(intent);
                }).setNegativeButton(android.R.string.cancel, (d, w) -> {
                    cancelDialog();
                })
                .create();

        dialog.setOnShowListener(d -> {
            // Задание активности кнопки Ok после восстановления состояния диалоговой панели
            boolean isEnabled = savedInstanceState != null ? savedInstanceState.getBoolean(KeyButtonOkIsEnabled, false) : false;
            btOk = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            btOk.setEnabled(isEnabled);

            // The watchers are attached after prefilling, so prefilled text alone never enables
            // OK; the first edit to any of the four fields re-evaluates it.
            final TextWatcher textWatcher = getTextWatcher();

            binding.loginAuthLayout.etLogin.addTextChangedListener(textWatcher);
            binding.loginAuthLayout.etPassword.addTextChangedListener(textWatcher);
            binding.etOtp.addTextChangedListener(textWatcher);
            binding.etOtpPin.addTextChangedListener(textWatcher);
        });

        return dialog;
    }

    // Запоминание состояния кнопки Ok
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Saves the OK state under KeyButtonOkIsEnabled so the show listener can restore it.
        outState.putBoolean(KeyButtonOkIsEnabled, btOk.isEnabled());
        super.onSaveInstanceState(outState);
    }

    // Установка наблюдателя изменений текста для доступности кнопки Ok
    private TextWatcher getTextWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // OK is enabled only when every required field is non-empty; for example, with
                // login and password required and OTP not, a one-character login and a non-empty
                // password enable it, and the OTP field is ignored.
                btOk.setEnabled((!requiredAuthData.isRequiredLogin() || String.valueOf(binding.loginAuthLayout.etLogin.getText()).length() > 0) &&
                                (!requiredAuthData.isRequiredPassword() || String.valueOf(binding.loginAuthLayout.etPassword.getText()).length() > 0) &&
                                (!requiredAuthData.isRequiredOTP() || String.valueOf(binding.etOtp.getText()).length() > 0) &&
                                (!requiredAuthData.isRequiredOtpPin() || String.valueOf(binding.etOtpPin.getText()).length() > 0)
                );
            }
        };
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view binding so the fragment no longer holds the destroyed views.
        binding = null;
    }
}
