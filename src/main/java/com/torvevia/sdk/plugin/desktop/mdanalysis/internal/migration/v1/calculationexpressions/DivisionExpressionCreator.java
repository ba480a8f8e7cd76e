package com.torvevia.sdk.plugin.desktop.mdanalysis.internal.migration.v1.calculationexpressions;

import org.dom4j.Element;

/**
 *
 * The element obtained counts on selectionFields with 'id' attributes of 'firstField' and 'secondField'.
 * Each of these fields may be of type member or value.
 *
 */
public class DivisionExpressionCreator implements CalculationExpressionCreator {

	private DivisionExpressionCreator() {
	}

	/**
	 * Returns a new instance on each call.
	 */
	public static DivisionExpressionCreator getInstance(){
		return new DivisionExpressionCreator();
    }

	public static String getType(){
		return TYPE;
	}

	private static final String FIRST_OPERAND_FIELD_ID = "firstField";
	private static final String SECOND_OPERAND_FIELD_ID = "secondField";

	private static final String DIVISION_OPERATOR = " / ";

	private static final String TYPE = "division";

	public String createExpression(Element calculationDataElement, FieldExtractor fieldExtractor) throws ExpressionParsingException {
		// firstField is always the dividend and secondField the divisor; swapping the ids would
		// invert the result.
		String dividendOperand = fieldExtractor.extractSingleValueOrMemberField(calculationDataElement, FIRST_OPERAND_FIELD_ID);
		String divisorOperand = fieldExtractor.extractSingleValueOrMemberField(calculationDataElement, SECOND_OPERAND_FIELD_ID);

		// Example: member X over value 4 gives "'X' / 4".
		return dividendOperand + DIVISION_OPERATOR + divisorOperand;
	}

}
