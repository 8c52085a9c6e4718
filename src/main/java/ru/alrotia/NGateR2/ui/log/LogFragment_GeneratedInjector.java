/*
 * Hilt entry point installed in the fragment component; Hilt uses injectLogFragment to inject
 * dependencies into a LogFragment instance.
 */
package ru.alrotia.NGateR2.ui.log;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = LogFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface LogFragment_GeneratedInjector {
  void injectLogFragment(LogFragment logFragment);
}
