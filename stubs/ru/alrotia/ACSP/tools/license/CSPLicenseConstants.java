// Stand-in for the maker's crypto-tools library (ru.alrotia.ACSP, not available): the licence constants
// interface. MDMImport implements it but reads none of its members, so it declares none.
package ru.alrotia.ACSP.tools.license;

public interface CSPLicenseConstants {
}
