// Stand-in for the exception highlight format of the multidimensional client SDK.
package com.torvevia.multidimensional.sdk.framework.query.exceptionhighlight;

public enum ExceptionFormat {
    BACKGROUND
}
