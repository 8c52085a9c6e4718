/*
 * Dagger provider for the key-set entry that KeyModule contributes: get() and the static provide()
 * both delegate to KeyModule.provide(), which always returns true. create() returns one shared
 * instance that the nested holder class initializes lazily on first use.
 */
package ru.alrotia.cspNavigationMenu.ui.containers.info;

import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ContainerInfoViewModel_HiltModules_KeyModule_ProvideFactory implements Provider<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ContainerInfoViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ContainerInfoViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final ContainerInfoViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ContainerInfoViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
