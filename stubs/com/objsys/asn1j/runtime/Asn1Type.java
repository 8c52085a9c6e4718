// Stand-in for the ASN.1 runtime (com.objsys.asn1j.runtime): base of the types that decode themselves from a
// decode buffer. The decoding itself is done by BouncyCastle's ASN.1 parser.
package com.objsys.asn1j.runtime;

import java.io.IOException;

public abstract class Asn1Type {

    public abstract void decode(Asn1BerDecodeBuffer buffer) throws IOException;
}
