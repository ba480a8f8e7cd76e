package com.torvevia.generic.container.admin.sdk.formula.model;

/**
 * Implementation of the not equal logical operator.
 * 
 * 
 */
public class NotEqualsOperator extends LogicalArithmeticOperator {

  public NotEqualsOperator(IOperand leftOperand, IOperand rightOperand)
      throws Exception {
    super(12, leftOperand, rightOperand);
  }

  /**
   * Returns true if left operator value is different than the right operator
   * value.
   */
  @Override
  public boolean process() throws Exception {
    // Exact double inequality, so 2.5 != 2 is true. Type 12 must match the factory case.
    return getLeftOperand().getValue() != getRightOperand().getValue();
  }

}
