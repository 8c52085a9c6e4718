/*
 * Holds the outcome of key generation. The object descriptor is required and fixed at
 * construction. The certificate request and file name start as null and may be filled in later
 * through their setters, so readers must expect either to be absent.
 */
package ru.alrotia.cspNavigationMenu.model;

import androidx.annotation.Nullable;

import ru.alrotia.ACSP.tools.store.model.ObjectDescriptor;
import ru.alrotia.cspNavigationMenu.ui.containers.key.request.AbstractCertificateRequest;

public class KeyGenerationResult {
    @Nullable
    private AbstractCertificateRequest certificateRequest = null;
    @Nullable
    private String fileName = null;
    /**
     * Final and set only by the constructor, which does no null check, so it holds whatever the
     * caller passed.
     */
    private final ObjectDescriptor objectDescriptor;


    public KeyGenerationResult(ObjectDescriptor objectDescriptor) {
        this.objectDescriptor = objectDescriptor;
    }

    public void setCertificateRequest(@Nullable AbstractCertificateRequest certificateRequest) {
        this.certificateRequest = certificateRequest;
    }

    public void setFileName(@Nullable String fileName) {
        this.fileName = fileName;
    }

    public ObjectDescriptor getObjectDescriptor() {
        return objectDescriptor;
    }

    @Nullable
    public AbstractCertificateRequest getCertificateRequest() {
        return certificateRequest;
    }

    @Nullable
    public String getFileName() {
        return fileName;
    }
}
