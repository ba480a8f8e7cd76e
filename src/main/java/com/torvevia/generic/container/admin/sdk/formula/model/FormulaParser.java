package com.torvevia.generic.container.admin.sdk.formula.model;

import java.util.Collection;
import java.util.Vector;

/**
 * This class allows to parse a formula given as a String. The result of this operation
 * is a Formula object.
 * 
 * 
 *
 */
public class FormulaParser {

  /**
   * Only round brackets group sub-expressions.
   */
  private static final String DEL_BEGIN = "(";
  private static final String DEL_END = ")";
  
  /**
   * Parse formulaStr and return a Formula object. The Formula object is a tree
   * composed with logical and arithmetical operators. See Formula class javadoc
   * for more details.
   * 
   * @param formulaStr
   *          the formula
   * @return a new running formula object
   * @throws Exception
   */
  public Formula parse(String name, String formulaStr) throws Exception {
    Formula f = new Formula(name);
    IOperator op = parseExpr(formulaStr, f);
    if (op instanceof ILogicalOperator)
      f.setOperator((ILogicalOperator) op);
    else
      throw new Exception("Malformed formula");
    return f;
  }

  /**
   * Recursive descent. For "(a == 1) OR (b == 2)", the left group spans indexes 0 to 7 and the
   * right group starts at 12. The trimmed text between them, "OR", is the operator.
   */
  private IOperator parseExpr(String expr, Formula f) throws Exception {

    expr = expr.trim();

    /*
     * If expr is not bounded with parenthesis the basic case is encountered.
     */
    if (!expr.startsWith(DEL_BEGIN) && !expr.endsWith(DEL_END)) {
      return parseBasicOperator(expr, f);
    } else {
      IOperator left = null;
      int beginIndex = 0;
      
      // Looking for the closing parenthesis matching the opening of expr (this case happen
      // if expr starts with an open parenthesis).
      if (expr.startsWith(DEL_BEGIN)) {
        // Index of the bracket closing the one at position 0, which is 7 in the example above.
        beginIndex = getNextMatchingClosing(0, expr);

        // If beginIndex is the end of expr (i.e. the parsing ends).
        if (beginIndex == expr.length() - 1) {
          if (!expr.endsWith(DEL_END)) {
            throw new Exception("Malformed formula");
          }

          // A single outer group such as "(a == 1)" is parsed as a basic expression without its
          // brackets.
          return parseBasicOperator(expr.substring(1, expr.length() - 1), f);
        }

        /*
         * Parses recursively the first part of expr.
         */
        left = parseExpr(expr.substring(1, beginIndex), f);
      }

      // Looking for the opening parenthesis matching the ending of expr (this case happen
      // if expr ends with a closing parenthesis).
      IOperator right = null;
      int endIndex = expr.length() - 1;
      if (expr.endsWith(DEL_END)) {
        // Expr ends with a closing parenthesis.
        endIndex = getNextMatchingOpening(0, expr);

        // If endIndex is the end of expr.
        if (endIndex == 0) {
          if (!expr.startsWith(DEL_BEGIN)) {
            throw new Exception("Malformed formula");
          }
          return parseBasicOperator(expr.substring(1, expr.length() - 2), f);
        }

        // The right subtree is the text inside the last bracket group, without its brackets.
        right = parseExpr(expr.substring(endIndex + 1, expr.length() - 1), f);
      }

      /*
       * parses basic arithmetic operators comprised between 'left' and 'right' results
       * of the left and right subtrees.
       */
      String middle = expr.substring(left == null ? 0 : beginIndex + 1,
          right == null ? expr.length() : endIndex).trim();
      String opStr = middle;
      if (left == null) {
        int sep = middle.lastIndexOf(' ');
        opStr = middle.substring(sep + 1);
        left = parseExpr(middle.substring(0, sep), f);
      } else if (right == null) {
        int sep = middle.indexOf(' ');
        opStr = middle.substring(0, sep);
        right = parseExpr(middle.substring(sep + 1), f);
      }
      return ExpressionFactory.createLogicalOperator(opStr, left, right, f);
    }
  }

