/*
 * Carries what the server requires from the user: which of login, password, OTP and OTP PIN must
 * be entered, values to prefill, key store parameters and an error flag. It is Serializable so it
 * can travel in a Bundle, and LoginAuthenticationDialog reads it back with getSerializable under
 * requireAuthData.
 */
package ru.alrotia.NGateR2.ui.authentication;

import java.io.Serializable;

public class RequiredAuthData implements Serializable {

    // паметры логина
    private boolean isRequiredLogin = false;
    /**
     * Shown in the login field when login is required; null unless set.
     */
    private String login;

    // параметры пароля
    private boolean isRequiredPassword = false;
    /**
     * When set together with a required password and neither OTP nor OTP PIN, the login dialog
     * leaves the password field empty instead of refilling it.
     */
    private boolean isPasswordRequiredByNewServer = false;
    private String password;
    /**
     * Each requirement flag defaults to false, and a false flag hides its input field in the login
     * dialog and leaves it out of the OK check.
     */
    private boolean isRequiredOTP = false;
    private boolean isRequiredOtpPin = false;

    // параметры, которые требуются от сервера: тип хранилища, алиас сертификата, его пароль
    private String keyAlias;
    private String keyPassword;
    private String keyStoreType;

    // флаг для отображения сообщения об ошибке
    private boolean showErrorMessage = false;

    public void setLogin(String login) {
        this.login = login;
    }

    public String getLogin() {
        return login;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRequiredLogin(boolean requiredLogin) {
        this.isRequiredLogin = requiredLogin;
    }

    public void setRequiredPassword(boolean requiredPassword) {
        this.isRequiredPassword = requiredPassword;
    }

    public void setPasswordRequiredByNewServer(boolean passwordRequiredByNewServer) {
        this.isPasswordRequiredByNewServer = passwordRequiredByNewServer;
    }

    public String getPassword() {
        return password;
    }

    public void setRequiredOTP(boolean requiredOTP) {
        this.isRequiredOTP = requiredOTP;
    }

    public void setRequiredOtpPin(boolean requiredOtpPin) {
        isRequiredOtpPin = requiredOtpPin;
    }

    public void setKeyAlias(String keyAlias) {
        this.keyAlias = keyAlias;
    }

    public void setKeyPassword(String keyPassword) {
        this.keyPassword = keyPassword;
    }

    public void setKeyStoreType(String keyStoreType) {
        this.keyStoreType = keyStoreType;
    }

    public void setShowErrorMessage(boolean showErrorMessage) {
        this.showErrorMessage = showErrorMessage;
    }

    public boolean isRequiredLogin() {
        return isRequiredLogin;
    }

    public boolean isRequiredPassword() {
        return isRequiredPassword;
    }

    public boolean isPasswordRequiredByNewServer() {
        return isPasswordRequiredByNewServer;
    }

    public boolean isRequiredOTP() {
        return isRequiredOTP;
    }

    public boolean isRequiredOtpPin() {
        return isRequiredOtpPin;
    }

    public String getKeyAlias() {
        return keyAlias;
    }

    public String getKeyPassword() {
        return keyPassword;
    }

    public String getKeyStoreType() {
        return keyStoreType;
    }

    public boolean isShowErrorMessage() {
        return showErrorMessage;
    }
}
