package com.torvevia.generic.container.admin.sdk.formula.model;

/**
 * Arithmetic operator multiplying two operands.
 * 
 * 
 */
public class MultiOperator extends ArithmeticOperator {

  public MultiOperator(IOperand leftOperand, IOperand rightOperand)
      throws Exception {
    // Type 11 is the code ExpressionFactory maps to this class.
    super(11, leftOperand, rightOperand);
  }

  /**
   * Return the multiplication of the operands value.
   */
  @Override
  public double getValue() throws Exception {
    return getLeftOperand().getValue() * getRightOperand().getValue();
  }

}
