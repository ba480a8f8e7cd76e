package com.torvevia.sdk.plugin.desktop.mdanalysis.internal.migration.v1.calculationexpressions;

import com.torvevia.multidimensional.data.metadata.Hierarchy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;

public final class ExpressionExtractor {

	/**
	 * Keyed by each creator's type string, matched against the calculation's "type" attribute. Two
	 * creators with the same type would leave only the one registered last.
	 */
	private static final Map<String, CalculationExpressionCreator> creatorMap = new HashMap<String, CalculationExpressionCreator>();

	static {
		creatorMap.put(AdditionExpressionCreator.getType(), AdditionExpressionCreator.getInstance());
		creatorMap.put(AverageExpressionCreator.getType(), AverageExpressionCreator.getInstance());
		creatorMap.put(DivisionExpressionCreator.getType(), DivisionExpressionCreator.getInstance());
		creatorMap.put(MaxExpressionCreator.getType(), MaxExpressionCreator.getInstance());
		creatorMap.put(MinExpressionCreator.getType(), MinExpressionCreator.getInstance());
		creatorMap.put(MultiplicationExpressionCreator.getType(), MultiplicationExpressionCreator.getInstance());
		creatorMap.put(PercentExpressionCreator.getType(), PercentExpressionCreator.getInstance());
		creatorMap.put(PercentDifferenceExpressionCreator.getType(), PercentDifferenceExpressionCreator.getInstance());
		creatorMap.put(RollupExpressionCreator.getType(), RollupExpressionCreator.getInstance());
		creatorMap.put(RoundExpressionConverter.getType(), RoundExpressionConverter.getInstance());
		creatorMap.put(SquareRootExpressionConverter.getType(), SquareRootExpressionConverter.getInstance());
		creatorMap.put(SubtractionExpressionCreator.getType(), SubtractionExpressionCreator.getInstance());
		creatorMap.put(SumExpressionConverter.getType(), SumExpressionConverter.getInstance());
	}

	/**
	 * Convert the Pioneer calculation referenced to by the source element into an expression string.
	 *
	 * @param calculationDataElement The source element from which to extract the calculation data.
	 * @param odaHierarchy The calculation is applied to this hierarchy.
	 * @param resolvedOdaCalcUniqueNames Lists of calculation names which have already been resolved and so
	 *                                   may appear as operands in other calculations.
	 * @return Returns the expression represented by the Pioneer calculated member. If the calculation type is
	 *         unknown or the calculated member cannot be deserialized this method returns null.
	 */
	public static String extractPioneerExpression(Element calculationDataElement, Hierarchy odaHierarchy,
	        List<String> resolvedOdaCalcUniqueNames)
	{
		String pioneerExpression = null;

		// A missing type attribute yields null, which is not a key, so the method returns null.
		String calculationType = calculationDataElement.attributeValue(CalculationElementTags.CALCULATION_TYPE_ATTRIBUTE);
		if(creatorMap.containsKey(calculationType)) {
			try {
				// The extractor shares the caller's list of resolved names rather than copying it.
				FieldExtractor fieldExtractor = FieldExtractor.getInstance(resolvedOdaCalcUniqueNames, odaHierarchy);
				CalculationExpressionCreator creator = creatorMap.get(calculationType);
				// The same creator instance serves every call; per-calculation state comes only
				// through the element and the extractor.
				pioneerExpression = creator.createExpression(calculationDataElement, fieldExtractor);
			}
			catch (CalculationExpressionCreator.ExpressionParsingException e) {
				pioneerExpression = null;
			}
		}

		return pioneerExpression;
	}
}
