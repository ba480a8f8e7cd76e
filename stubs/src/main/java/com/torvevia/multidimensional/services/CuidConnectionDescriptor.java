// Stand-in for the MDAS descriptor of a connection referenced by its CUID (credentials kept in the
// CMS) of the multidimensional analysis services client.
package com.torvevia.multidimensional.services;

public class CuidConnectionDescriptor extends GenericDescriptor {
    private final String cuid;

    public CuidConnectionDescriptor(String providerName, String serverName, String userName, String password,
            boolean shared, Object context, String cuid) {
        super(providerName, serverName, userName, password, shared, context);
        this.cuid = cuid;
    }
}
