// Stand-in for the crypto provider SDK's hard-disk key carrier: the key containers are the sub-folders of a root
// folder (see CPKeyContainer for the files of a container).
package ru.CryptoPro.JCP.KeyStore.HDImage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;

import ru.CryptoPro.JCP.KeyStore.CPKeyContainer;
import ru.CryptoPro.JCP.KeyStore.ContainerReaderInterface;
import ru.CryptoPro.JCP.KeyStore.MediaInterface;

public class HDImageMedia implements MediaInterface {
    private final String name;
    private final File root;

    public HDImageMedia(String name, String rootDir) {
        this.name = name;
        this.root = new File(rootDir);
    }

    @Override
    public ContainerReaderInterface open(String containerName, boolean write) throws IOException {
        File folder = new File(root, containerName);
        if (!new File(folder, CPKeyContainer.NAME).isFile()) {
            throw new FileNotFoundException("No key container " + containerName + " on carrier " + name + ".");
        }
        return new ContainerReaderInterface() {
            @Override
            public byte[] read(String fileName) throws IOException {
                File file = new File(folder, fileName);
                if (!file.isFile()) {
                    throw new FileNotFoundException("No " + fileName + " in key container " + containerName + ".");
                }
                return Files.readAllBytes(file.toPath());
            }

            @Override
            public void close() {
            }
        };
    }

    @Override
    public void unlock() {
    }
}
