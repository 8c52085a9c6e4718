package ru.alrotia.cspNavigationMenu.ui.containers.certificates.view;

import javax.annotation.processing.Generated;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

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
public final class ViewCertificatesViewModel_Factory implements Provider<ViewCertificatesViewModel> {
  @Override
  public ViewCertificatesViewModel get() {
    return newInstance();
  }

  public static ViewCertificatesViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ViewCertificatesViewModel newInstance() {
    return new ViewCertificatesViewModel();
  }

  private static final class InstanceHolder {
    private static final ViewCertificatesViewModel_Factory INSTANCE = new ViewCertificatesViewModel_Factory();
  }
}
