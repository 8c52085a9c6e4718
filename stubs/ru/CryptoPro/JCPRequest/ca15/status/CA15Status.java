// Stand-in for the crypto provider SDK's status of a CA operation: 0 done, 1 pending, other values failed.
package ru.CryptoPro.JCPRequest.ca15.status;

import java.util.Properties;

public class CA15Status {
    private final int value;

    public CA15Status(Properties answer) {
        value = Integer.parseInt(answer.getProperty("status", "-1"));
    }

    public int getValue() {
        return value;
    }
}
