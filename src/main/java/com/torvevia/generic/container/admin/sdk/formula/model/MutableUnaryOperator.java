package com.torvevia.generic.container.admin.sdk.formula.model;

/**
 * This class represent a mutable operator : an operator which behavior can
 * change during the lifecycle of its owner formula.
 * 
 * 
 */
public class MutableUnaryOperator extends MutableOperand implements IOperator {

  /**
   * Also an IOperator, so LogicalArithmeticOperator brackets it when printing.
   */
  public MutableUnaryOperator(Formula f, String name) {
    super(f, name);
  }

}
