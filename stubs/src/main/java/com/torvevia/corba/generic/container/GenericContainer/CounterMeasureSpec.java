// Stand-in for the CounterMeasureSpec struct of the generic-container IDL.
package com.torvevia.corba.generic.container.GenericContainer;

/**
 * Stand-in for the CounterMeasureSpec struct of the generic-container IDL (its generated class is not
 * available): public fields, no-arg constructor.
 */
public final class CounterMeasureSpec {
    public int counterId;
    public SubCounterMeasure[] subCounterIds;
    public CounterMeasureParamSpec[] paramValues;

    public CounterMeasureSpec() {
    }
}
