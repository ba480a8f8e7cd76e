/*
 * Builds a percent-difference expression from two single member operands, firstField and
 * secondField, joined by the " % " operator, for calculations whose type is percentdifference.
 */
package com.torvevia.sdk.plugin.desktop.mdanalysis.internal.migration.v1.calculationexpressions;

import org.dom4j.Element;

/**
 *
 * The element obtained counts on selectionFields with 'id' attributes of 'firstField' and 'secondField'.
 * Both fields must be of type member.
 */
public class PercentDifferenceExpressionCreator implements CalculationExpressionCreator {

	private PercentDifferenceExpressionCreator() {
	}

	public static PercentDifferenceExpressionCreator getInstance(){
		return new PercentDifferenceExpressionCreator();
    }

	public static String getType(){
		return TYPE;
	}

	private static final String FIRST_OPERAND_FIELD_ID = "firstField";
	private static final String SECOND_OPERAND_FIELD_ID = "secondField";

	private static final String PERCENT_DIFFERENCE_OPERATOR = " % ";

	private static final String TYPE = "percentdifference";

	public String createExpression(Element calculationDataElement, FieldExtractor fieldExtractor) throws ExpressionParsingException {

		// Only member fields are accepted here, so a value field, a missing field or a field with
		// no selection throws ExpressionParsingException, which ExpressionExtractor turns into a
		// null result.
		String firstOperand = fieldExtractor.extractSingleMemberField(calculationDataElement, FIRST_OPERAND_FIELD_ID);
		String secondOperand = fieldExtractor.extractSingleMemberField(calculationDataElement, SECOND_OPERAND_FIELD_ID);

		// For example, quoted operands 'A' and 'B' give 'A' % 'B'.
		return firstOperand + PERCENT_DIFFERENCE_OPERATOR + secondOperand;
	}

}
