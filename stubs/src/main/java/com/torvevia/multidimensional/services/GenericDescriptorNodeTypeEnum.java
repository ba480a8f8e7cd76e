// Stand-in for the MDAS connection node type of the multidimensional analysis services client.
package com.torvevia.multidimensional.services;

public enum GenericDescriptorNodeTypeEnum {
    UNKNOWN, BW_INFOPROVIDER, BW_QUERY, CUBE, FOLDER, SYSTEM
}
