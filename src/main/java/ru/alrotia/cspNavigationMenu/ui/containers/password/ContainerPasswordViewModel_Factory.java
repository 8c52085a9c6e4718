package ru.alrotia.cspNavigationMenu.ui.containers.password;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.annotation.processing.Generated;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@Generated(
    value = "dagger.internal.codegen.ComponentProcessor",
    comments = "https://dagger.dev"
)
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ContainerPasswordViewModel_Factory implements Factory<ContainerPasswordViewModel> {
  @Override
  public ContainerPasswordViewModel get() {
    return newInstance();
  }

  public static ContainerPasswordViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ContainerPasswordViewModel newInstance() {
    return new ContainerPasswordViewModel();
  }

  private static final class InstanceHolder {
    private static final ContainerPasswordViewModel_Factory INSTANCE = new ContainerPasswordViewModel_Factory();
  }
}
