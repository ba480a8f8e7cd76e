package com.torvevia.generic.container.admin.sdk.formula.model;

/**
 * Implementation of the and logical operator. This class implements a binary
 * operator. The operator can a sub tree composed of logical operators.
 * 
 * 
 */
public class AndOperator extends LogicalOperator {

  public AndOperator(ILogicalOperator leftOperator, ILogicalOperator rightOperator)
      throws Exception {
    // Type 1 matches the AND case in ExpressionFactory.createLogicalOperator.
    super(1, leftOperator, rightOperator);
  }


  /**
   * Process the subtrees of the operator. If both trees are true then return
   * true else returns false.
   */
  @Override
  public boolean process() throws Exception {
    // Short-circuits: when the left side is false, the right subtree is not processed.
    return getLeftOperator().process() && getRightOperator().process();
  }

}
