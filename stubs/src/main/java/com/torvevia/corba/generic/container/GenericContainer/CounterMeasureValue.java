// Stand-in for the CounterMeasureValue struct of the generic-container IDL.
package com.torvevia.corba.generic.container.GenericContainer;

/**
 * Stand-in for the CounterMeasureValue struct of the generic-container IDL (its generated class is not
 * available): public fields, no-arg constructor.
 */
public final class CounterMeasureValue {
    public int counterId;
    public int subCounterId;
    public int subCounterExtraId;
    public double counterValue;
    public String subCounterExtraName;

    public CounterMeasureValue() {
    }
}
