package com.torvevia.generic.container.admin.sdk.formula.model;

/**
 * Root interface of expressions.
 * 
 * 
 */
public interface IExpression
{
  /**
   * @return the expression name (typically its symbol).
   */
  public String getName();

  /**
   * @return the expression type
   */
  public int getType();
}
