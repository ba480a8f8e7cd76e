package com.torvevia.generic.container.admin.sdk.formula.model;

/**
 * Compare is the left operand is greater or equals than the right operand
 * 
 *
 */
public class SupOrEqualsOperator extends LogicalArithmeticOperator
{
    
    public SupOrEqualsOperator(IOperand leftOperand, IOperand rightOperand) throws Exception
    {
        super(Operators.SUP_OR_EQUALS, leftOperand, rightOperand);
    }
    
    public boolean process() throws Exception
    {
        // Equal values give true, unlike SupOperator. A NaN operand still gives false.
        return getLeftOperand().getValue() >= getRightOperand().getValue();
    }
}
