// Stand-in for the crypto provider SDK's configuration registry: values kept in <filesDir>/jcsp/config.properties
// under their registry path. The TLS stand-in reads tls_client_support_foreign_cipher_suites back (GostSocketFactory),
// TLSSettings keeps its settings here too.
package ru.CryptoPro.JCSP.MSCAPI;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import ru.CryptoPro.JCSP.CSPConfigBase;

public class CAPISupport {

    /**
     * 0 when the value is written, 1 otherwise (also before CSPConfig.init).
     */
    public static synchronized int supportRegistryPutLong(String path, long value) {
        File file = file();
        if (file == null) {
            return 1;
        }
        Properties registry = load(file);
        registry.setProperty(path, String.valueOf(value));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            registry.store(out, "registry");
            return 0;
        } catch (IOException e) {
            return 1;
        }
    }

    /**
     * The value at the path, or the default when there is none.
     */
    public static synchronized long supportRegistryGetLong(String path, long defaultValue) {
        File file = file();
        String value = file == null ? null : load(file).getProperty(path);
        return value == null ? defaultValue : Long.parseLong(value);
    }

    private static File file() {
        Context context = CSPConfigBase.getContext();
        return context == null ? null : new File(context.getFilesDir(), "jcsp/config.properties");
    }

    private static Properties load(File file) {
        Properties registry = new Properties();
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                registry.load(in);
            } catch (IOException e) {
                // an unreadable registry reads as empty
            }
        }
        return registry;
    }
}
