package ru.alrotia.cspNavigationMenu.ui.containers.copying;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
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
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class CopyingContainerViewModel_Factory implements Provider<CopyingContainerViewModel> {
  @Override
  public CopyingContainerViewModel get() {
    return newInstance();
  }

  public static CopyingContainerViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CopyingContainerViewModel newInstance() {
    return new CopyingContainerViewModel();
  }

  private static final class InstanceHolder {
    private static final CopyingContainerViewModel_Factory INSTANCE = new CopyingContainerViewModel_Factory();
  }
}
