// Stand-in for the MDAS authentication type of the multidimensional analysis services client.
package com.torvevia.multidimensional.services;

public enum AuthenticationType {
    SSO, BASIC
}
