package com.torvevia.sdk.plugin.desktop.mdanalysis.internal.migration.v1.calculationexpressions;

import java.util.List;

import org.dom4j.Element;

/**
 *
 * The element obtained counts on a selectionField with 'id' attribute of 'firstField' whose selections
 * are the operand members. The field must be of type member.
 *
 */
public class MaxExpressionCreator implements CalculationExpressionCreator {

	private MaxExpressionCreator() {
	}

	public static MaxExpressionCreator getInstance(){
		return new MaxExpressionCreator();
    }

	public static String getType(){
		return TYPE;
	}

	private static final String OPERAND_FIELD_ID = "firstField";

	private static final String MAX_FUNCTION = "MAX";

	/**
	 * The lookup key is "maximum", not the function name.
	 */
	private static final String TYPE = "maximum";

	public String createExpression(Element calculationDataElement, FieldExtractor fieldExtractor) throws ExpressionParsingException {
		// Any number of operands is accepted. Example: members A and B give "MAX('A'; 'B')", and
		// no selections give "MAX()".
		List operands = fieldExtractor.extractMultipleMemberField(calculationDataElement, OPERAND_FIELD_ID);
		String pioneerExpression = MAX_FUNCTION + "(";
		pioneerExpression += fieldExtractor.assembleOperandList(operands);
		pioneerExpression += ")";

		return pioneerExpression;
	}

}
