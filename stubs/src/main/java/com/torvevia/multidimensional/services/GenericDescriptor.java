// Stand-in for the MDAS generic descriptor (provider, server, credentials) of the multidimensional
// analysis services client.
package com.torvevia.multidimensional.services;

public class GenericDescriptor extends GenericConnectionDescriptor implements CredentialHolder {
    private String userName;
    private String password;

    public GenericDescriptor(String providerName, String serverName, String userName, String password,
            boolean shared, Object context) {
        super(providerName, serverName);
        this.userName = userName;
        this.password = password;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
