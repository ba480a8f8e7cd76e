package com.torvevia.generic.container.admin.sdk.formula.model;

/**
 * Unary operator
 * which is the low-level operator
 * 
 * 
 *
 */
public class UnaryOperator implements IOperator, IOperand
{
    
    /**
     * Unary operators only contains an value of the operator
     * in the expression
     */
    private double _value = 0;
    
    public UnaryOperator(String value)
    {
        // A non-numeric string throws NumberFormatException and null throws NullPointerException,
        // so no operand is built.
        _value = Double.parseDouble(value);
    }
    
    /**
     * Return the current value of the operator
     * 
     * @return value operator value
     */
    public double getValue()
    {
        return _value;
    }
    
    @Override
    public String toString()
    {
        // The cast truncates toward zero and drops the fraction: 2.7 prints "2" and -2.7 prints
        // "-2".
        return Integer.toString((int)_value);
    }
    
    /**
     * Returns the string representation of the current operator including node values
     * @return String with value for UnaryOperator
     */
    public String toStringWithValues() throws Exception
    {
        // This truncates the same way as toString.
        return Integer.toString((int)_value);
    }
}
