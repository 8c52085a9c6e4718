// Stand-in for the maker's crypto-tools library (ru.alrotia.ACSP, not available): plain IResult.
package ru.alrotia.ACSP.tools.common;

public class Result implements IResult {
    private final int code;
    private final String message;

    public Result(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
