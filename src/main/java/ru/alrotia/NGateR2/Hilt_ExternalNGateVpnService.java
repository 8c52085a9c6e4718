/*
 * Injects ExternalNGateVpnService through Hilt. onCreate injects the service's fields before the
 * platform's onCreate runs, using a service component that componentManager builds on first
 * demand. The injected flag limits injection to one pass per instance.
 */
package ru.alrotia.NGateR2;

import android.app.Service;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_ExternalNGateVpnService extends Service implements GeneratedComponentManagerHolder {
  /**
   * volatile so that the double-checked creation in componentManager shows other threads a fully
   * built manager.
   */
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  Hilt_ExternalNGateVpnService() {
    super();
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Injection comes before super.onCreate so that fields are set for anything that runs in it.
    inject();
    super.onCreate();
  }

  protected ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  @Override
  public final ServiceComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        // Checked again under the lock, so that two racing threads still create one manager.
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    // Set before injecting, so a repeated call does nothing.
    if (!injected) {
      injected = true;
      ((ExternalNGateVpnService_GeneratedInjector) this.generatedComponent()).injectExternalNGateVpnService(UnsafeCasts.<ExternalNGateVpnService>unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }
}
