// Stand-in for the crypto provider SDK's CA user: the registration form fields of a CA, registration with filled
// fields, and a registered user (token id and password) whose status can be checked. Talks to <caUrl>ca15/...
// (the CA stand-in server, standin.ca.CAServer).
package ru.CryptoPro.JCPRequest.ca15.user;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import ru.CryptoPro.JCPRequest.CAClient;
import ru.CryptoPro.JCPRequest.ca15.decoder.CA15UserRegistrationField;
import ru.CryptoPro.JCPRequest.ca15.status.CA15Status;
import ru.CryptoPro.JCPRequest.ca15.status.CA15UserRegisterInfoStatus;

public class CA15User {
    private final Map<String, String> registrationValues;
    private String tokenID;
    private String password;

    public CA15User(Map<String, String> registrationValues) {
        this.registrationValues = registrationValues;
    }

    public CA15User(String tokenID, String password) {
        this.registrationValues = null;
        this.tokenID = tokenID;
        this.password = password;
    }

    /**
     * The CA's form fields, one "formName;mandatory" line each.
     */
    public static Vector<CA15UserRegistrationField> getUserRegistrationFields(String caUrl) throws IOException {
        Vector<CA15UserRegistrationField> fields = new Vector<>();
        for (String line : new String(CAClient.request(url(caUrl, "fields"), null), StandardCharsets.UTF_8).split("\n")) {
            String[] field = line.trim().split(";");
            if (field.length == 2) {
                fields.add(new CA15UserRegistrationField(field[0], Boolean.parseBoolean(field[1])));
            }
        }
        return fields;
    }

    /**
     * Registers the user; the token id and password the CA gives become this user's.
     */
    public CA15UserRegisterInfoStatus registerUser(String caUrl) throws IOException {
        CA15UserRegisterInfoStatus status = new CA15UserRegisterInfoStatus(CAClient.answer(url(caUrl, "register"), registrationValues));
        tokenID = status.getTokenID();
        password = status.getPassword();
        return status;
    }

    public CA15Status checkUserStatus(String caUrl) throws IOException {
        return new CA15Status(CAClient.answer(url(caUrl, "userstatus"), credentials()));
    }

    public String getTokenID() {
        return tokenID;
    }

    /**
     * The token id and password as form fields.
     */
    public Map<String, String> credentials() {
        Map<String, String> credentials = new HashMap<>();
        credentials.put("token", tokenID);
        credentials.put("password", password);
        return credentials;
    }

    public static String url(String caUrl, String operation) {
        return URI.create(caUrl).resolve("ca15/" + operation).toString();
    }
}
