// Stand-in for the HierarchyConflictException of the multidimensional analysis services (MDAS) client.
package com.torvevia.multidimensional.services;

public class HierarchyConflictException extends Exception {
    public HierarchyConflictException(String message) {
        super(message);
    }
}
