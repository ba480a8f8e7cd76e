// Stand-in for the CounterMeasureParam struct of the generic-container IDL.
package com.torvevia.corba.generic.container.GenericContainer;

/**
 * Stand-in for the CounterMeasureParam struct of the generic-container IDL (its generated class is not
 * available): public fields, no-arg constructor.
 */
public final class CounterMeasureParam {
    public byte[] name;
    public boolean isConstrained;
    public boolean isMonoValue;
    public CounterMeasureParamValue[] listOfValues;

    public CounterMeasureParam() {
    }
}
