package ru.alrotia.NGateR2.ui.vpnConnection;

import androidx.lifecycle.ViewModel;

/**
 * Hilt modules for the view model: BindsModule exposes it as a ViewModel, and KeyModule supplies
 * its flag.
 */
public final class VpnConnectionViewModel_HiltModules {
  private VpnConnectionViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(VpnConnectionViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
