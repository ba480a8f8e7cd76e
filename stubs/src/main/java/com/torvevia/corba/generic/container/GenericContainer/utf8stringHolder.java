// Stand-in for the holder of the utf8string type (an octet sequence) of the generic-container IDL.
package com.torvevia.corba.generic.container.GenericContainer;

/**
 * Stand-in for the holder of the utf8string IDL type (an octet sequence) used as an out
 * parameter of the generic-container operations.
 */
public final class utf8stringHolder {
    public byte[] value;

    public utf8stringHolder() {
    }
}
