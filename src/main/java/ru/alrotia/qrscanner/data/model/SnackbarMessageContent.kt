/*
 * Holds snackbar text, an optional decoder reference, and whether the message shows an error.
 */
package ru.alrotia.qrscanner.data.model

import ru.alrotia.URIManager.UriContentDecoder

data class SnackbarMessageContent (
    val message: String,
    val uriContentDecoder: UriContentDecoder? = null,
    val isErrorMessage: Boolean = false
)
