// Stand-in for the ODA member set creation mode of the multidimensional services SDK.
package com.torvevia.multidimensional.data.query;

public enum CreateSet {
    EMPTY, LEAF_MEMBERS, ALL
}
