package com.torvevia.generic.container.admin.sdk.formula.model;

/**
 * Basic operand able to store a constant value.
 * 
 * 
 */
public class FixedOperand extends Expression implements IOperand {
    /** The value of the constant. */
    private int _value = 0;

    public FixedOperand(String name) {
        super(name);
        // Parsed once here. Digits beyond the int range throw NumberFormatException.
        _value = Integer.parseInt(getName());
    }
    

    public double getValue() throws Exception {
      return _value;
    }

    public String toStringWithValues() throws Exception {
      return toString();
    }

}
