/*
 * Provides the key-set entry from KeyModule.provide, which is always true. create returns one
 * shared instance from a holder class, and get boxes the boolean returned by the static provide.
 */
package ru.alrotia.cspNavigationMenu.ui.containers;

import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class KeyContainersViewModel_HiltModules_KeyModule_ProvideFactory implements Provider<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static KeyContainersViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return KeyContainersViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final KeyContainersViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new KeyContainersViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
