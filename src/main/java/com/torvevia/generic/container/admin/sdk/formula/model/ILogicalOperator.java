package com.torvevia.generic.container.admin.sdk.formula.model;

/**
 * This interface is implemented by operator returning a boolean value and allowing
 * to ensure the validity of an expression.
 *
 */

public interface ILogicalOperator extends IOperator
{

  /**
   * Each call rereads operand values, so results follow later setMutableOperandValue calls.
   */
  public boolean process() throws Exception;
}
