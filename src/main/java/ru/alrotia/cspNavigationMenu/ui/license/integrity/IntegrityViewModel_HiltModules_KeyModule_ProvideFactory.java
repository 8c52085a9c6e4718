/*
 * Dagger provider for KeyModule's marker in Hilt's view-model key set. get() and provide() both
 * delegate to IntegrityViewModel_HiltModules.KeyModule.provide(), which returns true, and create()
 * returns one shared instance.
 */
package ru.alrotia.cspNavigationMenu.ui.license.integrity;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class IntegrityViewModel_HiltModules_KeyModule_ProvideFactory implements Provider<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  // The factory is stateless, so every call returns the same instance.
  public static IntegrityViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return IntegrityViewModel_HiltModules.KeyModule.provide();
  }

  // A nested holder class creates the instance lazily on the first create() call, and class
  // initialization makes that happen once.
  private static final class InstanceHolder {
    private static final IntegrityViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new IntegrityViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
