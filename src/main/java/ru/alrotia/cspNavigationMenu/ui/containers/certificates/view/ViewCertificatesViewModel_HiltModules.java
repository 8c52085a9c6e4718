/*
 * Registers the ViewModel with Hilt: one module binds it into the ViewModel map keyed by its
 * class, while the other adds that class to the key set, which marks it as a ViewModel Hilt
 * provides.
 */
package ru.alrotia.cspNavigationMenu.ui.containers.certificates.view;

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

@OriginatingElement(
    topLevelClass = ViewCertificatesViewModel.class
)
public final class ViewCertificatesViewModel_HiltModules {
  private ViewCertificatesViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The key is the class itself, so it follows the class if it moves or is renamed.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ViewCertificatesViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ViewCertificatesViewModel vm);
  }

  /**
   * Only the presence of the key in the map matters here; the true value carries no meaning.
   */
  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ViewCertificatesViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
