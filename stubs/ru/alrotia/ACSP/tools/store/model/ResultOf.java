// Stand-in for the maker's crypto-tools library (ru.alrotia.ACSP, not available): outcome of a background job
// as the screens observe it.
package ru.alrotia.ACSP.tools.store.model;

public class ResultOf<T> {
    public enum Status {
        SUCCESS, ERROR, WAIT
    }

    private final Status status;
    private final T data;
    private final Error error;
    private final int messageID;
    private final String message;

    /**
     * @param messageID a string resource, or -1 for none
     */
    public ResultOf(Status status, T data, Error error, int messageID) {
        this(status, data, error, messageID, null);
    }

    public ResultOf(Status status, T data, int messageID) {
        this(status, data, null, messageID, null);
    }

    public ResultOf(Status status, T data, String message) {
        this(status, data, null, -1, message);
    }

    private ResultOf(Status status, T data, Error error, int messageID, String message) {
        this.status = status;
        this.data = data;
        this.error = error;
        this.messageID = messageID;
        this.message = message;
    }

    public Status getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }

    public Error getError() {
        return error;
    }

    public int getMessageID() {
        return messageID;
    }

    public String getMessage() {
        return message;
    }
}
