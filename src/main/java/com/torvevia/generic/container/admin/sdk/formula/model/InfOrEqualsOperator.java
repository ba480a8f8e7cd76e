package com.torvevia.generic.container.admin.sdk.formula.model;

/**
 * Implementation of the inferior or equals logical operator.
 * 
 * 
 */
public class InfOrEqualsOperator extends LogicalArithmeticOperator {

  public InfOrEqualsOperator(IOperand leftOp, IOperand rightOp)
      throws Exception {
    // Type 6 must match the factory case for this class. With this operator, 3 <= 3 is true.
    super(6, leftOp, rightOp);
  }

  /**
   * Returns true if left operator value is lower or equals the right operator
   * value.
   */
  @Override
  public boolean process() throws Exception {
    return getLeftOperand().getValue() <= getRightOperand().getValue();
  }

}
