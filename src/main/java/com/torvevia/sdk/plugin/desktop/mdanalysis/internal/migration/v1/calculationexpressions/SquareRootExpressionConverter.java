/*
 * Wraps the single member operand from firstField in SQRT(...), for calculations whose type is
 * squareroot.
 */
package com.torvevia.sdk.plugin.desktop.mdanalysis.internal.migration.v1.calculationexpressions;

import org.dom4j.Element;

/**
 *
 * The element obtained counts on a selectionField with 'id' attribute of 'firstField'.
 * The field must be of type member.
 */
public class SquareRootExpressionConverter implements CalculationExpressionCreator {

	private SquareRootExpressionConverter() {
	}

	public static SquareRootExpressionConverter getInstance(){
		return new SquareRootExpressionConverter();
    }

	public static String getType(){
		return TYPE;
	}

	private static final String OPERAND_FIELD_ID = "firstField";

	private static final String SQRT_FUNCTION = "SQRT";

	private static final String TYPE = "squareroot";

	public String createExpression(Element calculationData, FieldExtractor fieldExtractor) throws ExpressionParsingException {

		// Only the first selection of the field is used and any others are ignored; a field whose
		// type is not member throws.
		String operand = fieldExtractor.extractSingleMemberField(calculationData, OPERAND_FIELD_ID);

		String pioneerExpression = SQRT_FUNCTION;
		// For example, a member resolved and quoted as 'M' gives SQRT('M').
		pioneerExpression += "(" + operand + ")";

		return pioneerExpression;
	}

}
