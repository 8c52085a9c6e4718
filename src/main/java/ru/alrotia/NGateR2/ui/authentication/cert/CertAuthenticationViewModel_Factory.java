/*
 * Supplies CertAuthenticationViewModel instances for dependency injection. get and newInstance
 * build a new view model on every call, since its constructor takes no arguments, while create
 * returns one shared factory.
 */
package ru.alrotia.NGateR2.ui.authentication.cert;

import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class CertAuthenticationViewModel_Factory implements Provider<CertAuthenticationViewModel> {
  @Override
  public CertAuthenticationViewModel get() {
    return newInstance();
  }

  public static CertAuthenticationViewModel_Factory create() {
    // The holder class is initialised on the first create call, which gives a single lazily built
    // instance without locking.
    return InstanceHolder.INSTANCE;
  }

  public static CertAuthenticationViewModel newInstance() {
    return new CertAuthenticationViewModel();
  }

  private static final class InstanceHolder {
    private static final CertAuthenticationViewModel_Factory INSTANCE = new CertAuthenticationViewModel_Factory();
  }
}
