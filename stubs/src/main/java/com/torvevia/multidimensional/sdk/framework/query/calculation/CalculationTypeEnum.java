// Stand-in for the calculation type of the multidimensional client SDK.
package com.torvevia.multidimensional.sdk.framework.query.calculation;

public enum CalculationTypeEnum {
    CUSTOM, DYNAMIC
}
