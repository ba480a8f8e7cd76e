// Stand-in for the CounterMeasure struct of the generic-container IDL.
package com.torvevia.corba.generic.container.GenericContainer;

/**
 * Stand-in for the CounterMeasure struct of the generic-container IDL (its generated class is not
 * available): public fields, no-arg constructor.
 */
public final class CounterMeasure {
    public int counterId;
    public byte[] counterName;
    public boolean needParams;
    public SubCounterMeasure[] subCounterList;
    public CounterMeasureParam[] paramList;

    public CounterMeasure() {
    }
}
