/*
 * Base class for NGateVpnService that performs Hilt field injection in onCreate before
 * VpnServiceBase.onCreate runs, so setup in the superclass already sees the injected dependencies.
 */
package ru.alrotia.NGateR2;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_NGateVpnService extends VpnServiceBase {
  /**
   * Guards inject so that repeated calls, from onCreate or elsewhere, inject only once.
   */
  private boolean injected = false;

  @Override
  public void onCreate() {
    inject();
    super.onCreate();
  }

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      NGateVpnService_GeneratedInjector injector =
          ((NGateVpnService_GeneratedInjector)
              ((GeneratedComponentManagerHolder) UnsafeCasts.<Hilt_NGateVpnService>unsafeCast(this))
                  .generatedComponent());
      injector.injectNGateVpnService(UnsafeCasts.<NGateVpnService>unsafeCast(this));
    }
  }
}
