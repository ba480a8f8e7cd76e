/*
 * Turns token strings from the parser into expression-tree nodes, choosing the concrete class from
 * the integer code Operators.getType gives for the operator symbol. Digit-only operand strings
 * become constants; any other string becomes a named operand registered in the given Formula.
 * createLogicalOperator picks comparison nodes when both sides are operands and AND/OR nodes
 * otherwise.
 */
package com.torvevia.generic.container.admin.sdk.formula.model;

/**
 * Factory class to ease expression and operators creation.
 * 
 * 
 */
public class ExpressionFactory {

  /**
   * Create an arithmetic operator
   * 
   * @param operatorStr
   *          the operator
   * @param leftOpStr
   *          the left operand
   * @param rightOpStr
   *          the right operand
   * @return the operator
   * @throws Exception
   */
  public static IArithmeticOperator createArithmeticOperator(String operatorStr,
      String leftOpStr, String rightOpStr, Formula f) throws Exception {
    // Operands are built before the switch, so an unknown operator still registers its named
    // operands in f before the exception is thrown.
    int operator = Operators.getType(operatorStr);
    IOperand left = createOperand(leftOpStr, f);
    IOperand right = createOperand(rightOpStr, f);
    // Codes 3 to 7 and 12 give comparison nodes, 8 to 11 arithmetic nodes; each code equals the
    // type the built class passes to its superclass.
    switch (operator) {
    case 3:
      return new EqualsOperator(left, right);
    case 4:
      return new SupOrEqualsOperator(left, right);
    case 5:
      return new SupOperator(left, right);
    case 6:
      return new InfOrEqualsOperator(left, right);
    case 7:
      return new InfOperator(left, right);
    case 8:
      return new AddOperator(left, right);
    case 9:
      return new SubOperator(left, right);
    case 10:
      return new DivOperator(left, right);
    case 11:
      return new MultiOperator(left, right);
    case 12:
      return new NotEqualsOperator(left, right);

    default:
      throw new Exception("invalid operator " + operatorStr);
    }
  }

  /**
   * Create a logical operator.
   * 
   * @param operatorStr
   *          the operator
   * @param left
   *          the left subtree
   * @param right
   *          the right subtree
   * @return the created logical operator
   * @throws Exception
   */
  public static IOperator createLogicalOperator(String operatorStr, IOperator left,
      IOperator right, Formula f) throws Exception {
    int operator = Operators.getType(operatorStr);
    // Arithmetic nodes and named unary operators count as operands here, so "(op1 + 2) == (3)"
    // reaches this branch and code 3 yields an EqualsOperator.
    if (left instanceof IOperand && right instanceof IOperand) {
      switch (operator) {
      case 3:
        return new EqualsOperator((IOperand) left, (IOperand) right);
      case 4:
        return new SupOrEqualsOperator((IOperand) left, (IOperand) right);
      case 5:
        return new SupOperator((IOperand) left, (IOperand) right);
      case 6:
        return new InfOrEqualsOperator((IOperand) left, (IOperand) right);
      case 7:
        return new InfOperator((IOperand) left, (IOperand) right);
      case 12:
        return new NotEqualsOperator((IOperand) left, (IOperand) right);
      default:
        throw new Exception("invalid operator " + operatorStr);
      }
    } else {
      // The casts throw ClassCastException if either side is not an ILogicalOperator.
      switch (operator) {
      case 1:
        return new AndOperator((ILogicalOperator) left,
            (ILogicalOperator) right);
      case 2:
        return new OrOperator((ILogicalOperator) left, (ILogicalOperator) right);
      default:
        throw new Exception("invalid operator " + operatorStr);
      }
    }
  }

  public static IOperand createOperand(String s, Formula f) {
    // Tokens such as "42" become FixedOperand; a sign or decimal point, as in "-1" or "2.5", makes
    // a named MutableOperand, and digits beyond int range make parseInt throw.
    if (s.matches("[0-9]*"))
      return new FixedOperand(s);
    else
      return new MutableOperand(f, s);
  }

  /**
   * Same digit test for a lone token: a constant UnaryOperator, or a MutableUnaryOperator
   * registered in f like any named operand.
   */
  public static IOperator createUnaryOperator(String s, Formula f) {
    if (s.matches("[0-9]*"))
      return new UnaryOperator(s);
    else
      return new MutableUnaryOperator(f, s);
  }

}
