package com.torvevia.generic.container.admin.sdk.formula.model;

/**
 * Logical OR operator
 * 
 * Returns true if one of the two operands is true
 * 
 *
 */
public class OrOperator extends LogicalOperator
{
    
    public OrOperator(ILogicalOperator leftOperator, ILogicalOperator rightOperator) throws Exception
    {
        super(Operators.OR, leftOperator, rightOperator);
    }

    @Override
    public boolean process() throws Exception
    {
        // Short-circuit: when the left side is true, the right side is never processed, so its
        // exceptions are skipped.
        return getLeftOperator().process() || getRightOperator().process();
    }
}
