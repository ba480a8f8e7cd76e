package com.torvevia.sdk.plugin.desktop.mdanalysis.internal.migration.v1.calculationexpressions;

import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;

/**
 *
 * The element obtained counts on a selectionField with 'id' attribute of 'firstField' whose selections
 * are the members to average. The field must be of type member.
 * The expression is the sum of the members divided by their count.
 *
 */
public class AverageExpressionCreator implements CalculationExpressionCreator {

	private AverageExpressionCreator() {
	}

	public static AverageExpressionCreator getInstance(){
		return new AverageExpressionCreator();
    }

	public static String getType(){
		return TYPE;
	}

	private static final String OPERAND_FIELD_ID = "firstField";

	private static final String PLUS_OPERATOR = " + ";
	private static final String DIVISION_OPERATOR = " / ";

	/**
	 * This key must stay distinct from the other creators' types, since ExpressionExtractor looks
	 * creators up by it.
	 */
	private static final String TYPE = "average";

	/**
	 * Operands keep the order of the selection elements. Example: members resolving to A, B and C
	 * give "('A' + 'B' + 'C') / 3".
	 */
	public String createExpression(Element calculationDataElement, FieldExtractor fieldExtractor) throws ExpressionParsingException {
		List operands = fieldExtractor.extractMultipleMemberField(calculationDataElement, OPERAND_FIELD_ID);

		String pioneerExpression = "(";
		for(Iterator operandIterator = operands.iterator(); operandIterator.hasNext();) {
			pioneerExpression += (String)operandIterator.next();
			if (operandIterator.hasNext()) {
				pioneerExpression += PLUS_OPERATOR;
			}
		}
		pioneerExpression += ")";
		// The divisor is the number of extracted operands, so a duplicated selection is counted
		// twice.
		pioneerExpression += DIVISION_OPERATOR + operands.size();

		return pioneerExpression;
	}

}
