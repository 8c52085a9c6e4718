package ru.alrotia.cspNavigationMenu.ui.settings;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

/**
 * Registers SettingsViewModel with Hilt's ViewModel factory under its fully qualified class name.
 */
@Module
@InstallIn(ViewModelComponent.class)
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
     * The string key must match the ViewModel's qualified class name, because that name is the
     * lookup key.
     */
    @Binds
    @IntoMap
    @StringKey("ru.alrotia.cspNavigationMenu.ui.settings.SettingsViewModel")
    @HiltViewModelMap.KeySet
    public abstract ViewModel binds(SettingsViewModel vm);
  }

  @Module
  @InstallIn(SingletonComponent.class)
  @OriginatingElement(
      topLevelClass = SettingsViewModel.class
  )
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Adds a marker to the singleton key set that flags the class as a Hilt ViewModel. The boolean
     * value itself carries nothing.
     */
    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
