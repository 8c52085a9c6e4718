/*
 * Base holder for a login, password, OTP and OTP PIN with plain getters and setters, emptiness
 * checks that treat null and the empty string alike, and clear methods that set a field to null.
 * Subclasses must supply the settings request.
 */
package ru.alrotia.NGateR2.server;

import java.net.URI;
import java.util.Arrays;

public abstract class LoginAuthenticationData implements LoginAuthenticationInformation
{
    /**
     * All four fields start as null until a setter runs.
     */
    protected String login;
    protected String password;
    protected String otp;
    protected String otpPin;

    @Override
    public void setLogin(String newLogin)
    {
        login = newLogin;
    }

    @Override
    public void setPassword(String newPassword)
    {
        password = newPassword;
    }

    @Override
    public void setOtp(String newOtp)
{
        otp = newOtp;
    }

    @Override
    public void setOtpPin(String newOtpPin)
    {
        otpPin = newOtpPin;
    }

    @Override
    public String getLogin()
    {
        return login;
    }

    @Override
    public String getPassword()
    {
        return password;
    }

    @Override
    public String getOtp()
    {
        return otp;
    }

    @Override
    public String getOtpPin()
    {
        return otpPin;
    }

    /**
     * Hash and equality use only login and password, so objects that differ only in OTP or OTP PIN
     * are equal. Login must be non-null here; password may be null after clearPassword().
     */
    @Override
    public int hashCode()
{
        return Arrays.hashCode(new Object[]
{
            login, password
        });
    }

    @Override
    public boolean equals(Object obj)
{
        if (obj == null)
        {
            return false;
        }

        if (!(obj instanceof LoginAuthenticationInformation))
        {
            return false;
        }

        LoginAuthenticationInformation auth = (LoginAuthenticationInformation)obj;

        // Any implementer of LoginAuthenticationInformation can compare equal, not only this
        // class; login is compared case-sensitively.
        if (!login.equals(auth.getLogin()))
            return false;

        // Null matches only null: a password of "" never equals a null one, even though
        // ifPasswordEmpty() is true for both.
        if (password == null ? auth.getPassword() != null : !password.equals(auth.getPassword()))
            return false;

        return true;
    }

    @Override
    public boolean ifPasswordEmpty()
    {
        return (password == null) || password.isEmpty();
    }

    @Override
    public void clearPassword()
    {
        password = null;
    }

    @Override
    public boolean ifOtpEmpty()
{
        return (otp == null) || otp.isEmpty();
    }

    @Override
    public void clearOtp()
{
        otp = null;
    }

    @Override
    public boolean ifOtpPinEmpty()
{
        return (otpPin == null) || otpPin.isEmpty();
    }

    @Override
    public void clearOtpPin()
{
        otpPin = null;
    }

    /**
     * Every subclass reports the login type unless it overrides this.
     */
    @Override
    public int getType()
{
        // Login authentication type
        return AUTHENTICATION_LOGIN;
    }

    /**
     * Redeclared abstract so each concrete subclass has to provide its own request builder.
     */
    @Override
    public abstract RequestData makeSettingsRequest(URI serverUri, String action);
}
