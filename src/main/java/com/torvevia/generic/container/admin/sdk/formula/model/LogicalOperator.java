package com.torvevia.generic.container.admin.sdk.formula.model;

/**
 * This is the base class for all logical operator this class is a binary
 * operator it can have two subtree composed with logical operator.
 * 
 * 
 */
public abstract class LogicalOperator extends Expression implements
    ILogicalOperator {

  /**
   * Subtrees must be logical operators. Comparisons of plain operands belong in
   * LogicalArithmeticOperator.
   */
  private ILogicalOperator _leftOp = null;
  private ILogicalOperator _rightOp = null;

  public LogicalOperator(int type, ILogicalOperator leftOperator,
      ILogicalOperator rightOperator) throws Exception {
    super(type);
    _leftOp = leftOperator;
    _rightOp = rightOperator;
  }

  /**
   * @return the left subtree
   */
  public ILogicalOperator getLeftOperator() {
    return _leftOp;
  }

  /**
   * @return the right subtree
   */
  public ILogicalOperator getRightOperator() {
    return _rightOp;
  }

  /**
   * Return a string representing this operator. Subtrees composed with logical
   * operators are inserted in brackets.
   * 
   * @return the String representation of this operator
   */
  public String toString() {
    StringBuffer s = new StringBuffer();
    // Both subtrees are always bracketed, so nested AND/OR keep their grouping in the printed
    // text.
    s.append("(" + _leftOp.toString() + ")");
    s.append(" " + getName() + " ");
    s.append("(" + _rightOp.toString() + ")");

    return s.toString();
  }

  /**
   * Returns a string representation of the operator with resolved operands
   * values. Subtrees composed with logical operators are inserted in brackets.
   * 
   * @return a String representation of the operator
   * @throws Exception
   */
  public String toStringWithValues() throws Exception {
    StringBuffer s = new StringBuffer();

    // Uses the same bracketing as toString. Each subtree resolves its own operand values.
    s.append("(" + _leftOp.toStringWithValues() + ")");
    s.append(" " + getName() + " ");
    s.append("(" + _rightOp.toStringWithValues() + ")");

    return s.toString();
  }
}
