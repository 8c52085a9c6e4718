package ru.alrotia.qrscanner

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

object Utils {
    /**
     * True when the app already holds the given runtime permission.
     */
    fun isPermissionGranted(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}
