// Stand-in for the null suppression type of the multidimensional client SDK; codes 0 to 3 in this order.
package com.torvevia.multidimensional.sdk.framework.query.descriptor;

public enum NullSuppressionType {
    NULL_SUPPRESSION_OFF, NULL_SUPPRESSION_ROW, NULL_SUPPRESSION_COLUMN, NULL_SUPPRESSION_COLUMN_ROW;

    /** @return the type with the code, or null for an unknown code */
    public static NullSuppressionType getEnum(int code) {
        return code >= 0 && code < values().length ? values()[code] : null;
    }
}
