// Stand-in for the crypto provider SDK's status of a user registration at a CA, with the token id and password
// the CA gave the user.
package ru.CryptoPro.JCPRequest.ca15.status;

import java.util.Properties;

public class CA15UserRegisterInfoStatus extends CA15Status {
    private final String tokenID;
    private final String password;

    public CA15UserRegisterInfoStatus(Properties answer) {
        super(answer);
        tokenID = answer.getProperty("token");
        password = answer.getProperty("password");
    }

    public String getTokenID() {
        return tokenID;
    }

    public String getPassword() {
        return password;
    }
}
