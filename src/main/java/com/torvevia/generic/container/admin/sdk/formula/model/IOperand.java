package com.torvevia.generic.container.admin.sdk.formula.model;

/**
 * This interface is implemented by every terms the formula manipulate.
 *
 */
public interface IOperand
{
  /**
   * Values are doubles even for integer constants. An unregistered mutable operand throws.
   */
  public double getValue() throws Exception;
  
  public String toStringWithValues() throws Exception; 
}
