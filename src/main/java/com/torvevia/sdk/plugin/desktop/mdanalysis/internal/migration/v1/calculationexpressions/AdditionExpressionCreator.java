package com.torvevia.sdk.plugin.desktop.mdanalysis.internal.migration.v1.calculationexpressions;

import org.dom4j.Element;

/**
 * The element obtained counts on selectionFields with 'id' attributes of 'firstField' and 'secondField'.
 * Each of these fields may be of type member or value.
 */
public class AdditionExpressionCreator implements CalculationExpressionCreator {

	/**
	 * Private so instances come only from getInstance.
	 */
	private AdditionExpressionCreator() {
	}

	/**
	 * Returns a new instance on each call; ExpressionExtractor keeps the one it registers.
	 */
	public static AdditionExpressionCreator getInstance(){
		return new AdditionExpressionCreator();
    }

	public static String getType(){
		return TYPE;
	}

	private static final String FIRST_OPERAND_FIELD_ID = "firstField";
	private static final String SECOND_OPERAND_FIELD_ID = "secondField";

	private static final String PLUS_OPERATOR = " + ";

	private static final String TYPE = "addition";

	/**
	 * Example: a member field resolving to X and a value field of 10 give "'X' + 10". A missing or
	 * mistyped field throws instead.
	 */
	public String createExpression(Element calculationDataElement, FieldExtractor fieldExtractor) throws ExpressionParsingException {

		String firstOperand = fieldExtractor.extractSingleValueOrMemberField(calculationDataElement, FIRST_OPERAND_FIELD_ID);
		String secondOperand = fieldExtractor.extractSingleValueOrMemberField(calculationDataElement, SECOND_OPERAND_FIELD_ID);

		return firstOperand + PLUS_OPERATOR + secondOperand;
	}

}
