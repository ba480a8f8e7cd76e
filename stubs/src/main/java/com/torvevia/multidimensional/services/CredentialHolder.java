// Stand-in for the MDAS credential holder of the multidimensional analysis services client.
package com.torvevia.multidimensional.services;

public interface CredentialHolder {
    void setUserName(String userName);

    void setPassword(String password);
}
