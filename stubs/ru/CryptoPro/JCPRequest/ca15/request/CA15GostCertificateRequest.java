// Stand-in for the crypto provider SDK's certificate request to a CA for a registered user: sends the PKCS#10
// request, checks its status, fetches the certificate (<caUrl>ca15/..., the CA stand-in server standin.ca.CAServer).
package ru.CryptoPro.JCPRequest.ca15.request;

import java.io.IOException;
import java.util.Base64;
import java.util.Map;

import ru.CryptoPro.JCPRequest.CAClient;
import ru.CryptoPro.JCPRequest.GostCertificateRequest;
import ru.CryptoPro.JCPRequest.ca15.status.CA15RequestStatus;
import ru.CryptoPro.JCPRequest.ca15.user.CA15User;

public class CA15GostCertificateRequest extends GostCertificateRequest {

    public CA15GostCertificateRequest(String providerName) {
        super(providerName);
    }

    public CA15RequestStatus sendCertificateRequest(String caUrl, CA15User user) throws IOException {
        Map<String, String> form = user.credentials();
        form.put("request", Base64.getEncoder().encodeToString(getEncoded()));
        return new CA15RequestStatus(CAClient.answer(CA15User.url(caUrl, "request"), form));
    }

    public static CA15RequestStatus checkCertificateStatus(String caUrl, CA15User user, String requestIdentifier) throws IOException {
        Map<String, String> form = user.credentials();
        form.put("id", requestIdentifier);
        return new CA15RequestStatus(CAClient.answer(CA15User.url(caUrl, "requeststatus"), form));
    }

    public static byte[] getCertificateByRequestId(String caUrl, CA15User user, String requestIdentifier) throws IOException {
        Map<String, String> form = user.credentials();
        form.put("id", requestIdentifier);
        return CAClient.request(CA15User.url(caUrl, "certificate"), form);
    }
}
