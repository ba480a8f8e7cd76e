// Stand-in for the exception rule snapshot of the multidimensional client workspace model.
package com.torvevia.multidimensional.client.application.serialization.snapshot.query.exceptionhighlight;

import com.torvevia.multidimensional.sdk.framework.query.exceptionhighlight.ExceptionOperator;

public class ExceptionRuleSnapshot {
    /** Priorities run from 1 (highest) to this value (lowest). */
    private static final int PRIORITY_COUNT = 9;

    private double firstValue;
    private double secondValue;
    private ExceptionOperator operator;
    private int priority;

    public static ExceptionRuleSnapshot getInstance() {
        return new ExceptionRuleSnapshot();
    }

    public double getFirstValue() {
        return firstValue;
    }

    public void setFirstValue(double firstValue) {
        this.firstValue = firstValue;
    }

    public double getSecondValue() {
        return secondValue;
    }

    public void setSecondValue(double secondValue) {
        this.secondValue = secondValue;
    }

    public ExceptionOperator getOperator() {
        return operator;
    }

    public void setOperator(ExceptionOperator operator) {
        this.operator = operator;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /** The priority counted from the lowest: 1 gives 9, 9 gives 1. */
    public int getInvertedPriority() {
        return PRIORITY_COUNT + 1 - priority;
    }
}
