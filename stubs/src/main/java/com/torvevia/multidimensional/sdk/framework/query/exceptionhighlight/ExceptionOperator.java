// Stand-in for the exception highlight operator of the multidimensional client SDK.
package com.torvevia.multidimensional.sdk.framework.query.exceptionhighlight;

public enum ExceptionOperator {
    LESS_EQUAL, GREATER, BETWEEN
}
