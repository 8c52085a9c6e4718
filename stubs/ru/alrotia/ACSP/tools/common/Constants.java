// Stand-in for the maker's crypto-tools library (ru.alrotia.ACSP, not available): the library's constants
// interface. The app's classes implement it but read none of its members, so it declares none.
package ru.alrotia.ACSP.tools.common;

public interface Constants {
}
