package ru.alrotia.NGateR2.ui.server;

import androidx.lifecycle.ViewModel;

public final class ServerSelectionViewModel_HiltModules {
  private ServerSelectionViewModel_HiltModules() {
  }

  /**
   * Exposes the view model under the ViewModel type; binds has no body.
   */
  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(ServerSelectionViewModel vm);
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
