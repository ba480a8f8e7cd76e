// Stand-in for the SubCounterMeasure struct of the generic-container IDL.
package com.torvevia.corba.generic.container.GenericContainer;

/**
 * Stand-in for the SubCounterMeasure struct of the generic-container IDL (its generated class is not
 * available): public fields, no-arg constructor.
 */
public final class SubCounterMeasure {
    public int subCounterId;
    public byte[] subCounterName;

    public SubCounterMeasure() {
    }
}
