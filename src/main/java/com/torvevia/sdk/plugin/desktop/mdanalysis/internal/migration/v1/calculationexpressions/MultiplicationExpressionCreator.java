package com.torvevia.sdk.plugin.desktop.mdanalysis.internal.migration.v1.calculationexpressions;

import org.dom4j.Element;

/**
 *
 * The element obtained counts on selectionFields with 'id' attributes of 'firstField' and 'secondField'.
 * Each of these fields may be of type member or value.
 *
 */
public class MultiplicationExpressionCreator implements CalculationExpressionCreator {

	private MultiplicationExpressionCreator() {
	}

	public static MultiplicationExpressionCreator getInstance(){
		return new MultiplicationExpressionCreator();
    }

	public static String getType(){
		return TYPE;
	}

	/**
	 * Both ids are required; a missing field throws and the calculation converts to null.
	 */
	private static final String FIRST_OPERAND_FIELD_ID = "firstField";
	private static final String SECOND_OPERAND_FIELD_ID = "secondField";

	private static final String MULT_OPERATOR = " * ";

	private static final String TYPE = "multiplication";

	/**
	 * Operand order follows firstField, then secondField. Example: member X and value 2 give "'X'
	 * * 2".
	 */
	public String createExpression(Element calculationDataElement, FieldExtractor fieldExtractor) throws ExpressionParsingException {
		String firstOperand = fieldExtractor.extractSingleValueOrMemberField(calculationDataElement, FIRST_OPERAND_FIELD_ID);
		String secondOperand = fieldExtractor.extractSingleValueOrMemberField(calculationDataElement, SECOND_OPERAND_FIELD_ID);

		return firstOperand + MULT_OPERATOR + secondOperand;
	}

}
