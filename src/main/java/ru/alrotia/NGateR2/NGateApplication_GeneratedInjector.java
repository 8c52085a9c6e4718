/*
 * Entry point in Hilt's singleton component; calling injectNGateApplication performs member
 * injection on the application instance it is given.
 */
package ru.alrotia.NGateR2;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = NGateApplication.class
)
@GeneratedEntryPoint
@InstallIn(SingletonComponent.class)
public interface NGateApplication_GeneratedInjector {
  public void injectNGateApplication(NGateApplication nGateApplication);
}
