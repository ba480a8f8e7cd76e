package com.torvevia.generic.container.admin.sdk;

/**
 * Exception thrown when trying to open a connection on AdminModel SDK and connection type is not supported
 */
public class AdminConnectionException extends Exception {
}
