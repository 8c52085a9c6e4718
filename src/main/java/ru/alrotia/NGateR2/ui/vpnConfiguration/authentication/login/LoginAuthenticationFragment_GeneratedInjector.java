/*
 * Declares the Hilt entry point, installed in the fragment component, through which
 * LoginAuthenticationFragment receives its injected dependencies; its single method takes the
 * fragment to inject.
 */
package ru.alrotia.NGateR2.ui.vpnConfiguration.authentication.login;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = LoginAuthenticationFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface LoginAuthenticationFragment_GeneratedInjector {
  void injectLoginAuthenticationFragment(LoginAuthenticationFragment loginAuthenticationFragment);
}
