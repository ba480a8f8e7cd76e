// Stand-in for the MDAS generic connection descriptor of the multidimensional analysis services client.
package com.torvevia.multidimensional.services;

public class GenericConnectionDescriptor extends ConnectionDescriptor {
    private GenericDescriptorNodeTypeEnum genericNodeType = GenericDescriptorNodeTypeEnum.UNKNOWN;

    protected GenericConnectionDescriptor(String providerName, String serverName) {
        super(providerName, serverName);
    }

    public void setGenericNodeType(GenericDescriptorNodeTypeEnum genericNodeType) {
        this.genericNodeType = genericNodeType;
    }
}