  /**
   * Handles bracket-free text: either one token, or left, operator and right separated by spaces.
   */
  private IOperator parseBasicOperator(String expr, Formula f) throws Exception {
    // Splitting the expression in left operand, operator and right operand.
    // Blanks inside square brackets, as in [S1].Metric[svc@Memory (MB)], belong to the operand name.
    String[] tokens = expr.split(" (?![^\\[]*\\])");
    if (tokens == null)
      throw new Exception("invalid expression : " + expr);

    Collection<String> res = new Vector<String>();

    for (int i = 0; i < tokens.length; i++) {
        String token = tokens[i].trim();
        // Line breaks inside a token are removed, so a token split across lines is joined back
        // together.
        String[] rawStrings = token.split("\\n");
        if(rawStrings.length > 1){
          token = "";
          for(int a=0; a < rawStrings.length; a++){
              token = token + rawStrings[a];
          }
        }
        // Empty tokens from repeated spaces are dropped, so "a  +  b" still gives three tokens.
        if(token.length() > 0){
          res.add(token);
        }
      }

    tokens = res.toArray(new String[0]);

    // One token becomes a unary operand. Two tokens, such as "a +", are rejected.
    if (tokens.length < 3) {
      if (tokens.length == 1) {
        return ExpressionFactory.createUnaryOperator(tokens[0], f);
      } else {
        throw new Exception("invalid expression : " + expr);
      }
    }

    if (tokens.length > 3)
      throw new Exception("invalid expression : " + expr);

    // Token order is left, operator, right, so "op1 + 2" gives op1, +, 2.
    return ExpressionFactory.createArithmeticOperator(tokens[1], tokens[0],
        tokens[2], f);
  }

  /**
   * This method retrieves the closing parenthesis which matches the next open
   * parenthesis in a given expression.
   * 
   * @param start
   *          integer used to set the beginning of the search
   * @param expr
   *          the expression to search within
   * @return the index of the matching closing parenthesis
   * @throws Exception
   */
  private int getNextMatchingClosing(int start, String expr) throws Exception {
    // The caller passes the index of an opening bracket. On any other character except ')', the
    // depth is still 0 and start is returned at once.
    int open = 0;
    int square = 0;
    for (int i = start; i < expr.length(); i++) {
      char c = expr.charAt(i);
      if (c == '[')
        square++;
      if (c == ']')
        square--;
      if (c == '(' && square == 0)
        open++;
      if (c == ')' && square == 0)
        open--;
      if (open == 0)
        return i;
    }
    // Reached only when the brackets never balance.
    throw new Exception("Malformed formula");
  }

  /**
   * * This method retrieves the open parenthesis which matches the next closing
   * parenthesis in a given expression.
   * 
   * @param start
   *          integer used to set the beginning of the search
   * @param expr
   *          the expression to search within
   * @return the index of the matching open parenthesis
   * @throws Exception
   */
  private int getNextMatchingOpening(int start, String expr) throws Exception {
    // Mirror of getNextMatchingClosing, scanning backward from the last character. It gives 12 for
    // "(a == 1) OR (b == 2)".
    int open = 0;
    int square = 0;
    for (int i = expr.length() - 1; i >= 0; i--) {
      char c = expr.charAt(i);
      if (c == ']')
        square++;
      if (c == '[')
        square--;
      if (c == ')' && square == 0)
        open++;
      if (c == '(' && square == 0)
        open--;
      if (open == 0)
        return i;
    }
    throw new Exception("Malformed formula");
  }

  public static void main(String[] args) {

    try {
      Formula f = new FormulaParser().parse("toto", "((op1 + 2) == (3)) OR ((4) == (5))");
      // Values can be set only after parse, because parsing is what registers the mutable operand
      // names.
      f.setMutableOperandValue("op1", 2);
      System.out.println(f.getFormulaString());
      
      System.out.println("Formula exection result : "  +(f.process() ? "true" : "false"));
      
      System.out.println(f.toStringWithValues());
      
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

}
