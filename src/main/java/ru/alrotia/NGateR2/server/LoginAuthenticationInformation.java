/*
 * Contract for objects carrying a login, password, OTP and OTP PIN, with emptiness checks and
 * clear methods for the three secrets, plus the form field names and text encoding that go with
 * them.
 */
package ru.alrotia.NGateR2.server;

import java.net.URI;

public interface LoginAuthenticationInformation extends AuthenticationType
{
    public final static String DEFAULT_ENCODING = "UTF-8";

    // HTML form fields
    public final static String LOGIN = "username";
    public final static String PASSWORD = "password";
    public final static String OTP = "otp";
    public final static String OTP_PIN = "otppin";

    void setLogin(String newLogin);

    void setPassword(String newPassword);

    void setOtp(String newOtp);

    void setOtpPin(String newOtpPin);

    String getLogin();

    String getPassword();

    String getOtp();

    String getOtpPin();

    boolean ifPasswordEmpty();

    void clearPassword();

    boolean ifOtpEmpty();

    void clearOtp();

    boolean ifOtpPinEmpty();

    void clearOtpPin();

    /**
     * Redeclared from AuthenticationType with the same signature.
     */
    @Override
    RequestData makeSettingsRequest(URI serverUri, String action);
}
