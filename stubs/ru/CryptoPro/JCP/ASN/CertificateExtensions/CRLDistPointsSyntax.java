// Stand-in for the crypto provider SDK's ASN.1 class CRLDistPointsSyntax (the cRLDistributionPoints extension value),
// decoded with BouncyCastle.
package ru.CryptoPro.JCP.ASN.CertificateExtensions;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Type;

import org.bouncycastle.asn1.x509.CRLDistPoint;
import org.bouncycastle.asn1.x509.DistributionPointName;

import java.io.IOException;

public class CRLDistPointsSyntax extends Asn1Type {
    public DistributionPoint[] elements;

    @Override
    public void decode(Asn1BerDecodeBuffer buffer) throws IOException {
        try {
            org.bouncycastle.asn1.x509.DistributionPoint[] points = CRLDistPoint.getInstance(buffer.readObject()).getDistributionPoints();
            elements = new DistributionPoint[points.length];
            for (int i = 0; i < points.length; i++) {
                // Only distributionPoint is taken from each point here; the point's reasons and
                // cRLIssuer are not read, whereas the SDK's generated decoder reads each field of
                // the sequence.
                elements[i] = new DistributionPoint();
                DistributionPointName name = points[i].getDistributionPoint();
                if (name == null) {
                    continue;
                }
                Object element = name.getName();
                if (name.getType() == DistributionPointName.FULL_NAME) {
                    GeneralNames fullName = new GeneralNames();
                    fullName.set(org.bouncycastle.asn1.x509.GeneralNames.getInstance(name.getName()));
                    element = fullName;
                }
                elements[i].distributionPoint = new Asn1Choice(name.getType() + 1, element);
            }
        } catch (IllegalArgumentException e) {
            throw new IOException("Invalid CRLDistributionPoints encoding.", e);
        }
    }
}
