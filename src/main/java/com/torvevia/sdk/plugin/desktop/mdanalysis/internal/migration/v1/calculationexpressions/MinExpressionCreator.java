package com.torvevia.sdk.plugin.desktop.mdanalysis.internal.migration.v1.calculationexpressions;

import java.util.List;

import org.dom4j.Element;

/**
 *
 * The element obtained counts on a selectionField with 'id' attribute of 'firstField' whose selections
 * are the operand members. The field must be of type member.
 *
 */
public class MinExpressionCreator implements CalculationExpressionCreator {

	private MinExpressionCreator() {
	}

	public static MinExpressionCreator getInstance(){
		return new MinExpressionCreator();
    }

	public static String getType(){
		return TYPE;
	}

	private static final String OPERAND_FIELD_ID = "firstField";

	private static final String MIN_FUNCTION = "MIN";

	/**
	 * The lookup key is "minimum", not the function name.
	 */
	private static final String TYPE = "minimum";

	public String createExpression(Element calculationDataElement, FieldExtractor fieldExtractor) throws ExpressionParsingException {
		// Any number of operands is accepted. Example: members A and B give "MIN('A'; 'B')", and
		// no selections give "MIN()".
		List operands = fieldExtractor.extractMultipleMemberField(calculationDataElement, OPERAND_FIELD_ID);
		String pioneerExpression = MIN_FUNCTION + "(";
		pioneerExpression += fieldExtractor.assembleOperandList(operands);
		pioneerExpression += ")";

		return pioneerExpression;
	}

}
