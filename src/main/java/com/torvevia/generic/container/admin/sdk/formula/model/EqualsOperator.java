package com.torvevia.generic.container.admin.sdk.formula.model;

/**
 * Implementation of the equal logical operator.
 * 
 * 
 */
public class EqualsOperator extends LogicalArithmeticOperator {

  public EqualsOperator(IOperand leftOperand, IOperand rightOperand)
      throws Exception {
    super(3, leftOperand, rightOperand);
  }

  /**
   * Returns true if left operator value equals right operator value.
   */
  @Override
  public boolean process() throws Exception {
    // Exact double equality with no tolerance, so 2.5 == 2 is false.
    return getLeftOperand().getValue() == getRightOperand().getValue();
  }
}
