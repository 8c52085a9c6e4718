package ru.alrotia.cspNavigationMenu.ui.containers.certificates.importing;

import androidx.lifecycle.ViewModel;

/**
 * Groups binding ImportingCertificateViewModel as a ViewModel with its key entry.
 */
public final class ImportingCertificateViewModel_HiltModules {
  private ImportingCertificateViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(
        ImportingCertificateViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
