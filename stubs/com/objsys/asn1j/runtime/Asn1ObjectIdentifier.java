// Stand-in for the ASN.1 runtime (com.objsys.asn1j.runtime): OBJECT IDENTIFIER as its arcs.
package com.objsys.asn1j.runtime;

import java.util.Arrays;
import java.util.stream.Collectors;

public class Asn1ObjectIdentifier {
    public int[] value;

    public Asn1ObjectIdentifier(int[] value) {
        this.value = value;
    }

    /**
     * From the dotted form, e.g. "2.5.29.17".
     */
    public Asn1ObjectIdentifier(String dotted) {
        this(Arrays.stream(dotted.split("\\.")).mapToInt(Integer::parseInt).toArray());
    }

    /**
     * The dotted form.
     */
    @Override
    public String toString() {
        return Arrays.stream(value).mapToObj(String::valueOf).collect(Collectors.joining("."));
    }
}
