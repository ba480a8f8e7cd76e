package com.torvevia.generic.container.admin.sdk.formula.model;

/**
 * This interface is implemented by operator acting over operands.
 *
 */
public interface IArithmeticOperator extends IOperator
{
  /**
   * Implemented both by arithmetic operators and by comparisons of two operands.
   */
  public IOperand getLeftOperand();
  public IOperand getRightOperand();
}
