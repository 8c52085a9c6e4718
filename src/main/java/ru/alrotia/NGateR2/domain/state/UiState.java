/*
 * Empty marker interface declaring nothing; it gives implementers a shared type.
 */
package ru.alrotia.NGateR2.domain.state;

public interface UiState {
}
