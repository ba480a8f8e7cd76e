// Stand-in for the ODA connection specification of the multidimensional services SDK.
package com.torvevia.multidimensional.data.admin;

import org.ietf.jgss.GSSCredential;

public class ConnectionSpecification {
    private final String provider;
    String server;
    String port;
    String catalog;
    String cube;
    String user;
    String password;
    GSSCredential credential;

    ConnectionSpecification(String provider) {
        this.provider = provider;
    }

    public String getProvider() {
        return provider;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void authenticateWithKerberos(GSSCredential credential) {
        this.credential = credential;
    }

    public void authenticateWithPassword(String user, String password) {
        this.user = user;
        this.password = password;
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    public void setCube(String cube) {
        this.cube = cube;
    }
}
