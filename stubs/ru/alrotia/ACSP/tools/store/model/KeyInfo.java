// Stand-in for the maker's crypto-tools library (ru.alrotia.ACSP, not available): what the container screen
// shows about one key of a container.
package ru.alrotia.ACSP.tools.store.model;

public class KeyInfo {
    private int keySpec;
    private boolean certificateIsAvailable;
    private String keyAlgorithm;
    private int keyLength;
    private boolean exportable;
    private String keyPeriod;

    public KeyInfo() {
    }

    public int getKeySpec() {
        return keySpec;
    }

    public void setKeySpec(int keySpec) {
        this.keySpec = keySpec;
    }

    public boolean isCertificateIsAvailable() {
        return certificateIsAvailable;
    }

    public void setCertificateIsAvailable(boolean certificateIsAvailable) {
        this.certificateIsAvailable = certificateIsAvailable;
    }

    public String getKeyAlgorithm() {
        return keyAlgorithm;
    }

    public void setKeyAlgorithm(String keyAlgorithm) {
        this.keyAlgorithm = keyAlgorithm;
    }

    public int getKeyLength() {
        return keyLength;
    }

    public void setKeyLength(int keyLength) {
        this.keyLength = keyLength;
    }

    public boolean isExportable() {
        return exportable;
    }

    public void setExportable(boolean exportable) {
        this.exportable = exportable;
    }

    public String getKeyPeriod() {
        return keyPeriod;
    }

    public void setKeyPeriod(String keyPeriod) {
        this.keyPeriod = keyPeriod;
    }
}
