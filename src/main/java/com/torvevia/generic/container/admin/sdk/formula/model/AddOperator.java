package com.torvevia.generic.container.admin.sdk.formula.model;

/**
 * Arithmetic operator adding two operands.
 * 
 * 
 */
public class AddOperator extends ArithmeticOperator {

  public AddOperator(IOperand leftOperand, IOperand rightOperand)
      throws Exception {
    // Type 8 is the code ExpressionFactory switches on to build this operator.
    super(8, leftOperand, rightOperand);
  }

  /**
   * Return the addition of the operands value.
   */
  @Override
  public double getValue() throws Exception {
    return getLeftOperand().getValue() + getRightOperand().getValue();
  }

}
