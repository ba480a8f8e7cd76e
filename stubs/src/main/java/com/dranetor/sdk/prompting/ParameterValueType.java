// Stand-in for the prompting engine (another product's SDK), which no registry serves: only the
// members the project calls.
package com.dranetor.sdk.prompting;

/**
 * The value type of a parameter; value() is its code.
 */
public enum ParameterValueType
{
    number(0), currency(1), bool(2), date(3), string(4), dateTime(5), time(6);

    private final int code;

    ParameterValueType(int code)
    {
        this.code = code;
    }

    public int value()
    {
        return code;
    }
}
