/*
 * Places its five arguments, in the order given, into an Object array and returns whatever List
 * the other class's m returns for that array, so callers need no array.
 */
package ru.alrotia.NGateR2.tls;

public abstract class OkTlsClient$$ExternalSyntheticBackport1 {
    public static java.util.List m(java.lang.Object element1, java.lang.Object element2, java.lang.Object element3, java.lang.Object element4, java.lang.Object element5) {
        return androidx.camera.core.ImageAnalysis$$ExternalSyntheticBackport2.m(new java.lang.Object[] {element1, element2, element3, element4, element5});
    }
}
