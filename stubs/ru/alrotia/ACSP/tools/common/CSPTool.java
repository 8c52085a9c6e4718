// Stand-in for the maker's crypto-tools library (ru.alrotia.ACSP, not available): access to the crypto
// provider's files on this device.
package ru.alrotia.ACSP.tools.common;

import android.content.Context;

import java.io.File;

import ru.CryptoPro.JCP.KeyStore.HDImage.HDImageStore;

public class CSPTool {
    private final Context context;

    public CSPTool(Context context) {
        this.context = context;
    }

    public AppInfrastructure getAppInfrastructure() {
        // the provider's directory: the one that holds its keys directory
        return new AppInfrastructure(HDImageStore.getDir(context).getParentFile());
    }

    public static class AppInfrastructure {
        private final File cspDirectory;

        AppInfrastructure(File cspDirectory) {
            this.cspDirectory = cspDirectory;
        }

        /**
         * Takes every permission on the provider's directory away (after an integrity violation), so its
         * keys and stores are no longer used.
         *
         * @return false when a permission could not be changed
         */
        public boolean denyPermissions() {
            boolean readable = cspDirectory.setReadable(false, false);
            boolean writable = cspDirectory.setWritable(false, false);
            boolean executable = cspDirectory.setExecutable(false, false);
            return readable && writable && executable;
        }
    }
}
