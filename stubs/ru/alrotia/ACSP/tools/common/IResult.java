// Stand-in for the maker's crypto-tools library (ru.alrotia.ACSP, not available): result of a save operation.
package ru.alrotia.ACSP.tools.common;

public interface IResult {
    /** 0 means success. */
    int getCode();

    String getMessage();
}
