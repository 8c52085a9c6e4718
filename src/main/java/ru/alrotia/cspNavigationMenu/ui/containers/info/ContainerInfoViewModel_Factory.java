/*
 * Dagger provider for ContainerInfoViewModel: each get() builds a new instance through the
 * no-argument constructor. create() hands out one shared factory held in a nested holder class,
 * which the JVM initializes lazily and thread-safely on first use.
 */
package ru.alrotia.cspNavigationMenu.ui.containers.info;

import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ContainerInfoViewModel_Factory implements Provider<ContainerInfoViewModel> {
  @Override
  public ContainerInfoViewModel get() {
    return newInstance();
  }

  public static ContainerInfoViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ContainerInfoViewModel newInstance() {
    return new ContainerInfoViewModel();
  }

  private static final class InstanceHolder {
    private static final ContainerInfoViewModel_Factory INSTANCE = new ContainerInfoViewModel_Factory();
  }
}
