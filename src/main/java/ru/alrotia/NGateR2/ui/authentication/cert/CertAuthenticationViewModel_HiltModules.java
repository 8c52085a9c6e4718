/*
 * Registers CertAuthenticationViewModel with Hilt in two parts. BindsModule puts it into the
 * ViewModel map of the ViewModel component under its class key. KeyModule adds that class to the
 * key set of the activity-retained component, so the class is known there as an injectable view
 * model. The outer class and both modules have private constructors, so none of them is
 * instantiated.
 */
package ru.alrotia.NGateR2.ui.authentication.cert;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CertAuthenticationViewModel_HiltModules {
    private CertAuthenticationViewModel_HiltModules() {
    }

    @Module
    @InstallIn(ViewModelComponent.class)
    public abstract static class BindsModule {
        private BindsModule() {
        }

        @Binds
        @IntoMap
        @LazyClassKey(CertAuthenticationViewModel.class)
        @HiltViewModelMap
        public abstract ViewModel binds(CertAuthenticationViewModel vm);
    }

    @Module
    @InstallIn(ActivityRetainedComponent.class)
    public static final class KeyModule {
        private KeyModule() {
        }

        @Provides
        @IntoMap
        @LazyClassKey(CertAuthenticationViewModel.class)
        @HiltViewModelMap.KeySet
        public static boolean provide() {
            return true;
        }
    }
}
