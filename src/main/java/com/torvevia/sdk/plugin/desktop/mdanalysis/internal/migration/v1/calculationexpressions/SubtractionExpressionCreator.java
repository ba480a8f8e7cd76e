package com.torvevia.sdk.plugin.desktop.mdanalysis.internal.migration.v1.calculationexpressions;

import org.dom4j.Element;

/**
 *
 * The element obtained counts on selectionFields with 'id' attributes of 'firstField' and 'secondField'.
 * Each of these fields may be of type member or value.
 *
 */
public class SubtractionExpressionCreator implements CalculationExpressionCreator {

	private SubtractionExpressionCreator() {
	}

	public static SubtractionExpressionCreator getInstance(){
		return new SubtractionExpressionCreator();
    }

	public static String getType(){
		return TYPE;
	}

	private static final String FIRST_OPERAND_FIELD_ID = "firstField";
	/**
	 * Both fields are required; a missing one throws and the calculation converts to null.
	 */
	private static final String SECOND_OPERAND_FIELD_ID = "secondField";

	private static final String MINUS_OPERATOR = " - ";

	private static final String TYPE = "subtraction";

	public String createExpression(Element calculationDataElement, FieldExtractor fieldExtractor) throws ExpressionParsingException {
		// firstField is the minuend and secondField the subtrahend, so order matters. Example:
		// member X minus value 5 gives "'X' - 5".
		String firstOperand = fieldExtractor.extractSingleValueOrMemberField(calculationDataElement, FIRST_OPERAND_FIELD_ID);
		String secondOperand = fieldExtractor.extractSingleValueOrMemberField(calculationDataElement, SECOND_OPERAND_FIELD_ID);

		return firstOperand + MINUS_OPERATOR + secondOperand;
	}

}
