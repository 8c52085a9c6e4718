/*
 * Checks whether a package with the given name is installed, choosing the PackageManager query by
 * API level. From Android R onward it looks the package up directly, and before R it scans the
 * list of installed applications.
 */
package ru.ralvitor.rtpcsc;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.List;
import java.util.Objects;

class PackageManagerExtensions {
    static boolean isPackageInstalled(PackageManager pm, String packageName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // The PackageInfoFlags overload exists only from TIRAMISU, so older levels use
                    // the int-flag form.
                    pm.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0));
                } else {
                    pm.getPackageInfo(packageName, 0);
                }
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // A missing package shows up only as NameNotFoundException, which maps to false.
                return false;
            }
        } else {
            List<ApplicationInfo> installedApps = pm.getInstalledApplications(0);
            for (ApplicationInfo appInfo : installedApps) {
                if (Objects.equals(appInfo.packageName, packageName)) {
                    return true;
                }
            }
            return false;
        }
    }
}
