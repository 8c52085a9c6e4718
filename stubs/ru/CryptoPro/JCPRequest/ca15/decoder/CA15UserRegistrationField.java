// Stand-in for the crypto provider SDK's field of a CA's user registration form (its form name and whether it is
// mandatory).
package ru.CryptoPro.JCPRequest.ca15.decoder;

public class CA15UserRegistrationField {
    private final String formName;
    private final boolean mandatory;

    public CA15UserRegistrationField(String formName, boolean mandatory) {
        this.formName = formName;
        this.mandatory = mandatory;
    }

    public String getFormName() {
        return formName;
    }

    public boolean getMandatory() {
        return mandatory;
    }
}
