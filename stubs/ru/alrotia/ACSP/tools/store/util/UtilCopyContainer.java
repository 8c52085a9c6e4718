// Stand-in for the maker's crypto-tools library (ru.alrotia.ACSP, not available): copies a key container
// folder picked with the document picker into the keys directory of the "JCSP" provider's HDIMAGE store.
package ru.alrotia.ACSP.tools.store.util;

import android.content.Context;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Objects;

import ru.CryptoPro.JCP.KeyStore.CPKeyContainer;
import ru.CryptoPro.JCP.KeyStore.HDImage.HDImageMedia;
import ru.CryptoPro.JCP.KeyStore.HDImage.HDImageStore;
import ru.alrotia.NGate.tools.log.Logger;

public final class UtilCopyContainer {
    private UtilCopyContainer() {
    }

    public static String getKeysDirectoryPath(Context context) {
        return HDImageStore.getDir(context).getAbsolutePath();
    }

    public static boolean checkPasswords(String password, String confirmation) {
        return Objects.equals(password, confirmation);
    }

    /**
     * Copies the folder's files into a folder of the same name in the keys directory. The copy is staged
     * first and must read as a key container; only then does it replace a folder of that name (the caller
     * asks the user before it replaces one).
     *
     * @param keysDirectoryPath receives the keys directory, where the copy can be opened under the folder's name
     * @return false when the folder is not a key container
     */
    public static boolean copy(Context context, DocumentFile folder, StringBuilder keysDirectoryPath) throws IOException {
        String name = folder.getName();
        if (name == null || !folder.isDirectory()) {
            return false;
        }
        File staging = new File(context.getFilesDir(), "acsp/copy");
        deleteTree(staging);
        File copy = new File(staging, name);
        if (!copy.mkdirs()) {
            throw new IOException("Couldn't make directory " + copy.getAbsolutePath());
        }
        try {
            for (DocumentFile file : folder.listFiles()) {
                if (file.isFile() && file.getName() != null) {
                    try (InputStream in = context.getContentResolver().openInputStream(file.getUri());
                         OutputStream out = new FileOutputStream(new File(copy, file.getName()))) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                }
            }
            if (readContainerName(staging, name) == null) {
                return false;
            }
            File keys = HDImageStore.getDir(context);
            File target = new File(keys, name);
            deleteTree(target);
            if (!copy.renameTo(target)) {
                throw new IOException("Couldn't move the copy to " + target.getAbsolutePath());
            }
            keysDirectoryPath.append(keys.getAbsolutePath());
            return true;
        } finally {
            deleteTree(staging);
        }
    }

    /** The container's name (alias) as the provider reads it from the folder, or null. */
    private static String readContainerName(File root, String folderName) {
        try {
            return CPKeyContainer.getContainerName(new HDImageMedia("hd", root.getAbsolutePath()).open(folderName, false));
        } catch (IOException e) {
            Logger.e("Not a key container: " + folderName, e);
            return null;
        }
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        if (file.exists() && !file.delete()) {
            Logger.e("Couldn't delete " + file.getAbsolutePath());
        }
    }
}
