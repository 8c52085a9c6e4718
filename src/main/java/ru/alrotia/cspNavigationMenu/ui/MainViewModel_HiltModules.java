/*
 * Dagger modules that let Hilt's ViewModel factory build MainViewModel; the outer class only holds
 * them and cannot be instantiated.
 */
package ru.alrotia.cspNavigationMenu.ui;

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

/**
 * Hilt wiring for MainViewModel. BindsModule adds the model to the ViewModel map, and KeyModule
 * registers its key. Both are keyed by the MainViewModel class.
 */
public final class MainViewModel_HiltModules {
    private MainViewModel_HiltModules() {

    }

    @Module
    @InstallIn(ViewModelComponent.class)
    public static abstract class BindsModule {
        private BindsModule() {

        }

        @Binds
        @IntoMap
        @LazyClassKey(MainViewModel.class)
        @HiltViewModelMap
        public abstract ViewModel binds(MainViewModel vm);
    }

    @Module
    @InstallIn(ActivityRetainedComponent.class)
    public static final class KeyModule {
        private KeyModule() {

        }

        /**
         * The boolean carries no data. Only the presence of this key in the
         * ActivityRetainedComponent key set matters, and it marks MainViewModel as created by
         * Hilt.
         */
        @Provides
        @IntoMap
        @LazyClassKey(MainViewModel.class)
        @HiltViewModelMap.KeySet
        public static boolean provide() {
            return true;
        }
    }
}
