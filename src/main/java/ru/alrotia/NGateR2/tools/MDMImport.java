/*
 * Applies managed configuration that a device management system delivers through Android's
 * RestrictionsManager: VPN server settings, a license serial, an always-on flag, and encoded CRLs
 * and certificates for the store. resolveRestrictions runs all of this once on the given Scheduler
 * and returns the subscription. Each private helper handles one bundle key and logs what it
 * applied. Server settings merge MDM values with the stored server of the same alias, so
 * credentials that MDM does not supply are kept.
 */
package ru.alrotia.NGateR2.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.RestrictionsManager;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.IOException;

import ru.CryptoPro.JCP.tools.Decoder;
import ru.CryptoPro.JCSP.CSPConfigBase;
import ru.alrotia.ACSP.tools.license.ACSPLicense;
import ru.alrotia.ACSP.tools.license.CSPLicenseConstants;
import ru.alrotia.ACSP.tools.store.util.UtilCertStore;
import ru.alrotia.NGate.tools.Constants;
import ru.alrotia.NGate.tools.log.Logger;
import ru.alrotia.NGateR2.domain.repository.ServersRepository;
import ru.alrotia.NGateR2.server.AuthenticationType;
import ru.alrotia.NGateR2.server.BothAuthentication;
import ru.alrotia.NGateR2.server.CertAuthentication;
import ru.alrotia.NGateR2.server.CertAuthenticationData;
import ru.alrotia.NGateR2.server.CertAuthenticationInformation;
import ru.alrotia.NGateR2.server.LoginAuthentication;
import ru.alrotia.NGateR2.server.LoginAuthenticationData;
import ru.alrotia.NGateR2.server.LoginAuthenticationInformation;
import ru.alrotia.NGateR2.server.ServerBase;
import ru.alrotia.NGateR2.server.ServerInformation;

/**
 * Класс для поддержки mdm.
 */
