/*
 * Declares an empty abstract class with no fields or methods.
 */
package ru.ralvitor.rtpcsc;

public abstract /* synthetic */ class PackageManagerExtensions$$ExternalSyntheticApiModelOutline1 {
}
