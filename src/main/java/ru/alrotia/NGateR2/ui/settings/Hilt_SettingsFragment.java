/*
 * Injects SettingsFragment, which extends the settings fragment from the cspNavigationMenu
 * package, without holding a component manager of its own. On attach, each onAttach overload wraps
 * the host context once and calls inject. Inject takes the component from the generatedComponent
 * inherited from the parent and hands this fragment to the injector. getContext and the layout
 * inflater expose the same fragment-bound wrapper.
 */
package ru.alrotia.NGateR2.ui.settings;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_SettingsFragment extends ru.alrotia.cspNavigationMenu.ui.settings.SettingsFragment {
  private ContextWrapper componentContext;

  private boolean disableGetContextFix;

  private boolean injected = false;

  Hilt_SettingsFragment() {
    super();
  }

  @Override
  @CallSuper
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  @Override
  @SuppressWarnings("deprecation")
  @CallSuper
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // componentContext is kept for the instance's whole life, so a later attach must come from the
    // same activity or this throws IllegalStateException.
    Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  private void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  /**
   * Overrides the parent's inject, so the parent's own calls to inject land here too, and the flag
   * keeps it to a single run.
   */
  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      // The cast needs the runtime class to implement GeneratedComponentManagerHolder, and the
      // component it returns must then be a SettingsFragment_GeneratedInjector.
      SettingsFragment_GeneratedInjector injector =
          ((SettingsFragment_GeneratedInjector)
              ((GeneratedComponentManagerHolder) UnsafeCasts.<Hilt_SettingsFragment>unsafeCast(this))
                  .generatedComponent());
      injector.injectSettingsFragment(UnsafeCasts.<SettingsFragment>unsafeCast(this));
    }
  }
}
