package com.torvevia.generic.container.admin.sdk.formula.model;

/**
 * This interface is implemented by every operators of a formula.
 *
 */
public interface IOperator
{
  /**
   * Returns a string representation of the operator with resolved operands
   * values.
   * 
   * @return a String representation of the operator
   * @exception Exception
   */
  public String toStringWithValues() throws Exception;


}
