// Stand-in for the ODA member sort attribute of the multidimensional services SDK.
package com.torvevia.multidimensional.data.query;

public enum MemberSortAttribute {
    CAPTION, NAME, UNIQUE_NAME, DESCRIPTION, NONE
}
