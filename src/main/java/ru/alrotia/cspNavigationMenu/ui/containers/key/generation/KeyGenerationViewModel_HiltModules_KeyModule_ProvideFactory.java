/*
 * Exposes KeyModule's key-set entry as a Provider. get() and provide() both forward to
 * KeyModule.provide(), which returns true, and create() returns a single shared instance that the
 * holder class creates lazily on first use.
 */
package ru.alrotia.cspNavigationMenu.ui.containers.key.generation;

import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class KeyGenerationViewModel_HiltModules_KeyModule_ProvideFactory implements Provider<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static KeyGenerationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return KeyGenerationViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final KeyGenerationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new KeyGenerationViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
