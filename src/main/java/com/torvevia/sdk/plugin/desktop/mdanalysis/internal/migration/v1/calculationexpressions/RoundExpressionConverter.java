package com.torvevia.sdk.plugin.desktop.mdanalysis.internal.migration.v1.calculationexpressions;

import org.dom4j.Element;

/**
 *
 * The element obtained counts on a selectionField with 'id' attribute of 'firstField'.
 * The field must be of type member.
 */
public class RoundExpressionConverter implements CalculationExpressionCreator {

	private RoundExpressionConverter() {
	}

	public static RoundExpressionConverter getInstance(){
		return new RoundExpressionConverter();
    }

	public static String getType(){
		return TYPE;
	}

	private static final String OPERAND_FIELD_ID = "firstField";

	private static final String ROUND_FUNCTION = "ROUND";

	private static final String TYPE = "round";

	public String createExpression(Element calculationData, FieldExtractor fieldExtractor) throws ExpressionParsingException {
		// Only a single member field is accepted; a value field throws, and selections beyond the
		// first are ignored.
		String operand = fieldExtractor.extractSingleMemberField(calculationData, OPERAND_FIELD_ID);

		String pioneerExpression = ROUND_FUNCTION;
		// Example: member X gives "ROUND('X')".
		pioneerExpression += "(" + operand + ")";

		return pioneerExpression;
	}

}
