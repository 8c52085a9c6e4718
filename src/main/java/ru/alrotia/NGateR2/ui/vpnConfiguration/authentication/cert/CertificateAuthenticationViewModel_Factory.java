/*
 * Builds CertificateAuthenticationViewModel instances for Dagger. Every get call takes a Scheduler
 * from the held provider, so each instance receives whatever that provider returns at that moment.
 */
package ru.alrotia.NGateR2.ui.vpnConfiguration.authentication.cert;

import dagger.internal.Provider;

import io.reactivex.rxjava3.core.Scheduler;

public final class CertificateAuthenticationViewModel_Factory implements Provider<CertificateAuthenticationViewModel> {
  private final javax.inject.Provider<Scheduler> schedulerProvider;

  public CertificateAuthenticationViewModel_Factory(
      javax.inject.Provider<Scheduler> schedulerProvider) {
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public CertificateAuthenticationViewModel get() {
    return newInstance(schedulerProvider.get());
  }

  public static CertificateAuthenticationViewModel_Factory create(
      javax.inject.Provider<Scheduler> schedulerProvider) {
    return new CertificateAuthenticationViewModel_Factory(schedulerProvider);
  }

  /**
   * Builds the view model directly from a scheduler, without going through a provider.
   */
  public static CertificateAuthenticationViewModel newInstance(Scheduler scheduler) {
    return new CertificateAuthenticationViewModel(scheduler);
  }
}
