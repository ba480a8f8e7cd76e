package com.torvevia.generic.container.admin.sdk.formula.model;

/**
 * This class represent a mutable operand : an operand which behavior can change
 * during the lifecycle of its owner formula.
 * 
 * 
 */
public class MutableOperand extends Expression implements IOperand {
  
  private Formula _formula = null;
  
  public MutableOperand(Formula f, String name) {
    super(name);
    _formula = f;
    // Registers by name in the owner formula. A name already registered keeps its first entry.
    _formula.addOperandEntry(this);
  }
  

  /**
   * Gets its value from the owner formula and return it.
   */
  public double getValue() throws Exception {
    return _formula.getMutableOperandValue(getName());
  }

  public String toStringWithValues() throws Exception {
    // Cast to int for display only, so 2.7 prints as '2'.
    return getName() + "='" + (int) getValue() + "'";
  }

}
