package ru.alrotia.cspNavigationMenu.ui.containers.certificates.exporting;

import androidx.lifecycle.ViewModel;

/**
 * Binds the view model as a ViewModel; KeyModule marks it as available for injection.
 */
public final class ExportingCertificateViewModel_HiltModules {
  private ExportingCertificateViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(ExportingCertificateViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Always true.
     */
    public static boolean provide() {
      return true;
    }
  }
}
