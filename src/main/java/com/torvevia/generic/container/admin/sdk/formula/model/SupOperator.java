package com.torvevia.generic.container.admin.sdk.formula.model;

/**
 * Compare if the left operand is greater than the right operand
 * 
 * @returns true if the left operand is strictly greater than the right operand
 * @returns false if not
 * 
 *
 */
public class SupOperator extends LogicalArithmeticOperator
{
    
    public SupOperator(IOperand leftOperand, IOperand rightOperand) throws Exception
    {
        super(Operators.SUP, leftOperand, rightOperand);
    }
    
    public boolean process() throws Exception
    {
        // The comparison is strict, so equal values give false. A NaN operand also gives false.
        return getLeftOperand().getValue() > getRightOperand().getValue();
    }
}
