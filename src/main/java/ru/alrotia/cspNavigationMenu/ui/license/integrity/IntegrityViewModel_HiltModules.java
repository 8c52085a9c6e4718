/*
 * Hilt modules that register IntegrityViewModel so @HiltViewModel lookup can find it. The
 * ViewModel is bound in the view-model component, and its key is registered in the
 * activity-retained component.
 */
package ru.alrotia.cspNavigationMenu.ui.license.integrity;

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
 * Hilt wiring for IntegrityViewModel. BindsModule puts the ViewModel into the map, and KeyModule
 * provides a boolean under the same class key.
 */
public final class IntegrityViewModel_HiltModules {
  /**
   * The private constructor keeps this class as a holder for the two modules only.
   */
  private IntegrityViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  @SuppressWarnings("RestrictTo")
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * A lazy class key means the map is keyed by class name, so IntegrityViewModel is not loaded
     * until that entry is used.
     */
    @Binds
    @IntoMap
    @LazyClassKey(IntegrityViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(IntegrityViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  @SuppressWarnings({
      "RestrictTo",
      "WeakerAccess"
  })
  public static final class KeyModule {
    private KeyModule() {
    }

    // Only the presence of this key matters to Hilt's key set, and the value is always true.
    @Provides
    @IntoMap
    @LazyClassKey(IntegrityViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {

      return true;
    }
  }
}
