// Stand-in for the MDAS exception rule of the multidimensional analysis services client.
package com.torvevia.multidimensional.services;

public class ExceptionRule {
    public enum ExceptionRuleOperator {
        LESS_EQUAL, GREATER_THAN, BETWEEN
    }

    private final int priority;
    private final ExceptionRuleOperator operator;
    private final double firstValue;
    private final Double secondValue;

    public ExceptionRule(int priority, ExceptionRuleOperator operator, double value) {
        this.priority = priority;
        this.operator = operator;
        this.firstValue = value;
        this.secondValue = null;
    }

    public ExceptionRule(int priority, ExceptionRuleOperator operator, double firstValue, double secondValue) {
        this.priority = priority;
        this.operator = operator;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    public int getPriority() {
        return priority;
    }

    public ExceptionRuleOperator getOperator() {
        return operator;
    }

    public double getFirstValue() {
        return firstValue;
    }

    public Double getSecondValue() {
        return secondValue;
    }
}
