package ru.alrotia.cspNavigationMenu.ui.certificates.actions;

import androidx.lifecycle.ViewModel;

/**
 * Holds the Hilt binding and key modules. The private constructor keeps it from being
 * instantiated.
 */
public final class CertificateActionsViewModel_HiltModules {
  private CertificateActionsViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(CertificateActionsViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Always returns true.
     */
    public static boolean provide() {
      return true;
    }
  }
}
