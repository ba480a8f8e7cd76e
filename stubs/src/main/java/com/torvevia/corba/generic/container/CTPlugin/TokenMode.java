// Stand-in for the TokenMode enum of the container-plugin IDL.
package com.torvevia.corba.generic.container.CTPlugin;

/**
 * Stand-in for the TokenMode enum (how a document token is kept) of the container-plugin IDL (its generated class is not
 * available).
 */
public enum TokenMode {
    TM_MEMORY, TM_PERSISTENT, TM_FORCE_PERSISTENT
}
