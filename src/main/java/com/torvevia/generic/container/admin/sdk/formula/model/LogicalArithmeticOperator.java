package com.torvevia.generic.container.admin.sdk.formula.model;

/**
 * This is the base class for all logical arithmetical operator this class is a
 * binary operator it can not have any subtree, they are boolean operator
 * comparing arithmetic value.
 * 
 * 
 */
public abstract  class LogicalArithmeticOperator extends Expression implements
    ILogicalOperator, IArithmeticOperator {

  /**
   * Operands are set once at construction and have no setters.
   */
  private IOperand _leftOp = null;
  private IOperand _rightOp = null;

  public LogicalArithmeticOperator(int type, IOperand leftOperand,
      IOperand rightOperand) throws Exception {
    super(type);
    _leftOp = leftOperand;
    _rightOp = rightOperand;
  }

  public IOperand getLeftOperand() {
    return _leftOp;
  }

  public IOperand getRightOperand() {
    return _rightOp;
  }

  /**
   * Return a string representing this operator. The operands are inserted in
   * brackets if they are operators.
   * 
   * @return the String representation of this operator
   */
  public String toString() {
    StringBuffer s = new StringBuffer();

    // Brackets wrap operands that are themselves operators, such as a nested AddOperator, so the
    // grouping stays visible. A MutableUnaryOperator also counts as an operator here. Plain
    // operands print bare.
    boolean bop = (_leftOp instanceof IOperator);
    boolean bop2 = (_rightOp instanceof IOperator);

    if (bop)
      s.append("(");
    s.append(_leftOp.toString());
    if (bop)
      s.append(")");

    s.append(" " + getName() + " ");

    if (bop2)
      s.append("(");
    s.append(_rightOp.toString());
    if (bop2)
      s.append(")");

    return s.toString();
  }

  /**
   * Returns a string representation of the operator with resolved operands
   * values. The operands are inserted in brackets if they are operators.
   * 
   * @return a String representation of the operator
   * @exception Exception
   */
  public String toStringWithValues() throws Exception {

    StringBuffer s = new StringBuffer();

    // Uses the same bracketing rule as toString, so both outputs line up token for token.
    boolean bop = (_leftOp instanceof IOperator);
    boolean bop2 = (_rightOp instanceof IOperator);

    if (bop)
      s.append("(");
    s.append(_leftOp.toStringWithValues());
    if (bop)
      s.append(")");

    s.append(" " + getName() + " ");

    if (bop2)
      s.append("(");
    s.append(_rightOp.toStringWithValues());
    if (bop2)
      s.append(")");

    return s.toString();
  }
}
