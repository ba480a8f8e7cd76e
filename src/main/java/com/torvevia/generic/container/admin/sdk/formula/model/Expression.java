package com.torvevia.generic.container.admin.sdk.formula.model;

/**
 * Base class of operators and operands: holds the expression name (its symbol or operand name)
 * and its type (an Operators code, UNDEFINED for operands).
 */
public abstract class Expression implements IExpression
{
  private String _name = null;

  private int _type = Operators.UNDEFINED;

  public Expression(int type) throws Exception
  {
    _name = Operators.getName(type);
    _type = type;
  }

  public Expression(String name)
  {
    _name = name;
  }

  public String getName()
  {
    return _name;
  }

  public int getType()
  {
    return _type;
  }

  @Override
  public String toString()
  {
    return _name;
  }
}
