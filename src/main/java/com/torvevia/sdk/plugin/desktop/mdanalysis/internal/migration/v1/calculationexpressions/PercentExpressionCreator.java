/*
 * Builds a percentage expression from two single member operands, firstField and secondField,
 * joined by the " %_A " operator, for calculations whose type is percentage.
 */
package com.torvevia.sdk.plugin.desktop.mdanalysis.internal.migration.v1.calculationexpressions;

import org.dom4j.Element;

/**
 *
 * The element obtained counts on selectionFields with 'id' attributes of 'firstField' and 'secondField'.
 * Both fields must be of type member.
 */
public class PercentExpressionCreator implements CalculationExpressionCreator {

	private PercentExpressionCreator() {
	}

	public static PercentExpressionCreator getInstance(){
		return new PercentExpressionCreator();
    }

	public static String getType(){
		return TYPE;
	}


	private static final String FIRST_OPERAND_FIELD_ID = "firstField";
	private static final String SECOND_OPERAND_FIELD_ID = "secondField";

	private static final String PERCENT_OPERATOR = " %_A ";

    private static final String TYPE = "percentage";

	public String createExpression(Element calculationDataElement, FieldExtractor fieldExtractor) throws ExpressionParsingException {

		// The first field is read before the second, so when both are invalid the exception names
		// firstField; value fields are rejected.
		String firstOperand = fieldExtractor.extractSingleMemberField(calculationDataElement, FIRST_OPERAND_FIELD_ID);
		String secondOperand = fieldExtractor.extractSingleMemberField(calculationDataElement, SECOND_OPERAND_FIELD_ID);

		// For example, quoted operands 'A' and 'B' give 'A' %_A 'B'.
		return firstOperand + PERCENT_OPERATOR + secondOperand;
	}

}
