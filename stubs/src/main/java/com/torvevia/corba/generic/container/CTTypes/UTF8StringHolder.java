// Stand-in for the holder of the UTF8String type (an octet sequence) of the container-plugin IDL.
package com.torvevia.corba.generic.container.CTTypes;

/**
 * Stand-in for the holder of the UTF8String type of the container-plugin IDL (an octet sequence),
 * the out parameter that carries a METHODRETURN reply or an id.
 */
public final class UTF8StringHolder {
    public byte[] value;

    public UTF8StringHolder() {
    }
}
