package ru.alrotia.cspNavigationMenu.ui;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

/**
 * Hilt wiring for MainViewModel. BindsModule adds the model to the ViewModel map, and KeyModule
 * registers its key. Both string keys must equal MainViewModel's fully qualified class name.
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
        @StringKey("ru.alrotia.cspNavigationMenu.ui.MainViewModel")
        public abstract ViewModel binds(MainViewModel vm);
    }

    @Module
    @InstallIn(ActivityRetainedComponent.class)
    public static final class KeyModule {
        private KeyModule() {

        }

        @Provides
        @IntoMap
        @StringKey("ru.alrotia.cspNavigationMenu.ui.MainViewModel")
        public static boolean provide() {
            return true;
        }
    }
}
