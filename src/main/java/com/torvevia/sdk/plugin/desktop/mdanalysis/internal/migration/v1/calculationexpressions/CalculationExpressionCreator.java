/*
 * Contract for turning one calculation element into an expression string, reading its operands
 * through the given FieldExtractor.
 */
package com.torvevia.sdk.plugin.desktop.mdanalysis.internal.migration.v1.calculationexpressions;

import org.dom4j.Element;

public interface CalculationExpressionCreator {

	static class ExpressionParsingException extends Exception {

		public ExpressionParsingException(String message) {
	        super(message);
        }

		/**
		 * Wraps failures from hierarchy member lookup.
		 */
		public ExpressionParsingException(Exception e) {
			super(e);
		}
	};

	public String createExpression(Element calculationDataElement, FieldExtractor fieldExtractor) throws ExpressionParsingException;
}
