package com.torvevia.generic.container.admin.sdk.formula.model;

/**
 * Arithmetic operator dividing two operands.
 * 
 * 
 */
public class DivOperator extends ArithmeticOperator {

  public DivOperator(IOperand leftOperand, IOperand rightOperand)
      throws Exception {
    super(10, leftOperand, rightOperand);
  }

  /**
   * Return the division of the operands value.
   */
  @Override
  public double getValue() throws Exception {
    
    // The right operand is read first. A zero divisor returns -1 without evaluating the left
    // operand.
    double d = getRightOperand().getValue();
    if (d == 0)
      return -1;
    
    return getLeftOperand().getValue() / d;
  }

}
