/*
 * Handles rank calculations: the base class reads the element's attributes, and both overrides
 * return fixed rank values, so the element adds nothing beyond those attributes.
 */
package com.torvevia.sdk.plugin.desktop.mdanalysis.internal.migration.v1.dynamiccalculationanalyzers;

import com.torvevia.multidimensional.sdk.framework.query.calculation.DynamicCalculationOperator;
import com.torvevia.multidimensional.services.DynamicCalculationDescriptor;

import org.dom4j.Element;

/**
 * Analyzer class for Rank dynamiccalculation
 *
 */
public class RankAnalyzer extends DynamicCalculationAnalyzer {

	private RankAnalyzer(Element rankElement) {
		super(rankElement);
	}

	public static RankAnalyzer getInstance(Element rankElement) {
		return new RankAnalyzer(rankElement);
	}

	@Override
	public DynamicCalculationDescriptor createMdasDescriptor(String uniqueName) {
		// The caption is null if the element had no caption attribute; the unique name comes from
		// the caller, not from the element.
		return new DynamicCalculationDescriptor(getCaption(), uniqueName,
				DynamicCalculationDescriptor.DynamicCalculationType.RANK);
	}

	@Override
	public DynamicCalculationOperator getOperator() {
		return DynamicCalculationOperator.Rank;
	}

}
