// Stand-in for the ASN.1 runtime (com.objsys.asn1j.runtime): a decoded CHOICE, its alternative number (the context
// tag plus one) and the decoded alternative.
package com.objsys.asn1j.runtime;

public class Asn1Choice {
    private final int choiceID;
    private final Object element;

    public Asn1Choice(int choiceID, Object element) {
        this.choiceID = choiceID;
        this.element = element;
    }

    public int getChoiceID() {
        return choiceID;
    }

    public Object getElement() {
        return element;
    }
}
