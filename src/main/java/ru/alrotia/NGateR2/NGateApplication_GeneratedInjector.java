package ru.alrotia.NGateR2;

/**
 * Sets the injected fields of an NGateApplication instance.
 */
public interface NGateApplication_GeneratedInjector {
  public void injectNGateApplication(NGateApplication nGateApplication);
}
