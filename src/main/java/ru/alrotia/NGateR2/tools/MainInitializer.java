/*
 * Brings up the app's crypto provider and related services in cumulative stages. A bit mask fixed
 * at construction through four factory methods chooses how many stages run. initInternal runs them
 * in nested order (minimal, base, extended, full), each only after the previous one succeeded,
 * under a lock shared by all instances. The minimal stage hands CSPConfig.init a wrapping
 * callback, which writes provider registry parameters when the configuration is edited and then
 * forwards the event to the caller's callback.
 */
package ru.alrotia.NGateR2.tools;

import android.content.Context;

import ru.CryptoPro.JCSP.CSPConfig;
import ru.CryptoPro.JCSP.CSPConfigOptions;
import ru.CryptoPro.JCSP.ConfigOptions;
import ru.CryptoPro.JCSP.InitCallback;
import ru.CryptoPro.JCSP.InitCallbackImpl;
import ru.CryptoPro.JCSP.JavaConfigLayer;
import ru.CryptoPro.JCSP.MSCAPI.CAPISupport;
import ru.CryptoPro.JCSP.state.EditConfigEvent;
import ru.alrotia.ACSP.tools.store.util.UtilKeyStore;
import ru.alrotia.NGate.tools.Constants;
import ru.alrotia.NGate.tools.GlobalSettingsDispatcher;
import ru.alrotia.NGate.tools.log.Logger;

/**
 * Класс инициализации приложения.
 */
public class MainInitializer implements Constants
{
    /**
     * Static, so initialization from any instance or thread runs one call at a time.
     */
    private static final Object lock = new Object();

    /**
     * Each level includes the bits of the level below: minimal 1, base 3, extended 7, full 15.
     */
    private static final int INIT_MINIMAL = 1;
    private static final int INIT_BASE = INIT_MINIMAL | 1 << 1;
    private static final int INIT_EXTENDED = INIT_BASE | 1 << 2;
    private static final int INIT_FULL = INIT_EXTENDED | 1 << 3;

    /**
     * One of the four level masks, tested bit by bit in initInternal.
     */
    private final int initCompleteness;

    public static MainInitializer minimal() {
        return new MainInitializer(INIT_MINIMAL);
    }

    public static MainInitializer base() {
        return new MainInitializer(INIT_BASE);
    }

    public static MainInitializer extended() {
        return new MainInitializer(INIT_EXTENDED);
    }

    public static MainInitializer full() {
        return new MainInitializer(INIT_FULL);
    }

    private MainInitializer(int initCompleteness) {
        this.initCompleteness = initCompleteness;
    }

    /**
     * Инициализация.
     */
    public int init(Context context) {
        return initInternal(context, null);
    }

    /**
     * Инициализация с callback.
     */
    public int init(Context context, InitCallback callback) {
        return initInternal(context, callback);
    }

    /**
     * Returns 0 when the requested stages complete. It returns the nonzero CSPConfig.init status
     * if provider setup fails, or 6 if key store setup throws, and later stages are skipped after
     * a failure. Example: extended() has mask 7; 7 & 15 is 7, not 15, so the user agent stage does
     * not run.
     */
    private int initInternal(Context context, InitCallback callback) {
        synchronized (lock) {
            int status;

            // MINIMAL INIT
            if ((initCompleteness & INIT_MINIMAL) == INIT_MINIMAL) {
                Logger.d("[init] :: initiating minimal app configuration...");
                GlobalSettingsDispatcher.init(context, "NGate");

                Logger.d("[init] :: APP INFO: " + Utility.getAppInfo(context));

                // The caller's callback, which may be null, reaches CSPConfig only through this
                // wrapper.
                status = CSPConfig.init(context, new NGateInitCallback(callback));
                if (status != 0) {
                    return status;
                }
                Logger.d("[init] :: initiating minimal app configuration completed.");

                // BASE INIT
                if ((initCompleteness & INIT_BASE) == INIT_BASE) {
                    Logger.d("[init] :: initiating base app configuration...");

                    // Java settings and providers are set up only after CSPConfig.init returned 0,
                    // and the TLS provider option is enabled before the providers are registered.
                    JavaConfigLayer.extendedInitJavaSettings();

                    ConfigOptions options = new CSPConfigOptions();
                    options.enableSSPITlsProvider();
                    JavaConfigLayer.baseInitJavaProviders(options);
                    Logger.d("[init] :: initiating base app configuration completed.");

                    // EXTENDED INIT
                    if ((initCompleteness & INIT_EXTENDED) == INIT_EXTENDED) {
                        Logger.d("[init] :: initiating extended app configuration...");

                        try {
                            Logger.d("[init] :: initiating app store...");
                            // A key store failure returns 6 without running the full stage;
                            // leaving the synchronized block releases the lock.
                            UtilKeyStore.initAndCheck(context);
                        } catch (Exception e) {
                            Logger.e("Cert store initiating failed.", e);
                            return 6;
                        }
                        Logger.d("[init] :: initiating extended app configuration completed.");

                        // FULL INIT
                        if ((initCompleteness & INIT_FULL) == INIT_FULL) {
                            Logger.d("[init] :: initiating user agent...");
                            UserAgentInitializer.init(context);
                            Logger.d("[init] :: initiating full service configuration completed.");
                        }
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Wraps the optional caller callback; the other callback methods keep the InitCallbackImpl
     * behavior.
     */
    private static class NGateInitCallback extends InitCallbackImpl
    {
        private final InitCallback externalCallback;

        NGateInitCallback(InitCallback externalCallback) {
            this.externalCallback = externalCallback;
        }

        @Override
        public void onEditConfig(EditConfigEvent event) {
            try {
                //Отключаем расширение SessionTicket в TLS-клиенте.
                int set = CAPISupport.supportRegistryPutLong("\\config\\Parameters\\tls_client_disable_extension_SessionTicket", 1);
                Logger.d("[init] :: parameter tls_client_disable_extension_SessionTicket is set: " + (set == 0));
                set = CAPISupport.supportRegistryPutLong("\\config\\Parameters\\tls_client_support_foreign_cipher_suites", 0);
                Logger.d("[init] :: parameter tls_client_support_foreign_cipher_suites is set: " + (set == 0));
                set = CAPISupport.supportRegistryPutLong("\\config\\Parameters\\ContainerCacheDisable", 1);
                Logger.d("[init] :: parameter ContainerCacheDisable is set: " + (set == 0));
            } finally {
                if (externalCallback != null) externalCallback.onEditConfig(event);
            }
        }
    }
}
