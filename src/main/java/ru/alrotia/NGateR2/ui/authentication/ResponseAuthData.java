package ru.alrotia.NGateR2.ui.authentication;

import java.io.Serializable;

/**
 * What the user entered in an authentication dialog. Serializable so it can travel in the
 * REQUIRE_AUTHENTICATION broadcast under "responseAuthData". Fields the dialog does not ask for
 * stay null.
 */
public class ResponseAuthData implements Serializable {

    // логин, пароль и одноразовые пароли
    private String login;
    private String password;
    private String otp;
    private String otpPin;

    // тип хранилища, алиас ключа и его пароль
    private String keyStoreType;
    private String keyAlias;
    private String keyPassword;

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public String getOtpPin() {
        return otpPin;
    }

    public void setOtpPin(String otpPin) {
        this.otpPin = otpPin;
    }

    public String getKeyStoreType() {
        return keyStoreType;
    }

    public void setKeyStoreType(String keyStoreType) {
        this.keyStoreType = keyStoreType;
    }

    public String getKeyAlias() {
        return keyAlias;
    }

    public void setKeyAlias(String keyAlias) {
        this.keyAlias = keyAlias;
    }

    public String getKeyPassword() {
        return keyPassword;
    }

    public void setKeyPassword(String keyPassword) {
        this.keyPassword = keyPassword;
    }
}
