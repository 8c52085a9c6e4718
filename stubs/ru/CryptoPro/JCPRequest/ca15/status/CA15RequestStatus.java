// Stand-in for the crypto provider SDK's status of a certificate request at a CA, with the request's identifier.
package ru.CryptoPro.JCPRequest.ca15.status;

import java.util.Properties;

public class CA15RequestStatus extends CA15Status {
    private final String requestIdentifier;

    public CA15RequestStatus(Properties answer) {
        super(answer);
        requestIdentifier = answer.getProperty("id");
    }

    public String getRequestIdentifier() {
        return requestIdentifier;
    }
}