public class MDMImport
        implements Constants, CSPLicenseConstants, ru.alrotia.ACSP.tools.common.Constants
{

    /**
     * The work runs once on the given scheduler and emits nothing to the caller. The returned
     * Disposable is the only handle for cancelling it. Because subscribe() gets no error handler,
     * an exception from the runnable goes to RxJava's global error handler.
     */
    @SuppressLint("CheckResult")
    public static Disposable resolveRestrictions( final Context context, ServersRepository repository, Scheduler s) {
        return Completable.fromRunnable(() -> {
            SharedPreferences prefs = context.getSharedPreferences("NGate",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();

            RestrictionsManager restrictionsManager =
                    (RestrictionsManager) context.getSystemService(Context.RESTRICTIONS_SERVICE);

            Bundle appRestrictions = restrictionsManager.getApplicationRestrictions();
            // No restrictions, or an empty set, means nothing changes: stored servers, license and
            // stores stay as they are.
            if (appRestrictions == null || appRestrictions.isEmpty()) return;

            if (appRestrictions.containsKey("serverAlias")) {
                String serverAlias = appRestrictions.getString("serverAlias");

                // The alias is checked by checkServerAddress. A null result or a missing address
                // is treated as a withdrawn MDM server.
                ServerInformation information =
                        (ServerInformation) ServerBase.checkServerAddress(serverAlias).getData();
                boolean done;
                if (information == null || information.getServerAddress() == null) { //ошибка
                    // An invalid alias removes the MDM-provided servers and resets the license to
                    // its default state.
                    done = removeServersAndLicense(context, repository);
                } else {
                    done = setServerFromBundle(repository, appRestrictions, information);
                }
                // done is false both when storing failed and when the MDM server equals the stored
                // one.
                Logger.d(TAG() + "vpn settings obtained from MDM added: " + done);
            }

            if (appRestrictions.containsKey("ProductID")) {
                Logger.d(TAG() + "serial number obtained from MDM installed: " +
                        setLicenseFromBundle(appRestrictions));
            }

            if (appRestrictions.containsKey("alwaysOn")) {
                // The editor is applied only in this branch; the other keys do not touch these
                // preferences.
                editor.putBoolean("alwaysOn", appRestrictions.getBoolean("alwaysOn", false));
                editor.apply();
            }

            // CRLs, then root certificates, then intermediate certificates are imported, each from
            // an array of bundles. Failures are logged per item and do not stop the runnable.
            if (appRestrictions.containsKey("CRLs")) {
                saveCRLsFromBundle(context, appRestrictions);
            }

            if (appRestrictions.containsKey("RootCerts")) {
                saveRootCertsFromBundle(context, appRestrictions);
            }

            if (appRestrictions.containsKey("IntermediateCerts")) {
                saveIntCertsFromBundle(context, appRestrictions);
            }
        }).subscribeOn(s).subscribe();
    }

    /**
     * Returns only the removal result; the default-license step logs its own failure and does not
     * affect it.
     */
    private static boolean removeServersAndLicense(Context context, ServersRepository serversRepository) {
        boolean res = removeServersFromBundle(serversRepository);
        setDefaultLicense(context);//set default license(expiration)
        Logger.d(TAG() + "set default license (expired).");
        return res;
    }

    private static boolean removeServersFromBundle(ServersRepository repository) {
        return repository.removeServersFromRestrictions();
    }

    /**
     * Missing bundle keys default to an empty login, an empty password and authType 0, which
     * getAuthType maps to certificate authentication.
     */
    private static boolean setServerFromBundle(ServersRepository serversRepository, Bundle bundle, ServerInformation server) {
        int authType;
        String login;
        String passwordLogin;

        //settings vpn from mdm
        server.setActiveServer(true);
        server.setServerInfoFromRestrictions(true);
        server.setAdvancedTimeout(true);

        login = bundle.containsKey("enteredLogin") ?
                bundle.getString("enteredLogin") : "";
        passwordLogin = bundle.containsKey("enteredPasswordLogin") ?
                bundle.getString("enteredPasswordLogin") : "";
        authType = bundle.containsKey("authType") ? bundle.getInt("authType") :
                0;

        // The server stored earlier under the same alias supplies the credentials that the bundle
        // leaves out.
        ServerInformation storedServer = serversRepository.getServer(server.getServerAlias(), true);

        server.setAuthenticationType(getAuthType(storedServer, authType, login, passwordLogin));

        if (storedServer != null) server.setServerId(storedServer.getServerId());

        // Only a changed configuration is written: existing MDM servers are removed first, then
        // the new one is stored and its put result returned. An equal configuration returns false
        // without writing.
        if (!server.equals(storedServer)) {
            removeServersFromBundle(serversRepository);
            return serversRepository.putServer(server);
        } else {
            return false;
        }
    }

    // authType: 0 - certificate, 1 - login, 2 - both
    private static AuthenticationType getAuthType(ServerInformation storedServer, int authType, String login, String passwordLogin) {
        AuthenticationType authentication;
        switch (authType) {
            case AuthenticationType.AUTHENTICATION_CERT:
            default:
                authentication = getCertAuthentication(storedServer);
                break;
            case AuthenticationType.AUTHENTICATION_LOGIN:
                authentication = getLoginAuthentication(storedServer, login, passwordLogin);
                break;
            case AuthenticationType.AUTHENTICATION_BOTH:
                BothAuthentication ba = new BothAuthentication();
                LoginAuthenticationData lad = getLoginAuthentication(storedServer, login, passwordLogin);
                CertAuthenticationData cad = getCertAuthentication(storedServer);

                ba.setLogin(lad.getLogin());
                ba.setPassword(lad.getPassword());
                ba.setKeyStoreType(cad.getKeyStoreType());
                ba.setKeyAlias(cad.getKeyAlias());
                ba.setKeyPassword(cad.getKeyPassword());
                authentication = ba;
        }
        return authentication;
    }

    /**
     * The login always comes from the bundle. An empty or missing MDM password is replaced with
     * the stored one when the stored server used login or both authentication. Example: a stored
     * login server with password p and a bundle without enteredPasswordLogin yields password p.
     */
    private static LoginAuthentication getLoginAuthentication(ServerInformation storedServer, String login, String passwordLogin) {
        LoginAuthentication loginAuthentication = new LoginAuthentication();
        if (storedServer != null) {
            int authType = storedServer.getAuthenticationType().getType();
            if ((passwordLogin == null || passwordLogin.isEmpty())
                    && (authType == AuthenticationType.AUTHENTICATION_BOTH
                    || authType == AuthenticationType.AUTHENTICATION_LOGIN)) {
                LoginAuthenticationInformation lai =
                        (LoginAuthenticationInformation) storedServer.getAuthenticationType();
                passwordLogin = lai.getPassword();
            }
        }
        loginAuthentication.setLogin(login);
        loginAuthentication.setPassword(passwordLogin);
        return loginAuthentication;
    }

    /**
     * Key store type, alias and key password never come from MDM. They are copied from a stored
     * server that uses cert or both authentication, and are empty strings otherwise.
     */
    private static CertAuthentication getCertAuthentication(ServerInformation storedServer) {
        String keyType;
        String keyAlias;
        String keyPassword;
        CertAuthentication certAuthentication = new CertAuthentication();

        if (storedServer != null) {
            int authType = storedServer.getAuthenticationType().getType();
            if (authType == AuthenticationType.AUTHENTICATION_BOTH || authType == AuthenticationType.AUTHENTICATION_CERT) {
                CertAuthenticationInformation cai =
                        (CertAuthenticationInformation) storedServer.getAuthenticationType();
                keyType = cai.getKeyStoreType();
                keyAlias = cai.getKeyAlias();
                keyPassword = cai.getKeyPassword();
            } else {
                keyType = "";
                keyAlias = "";
                keyPassword = "";
            }
        } else {
            keyType = "";
            keyAlias = "";
            keyPassword = "";
        }

        certAuthentication.setKeyStoreType(keyType);
        certAuthentication.setKeyAlias(keyAlias);
        certAuthentication.setKeyPassword(keyPassword);
        return certAuthentication;
    }

    /**
     * Only a zero status from checkAndSave counts as success; the caller uses the result only in
     * its log message.
     */
    private static boolean setLicenseFromBundle(Bundle bundle) {
        ACSPLicense license = (ACSPLicense) CSPConfigBase.getCSPProviderInfo().
                getLicense();
        return license.checkAndSave(bundle.getString("ProductID"), true) == 0;
    }

    /**
     * Failures are logged and swallowed, so the server removal path still returns its result.
     */
    private static void setDefaultLicense(Context context) {
        ACSPLicense license = (ACSPLicense) CSPConfigBase.getCSPProviderInfo().
                getLicense();
        try {
            license.saveDefaultLicense(context);
        } catch (Exception e) {
            Logger.e(TAG() + "Default license is not set.", e);
        }
    }

    /**
     * Each array element is cast to Bundle and read under valueRootCert. Entries without that key
     * are skipped but still count in the logged total; for example, 3 parcels with one missing
     * value and one rejected certificate log 1/3.
     */
    private static void saveRootCertsFromBundle(Context context, Bundle appRestrictions) {
        Parcelable[] parcels = appRestrictions.getParcelableArray("RootCerts");
        String str;

        if (parcels != null) {
            int successEnroll = 0;
            for (Parcelable parcel : parcels) {
                Bundle bundle = (Bundle) parcel;

                str = bundle.getString("valueRootCert");
                if (str != null) {
                    // Decode and store exceptions are caught per entry, so one bad certificate
                    // does not block the rest; only a store result code of 0 counts as saved.
                    try {
                        if (0 ==
                                UtilCertStore.saveRootCert(context, base64Decode(str)).getCode()) {
                            successEnroll++;
                        }
                    } catch (Exception e) {
                        Logger.e(TAG() + "invalid root certificate", e);
                    }
                }
            }
            Logger.d(TAG() + successEnroll + "/" + parcels.length + " " +
                    "root certificates obtained from MDM saved.");
        }
    }

    /**
     * Same flow as for root certificates, with the valueIntermediateCert key and the intermediate
     * store.
     */
    private static void saveIntCertsFromBundle(Context context, Bundle appRestrictions) {
        Parcelable[] parcels = appRestrictions.getParcelableArray("IntermediateCerts");
        String str;

        if (parcels != null) {
            int successEnroll = 0;
            for (Parcelable parcel : parcels) {
                Bundle bundle = (Bundle) parcel;

                str = bundle.getString("valueIntermediateCert");
                if (str != null) {
                    try {
                        if (0 ==
                                UtilCertStore.saveIntermediateCert(context,
                                        base64Decode(str)).getCode()) {
                            successEnroll++;
                        }
                    } catch (Exception e) {
                        Logger.e(TAG() + "invalid intermediate certificate", e);
                    }
                }
            }
            Logger.d(TAG() + successEnroll + "/" + parcels.length + " " +
                    "intermediate certificates obtained from MDM saved.");
        }
    }

    /**
     * Same flow again for CRLs, read under valueCRL.
     */
    private static void saveCRLsFromBundle(Context context, Bundle appRestrictions) {
        Parcelable[] parcels = appRestrictions.getParcelableArray("CRLs");
        String str;

        if (parcels != null) {
            int successEnroll = 0;
            for (Parcelable parcel : parcels) {
                Bundle bundle = (Bundle) parcel;

                str = bundle.getString("valueCRL");
                if (str != null) {
                    try {
                        if (0 == UtilCertStore.saveCRL(context, base64Decode(str)).getCode()) {
                            successEnroll++;
                        }
                    } catch (Exception e) {
                        Logger.e(TAG() + "invalid crl", e);
                    }
                }
            }
            Logger.d(TAG() + successEnroll + "/" + parcels.length + " " +
                    "CRLs obtained from MDM saved.");
        }
    }

    /**
     * Converts the MDM text value to bytes with the CryptoPro Decoder; an IOException reaches the
     * caller's per-entry catch and is logged as an invalid item.
     */
    private static byte[] base64Decode(String value) throws IOException {
        Decoder decoder = new Decoder();
        return decoder.decodeBuffer(value);
    }


    /**
     * Prefix for every log line this class writes.
     */
    protected static String TAG() {
        return "[mdm] :: ";
    }
}
