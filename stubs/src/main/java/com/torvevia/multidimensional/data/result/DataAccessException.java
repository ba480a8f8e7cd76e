// Stand-in for the ODA result access error of the multidimensional services SDK.
package com.torvevia.multidimensional.data.result;

public class DataAccessException extends Exception {
    public DataAccessException(String message) {
        super(message);
    }
}
