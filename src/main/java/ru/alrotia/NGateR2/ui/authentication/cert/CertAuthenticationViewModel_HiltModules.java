package ru.alrotia.NGateR2.ui.authentication.cert;

import androidx.lifecycle.ViewModel;

public final class CertAuthenticationViewModel_HiltModules {
    /**
     * The private constructors keep these holder classes from being instantiated.
     */
    private CertAuthenticationViewModel_HiltModules() {
    }

    public abstract static class BindsModule {
        private BindsModule() {
        }

        public abstract ViewModel binds(CertAuthenticationViewModel vm);
    }

    public static final class KeyModule {
        private KeyModule() {
        }

        public static boolean provide() {
            return true;
        }
    }
}
