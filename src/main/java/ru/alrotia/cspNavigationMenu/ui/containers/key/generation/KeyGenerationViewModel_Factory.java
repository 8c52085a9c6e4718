/*
 * Supplies KeyGenerationViewModel instances for dependency injection: each get() builds a new
 * ViewModel with the no-argument constructor, while create() returns one shared factory held in a
 * lazily initialised nested class.
 */
package ru.alrotia.cspNavigationMenu.ui.containers.key.generation;

import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class KeyGenerationViewModel_Factory implements Provider<KeyGenerationViewModel> {
  @Override
  public KeyGenerationViewModel get() {
    return newInstance();
  }

  public static KeyGenerationViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static KeyGenerationViewModel newInstance() {
    return new KeyGenerationViewModel();
  }

  private static final class InstanceHolder {
    private static final KeyGenerationViewModel_Factory INSTANCE = new KeyGenerationViewModel_Factory();
  }
}
