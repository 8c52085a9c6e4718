/*
 * Exposes KeyModule.provide as a Provider<Boolean>, so the key set entry for
 * CertAuthenticationViewModel can be requested like any other dependency. get returns true through
 * provide on every call. create returns a single shared instance that the holder class builds on
 * first use.
 */
package ru.alrotia.NGateR2.ui.authentication.cert;

import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class CertAuthenticationViewModel_HiltModules_KeyModule_ProvideFactory implements Provider<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CertAuthenticationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CertAuthenticationViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final CertAuthenticationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CertAuthenticationViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
