/*
 * Picks the DynamicCalculationAnalyzer subclass for a supported calculation type and passes it the
 * calculation's XML element, which the analyzer reads when it is built.
 */
package com.torvevia.sdk.plugin.desktop.mdanalysis.internal.migration.v1.dynamiccalculationanalyzers;

import com.torvevia.sdk.plugin.desktop.mdanalysis.internal.migration.v1.DynamicCalculationSynchronizer;

import org.dom4j.Element;

/**
 * 
 * Factory for creating DynamicCalculation Analyzers
 *
 */
public class DynamicCalculationAnalyzerFactory {

	private DynamicCalculationAnalyzerFactory() {

	}

	public static DynamicCalculationAnalyzerFactory getInstance() {
		return new DynamicCalculationAnalyzerFactory();
	}

	public DynamicCalculationAnalyzer createAnalyzer(DynamicCalculationSynchronizer.SupportedDynamicCalculation type, Element element) {
		switch (type) {
		case RANK:
			return RankAnalyzer.getInstance(element);
		case PERCENTAGE_CONTRIBUTE:
			return PercentageContributionAnalyzer.getInstance(element);
		// Any type other than RANK or PERCENTAGE_CONTRIBUTE gets null, so callers must check the
		// result.
		default:
			return null;
		}
	}
}
