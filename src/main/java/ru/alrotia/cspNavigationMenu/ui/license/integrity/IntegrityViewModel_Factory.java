/*
 * Dagger factory that builds IntegrityViewModel instances, getting the application Context from
 * the injected provider each time get() is called.
 */
package ru.alrotia.cspNavigationMenu.ui.license.integrity;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class IntegrityViewModel_Factory implements Provider<IntegrityViewModel> {
  // A javax.inject.Provider lets the context be resolved lazily at the moment each view model is
  // created.
  private final javax.inject.Provider<Context> contextProvider;

  public IntegrityViewModel_Factory(javax.inject.Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public IntegrityViewModel get() {
    // Each call builds a new view model; keeping one per owner is left to the ViewModel store.
    return newInstance(contextProvider.get());
  }

  public static IntegrityViewModel_Factory create(javax.inject.Provider<Context> contextProvider) {
    return new IntegrityViewModel_Factory(contextProvider);
  }

  // Creates a view model directly from a context without using the provider.
  public static IntegrityViewModel newInstance(Context context) {
    return new IntegrityViewModel(context);
  }
}
