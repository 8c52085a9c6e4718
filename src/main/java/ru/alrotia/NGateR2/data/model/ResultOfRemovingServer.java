/*
 * Immutable pair of a removal outcome (SUCCESS, ERROR or NONE) and a RecyclerView position
 * supplied by the caller; both are fixed at construction and only read afterwards.
 */
package ru.alrotia.NGateR2.data.model;

public class ResultOfRemovingServer {
    private final Status status;
    private final int positionInRecyclerView;

    public ResultOfRemovingServer(Status status, int positionInRecyclerView) {
        this.status = status;
        this.positionInRecyclerView = positionInRecyclerView;
    }

    public Status getStatus() {
        return status;
    }

    public int getPositionInRecyclerView() {
        return positionInRecyclerView;
    }

    public enum Status {
        SUCCESS,
        ERROR,
        NONE
    }
}
