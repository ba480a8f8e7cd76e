// Stand-in for the InvalidMemberException of the multidimensional analysis services (MDAS) client.
package com.torvevia.multidimensional.services;

public class InvalidMemberException extends Exception {
    public InvalidMemberException(String message) {
        super(message);
    }
}
