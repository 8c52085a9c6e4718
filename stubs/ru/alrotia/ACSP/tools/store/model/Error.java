// Stand-in for the maker's crypto-tools library (ru.alrotia.ACSP, not available): an error code with its text.
package ru.alrotia.ACSP.tools.store.model;

public class Error {
    private final int statusCode;
    private final String statusMessage;

    public Error(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }
}
