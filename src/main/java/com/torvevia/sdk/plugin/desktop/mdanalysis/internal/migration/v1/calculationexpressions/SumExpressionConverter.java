package com.torvevia.sdk.plugin.desktop.mdanalysis.internal.migration.v1.calculationexpressions;

import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;

/**
 *
 * The element obtained counts on a selectionField with 'id' attribute of 'firstField' whose selections
 * are the members to add up. The field must be of type member.
 *
 */
public class SumExpressionConverter implements CalculationExpressionCreator {

	private SumExpressionConverter() {
	}

	public static SumExpressionConverter getInstance(){
		return new SumExpressionConverter();
    }

	public static String getType(){
		return TYPE;
	}

	private static final String OPERAND_FIELD_ID = "firstField";

	private static final String PLUS_OPERATOR = " + ";

	private static final String TYPE = "sum";

	public String createExpression(Element calculationDataElement, FieldExtractor fieldExtractor) throws ExpressionParsingException {
		// Unlike MAX and ROLLUP, operands are joined with " + " and get no function wrapper.
		// Example: A, B and C give "'A' + 'B' + 'C'".
		List operands = fieldExtractor.extractMultipleMemberField(calculationDataElement, OPERAND_FIELD_ID);
		// With no selections the result is an empty string.
		String pioneerExpression = "";
		for(Iterator operandIterator = operands.iterator(); operandIterator.hasNext();) {
			pioneerExpression += (String)operandIterator.next();
			if (operandIterator.hasNext()) {
				pioneerExpression += PLUS_OPERATOR;
			}
		}

		return pioneerExpression;
	}

}
