package ru.alrotia.cspNavigationMenu.ui.settings;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Registers SettingsViewModel with Hilt's ViewModel factory under its class.
 */
@OriginatingElement(
    topLevelClass = SettingsViewModel.class
)
public final class SettingsViewModel_HiltModules {
  private SettingsViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  @OriginatingElement(
      topLevelClass = SettingsViewModel.class
  )
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The class key is the lookup key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(SettingsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(SettingsViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  @OriginatingElement(
      topLevelClass = SettingsViewModel.class
  )
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Adds a marker to the key map that flags the class as a Hilt ViewModel. The boolean
     * value itself carries nothing.
     */
    @Provides
    @IntoMap
    @LazyClassKey(SettingsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
