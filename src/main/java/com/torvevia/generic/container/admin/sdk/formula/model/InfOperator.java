package com.torvevia.generic.container.admin.sdk.formula.model;

/**
 * Implementation of the strictly inferior logical operator.
 * 
 * 
 */
public class InfOperator extends LogicalArithmeticOperator {

  public InfOperator(IOperand leftOp, IOperand rightOp) throws Exception {
    super(7, leftOp, rightOp);
  }

  /**
   * Returns true if left operator value is strictly lower than the right
   * operator value.
   */
  @Override
  public boolean process() throws Exception {
    // Strict comparison: equal values give false, so 3 < 3 is false.
    return getLeftOperand().getValue() < getRightOperand().getValue();
  }

}
