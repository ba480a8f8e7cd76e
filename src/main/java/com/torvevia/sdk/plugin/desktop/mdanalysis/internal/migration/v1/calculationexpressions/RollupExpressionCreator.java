package com.torvevia.sdk.plugin.desktop.mdanalysis.internal.migration.v1.calculationexpressions;

import java.util.List;

import org.dom4j.Element;

/**
 *
 * The element obtained counts on a selectionField with 'id' attribute of 'firstField' whose selections
 * are the operand members. The field must be of type member.
 *
 */
public class RollupExpressionCreator implements CalculationExpressionCreator {

	private RollupExpressionCreator() {
	}

	public static RollupExpressionCreator getInstance(){
		return new RollupExpressionCreator();
    }

	public static String getType(){
		return TYPE;
	}

	private static final String OPERAND_FIELD_ID = "firstField";

	private static final String ROLLUP_FUNCTION = "ROLLUP";

	private static final String TYPE = "rollup";

	/**
	 * Operands keep selection order. Example: members A and B give "ROLLUP('A'; 'B')".
	 */
	public String createExpression(Element calculationDataElement, FieldExtractor fieldExtractor) throws ExpressionParsingException {
		// The field must be of type member; any other type throws and the calculation converts to
		// null.
		List operands = fieldExtractor.extractMultipleMemberField(calculationDataElement, OPERAND_FIELD_ID);
		String pioneerExpression = ROLLUP_FUNCTION + "(";
		pioneerExpression += fieldExtractor.assembleOperandList(operands);
		pioneerExpression += ")";

		return pioneerExpression;
	}

}
