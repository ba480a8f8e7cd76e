// Stand-in for the prompting engine (another product's SDK), which no registry serves: only the
// members the project calls.
package com.dranetor.sdk.prompting;

/**
 * A single prompt value.
 */
public interface IDiscreteValue extends IValue
{
    String getValue();
    void setIsNull(boolean isNull);
}
