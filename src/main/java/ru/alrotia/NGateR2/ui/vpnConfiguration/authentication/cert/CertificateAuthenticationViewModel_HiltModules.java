/*
 * Registers CertificateAuthenticationViewModel with Hilt in two parts. BindsModule puts it into
 * the view-model map of the ViewModelComponent. KeyModule adds its class key to the key set in the
 * activity-retained component, which Hilt uses to recognise the class as an injectable view model.
 */
package ru.alrotia.NGateR2.ui.vpnConfiguration.authentication.cert;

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

public final class CertificateAuthenticationViewModel_HiltModules {
  /**
   * The private constructor means the class serves only as a holder for the two nested modules.
   */
  private CertificateAuthenticationViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The map key is the class itself, so it follows the class if it is renamed or moved.
     */
    @Binds
    @IntoMap
    @LazyClassKey(CertificateAuthenticationViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(CertificateAuthenticationViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CertificateAuthenticationViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the map key matters here; the true value is just a marker.
      return true;
    }
  }
}
