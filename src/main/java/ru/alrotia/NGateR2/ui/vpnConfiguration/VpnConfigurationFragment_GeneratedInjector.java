package ru.alrotia.NGateR2.ui.vpnConfiguration;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import javax.annotation.processing.Generated;

@OriginatingElement(
    topLevelClass = VpnConfigurationFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@Generated("dagger.hilt.android.processor.internal.androidentrypoint.InjectorEntryPointGenerator")
public interface VpnConfigurationFragment_GeneratedInjector {
  void injectVpnConfigurationFragment(VpnConfigurationFragment vpnConfigurationFragment);
}
