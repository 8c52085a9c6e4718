/*
 * Supplies KeyContainersViewModel instances for dependency injection: create returns one shared
 * factory held in a lazily initialized holder class, and each get or newInstance call builds a new
 * view model through its no-argument constructor.
 */
package ru.alrotia.cspNavigationMenu.ui.containers;

import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class KeyContainersViewModel_Factory implements Provider<KeyContainersViewModel> {
  @Override
  public KeyContainersViewModel get() {
    return newInstance();
  }

  public static KeyContainersViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static KeyContainersViewModel newInstance() {
    return new KeyContainersViewModel();
  }

  private static final class InstanceHolder {
    private static final KeyContainersViewModel_Factory INSTANCE = new KeyContainersViewModel_Factory();
  }
}
