package com.torvevia.generic.container.admin.sdk.formula.model;

/**
 * This is the base class for all arithmetical operator this class is a binary
 * operator it can not have any subtree; for the logical operator with arithmetic
 * operands.
 * 
 * 
 */
public abstract class ArithmeticOperator extends Expression implements
    IArithmeticOperator, IOperand {

  /**
   * An operand may itself be an arithmetic operator, since this class also implements IOperand.
   */
  private IOperand _leftOp = null;
  private IOperand _rightOp = null;

  public ArithmeticOperator(int type, IOperand leftOperand, IOperand rightOperand)
      throws Exception {
    super(type);
    _leftOp = leftOperand;
    _rightOp = rightOperand;
  }

  @Override
  public IOperand getLeftOperand() {
    return _leftOp;
  }

  @Override
  public IOperand getRightOperand() {
    return _rightOp;
  }

  @Override
  public String toString() {
    // Unlike LogicalArithmeticOperator, this adds no brackets around nested operands.
    return _leftOp.toString() + " " + getName() + " " + _rightOp.toString();
  }

  @Override
  public String toStringWithValues() throws Exception {
    return _leftOp.toStringWithValues() + " " + getName() + " "
        + _rightOp.toStringWithValues();
  }
}
