package ru.alrotia.cspNavigationMenu.ui.containers.key.generation;

import androidx.lifecycle.ViewModel;

public final class KeyGenerationViewModel_HiltModules {
  private KeyGenerationViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(KeyGenerationViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
