package ru.alrotia.cspNavigationMenu.ui.license.integrity;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.components.SingletonComponent;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;
import javax.inject.Named;

/**
 * Hilt wiring for IntegrityViewModel. BindsModule puts the ViewModel into the map, and KeyModule
 * provides a boolean named by the same class-name key.
 */
public final class IntegrityViewModel_HiltModules {
  private IntegrityViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  @SuppressWarnings("RestrictTo")
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("ru.alrotia.cspNavigationMenu.ui.license.integrity.IntegrityViewModel")
    public abstract ViewModel binds(IntegrityViewModel vm);
  }

  @Module
  @InstallIn(SingletonComponent.class)
  @SuppressWarnings({
      "RestrictTo",
      "WeakerAccess"
  })
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @Named("ru.alrotia.cspNavigationMenu.ui.license.integrity.IntegrityViewModel")
    public static boolean provide() {

      // Only the binding's presence is used, and the value is always true.
      return true;
    }
  }
}
