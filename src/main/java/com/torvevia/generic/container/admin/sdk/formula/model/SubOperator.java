/*
 * Arithmetic node that recomputes the left operand's value minus the right one's on each getValue
 * call; operands 7 and 2 give 5.
 */
package com.torvevia.generic.container.admin.sdk.formula.model;

/**
 * Subtract operator
 * 
 *
 */
public class SubOperator extends ArithmeticOperator
{
	public SubOperator(IOperand leftOperand, IOperand rightOperand)  throws Exception
	{
		super(Operators.SUB, leftOperand, rightOperand);
	}
	
	public  double getValue()  throws Exception
	{
		return getLeftOperand().getValue() - getRightOperand().getValue();
	}
}
