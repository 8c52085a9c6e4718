/*
 * Login-and-password authentication: supplies its icon and label resources, builds the POST
 * settings request with this object attached as login info, copies its login, password, OTP and
 * OTP PIN into another login-type object, and drops its own secrets when they no longer match a
 * cached copy. Server calls makeSettingsRequest with its https URI and the auth path, and calls
 * clearPasswordsIfSetByUser with the snapshot it cached earlier.
 */
package ru.alrotia.NGateR2.server;

import android.util.Pair;

import java.net.URI;

import ru.alrotia.NGate.tools.log.Logger;
import ru.alrotia.NGateR2.R;
import ru.alrotia.NGateR2.tools.UserAgentInitializer;
import ru.alrotia.NGateR2.tools.Utility;

public class LoginAuthentication extends LoginAuthenticationData
{
    @Override
    public int getIconID()
    {
        return R.drawable.ic_person;
    }

    @Override
    public int getInformationID()
    {
        return R.string.ConnectionLabelByLogin;
    }

    @Override
    public RequestData makeSettingsRequest(
        URI serverUri,
        String action)
{
        Logger.p("LoginAuthentication, makeSettingsRequest()...");

        String host = Utility.combineHostPort(serverUri);

        // The request keeps a reference to this object, not a copy of its fields, so credentials
        // set on it later are what getLoginInfo() returns.
        RequestData request = new RequestData(
            "POST",
            action,
            this);

        request.addHeader(new Pair<String, String>("User-Agent", UserAgentInitializer.getUserAgent()));
        request.addHeader(new Pair<String, String>("Accept", "*/*"));
        request.addHeader(new Pair<String, String>("Host", host));
        // Only headers and the attached login info are stored; RequestData holds no body.
        request.addHeader(new Pair<String, String>("Content-Type", "application/x-www-form-urlencoded"));

        return request;
    }

    @Override
    public void copyTo(AuthenticationType authentication)
    {
        // Targets that are not login-type objects are left untouched and no error is raised.
        if (authentication instanceof LoginAuthenticationInformation)
        {
            LoginAuthenticationInformation specific = (LoginAuthenticationInformation)authentication;

            specific.setLogin(getLogin());
            specific.setPassword(getPassword());
            specific.setOtp(getOtp());
            specific.setOtpPin(getOtpPin());
        }
    }

    @Override
    public void clearPasswordsIfSetByUser(
        AuthenticationType authentication)
{
        if (authentication instanceof LoginAuthenticationInformation)
{
            LoginAuthenticationInformation specific = (LoginAuthenticationInformation)authentication;

            // Each secret here survives only when the cached value is non-empty and this one is
            // empty or equal to it ignoring case. Example: cached "abc" with current "ABC" keeps
            // it, current "xyz" clears it, and an empty cached value clears it whatever the
            // current one is.
            if (specific.ifPasswordEmpty())
                clearPassword();
            else if (!ifPasswordEmpty() &&
                !getPassword().equalsIgnoreCase(specific.getPassword()))
            {
                clearPassword();
            }

            if (specific.ifOtpEmpty())
                clearOtp();
            else if (!ifOtpEmpty() &&
                !getOtp().equalsIgnoreCase(specific.getOtp()))
            {
                clearOtp();
            }

            if (specific.ifOtpPinEmpty())
                clearOtpPin();
            else if (!ifOtpPinEmpty() &&
                !getOtpPin().equalsIgnoreCase(specific.getOtpPin()))
            {
                clearOtpPin();
            }
        }
    }
}
