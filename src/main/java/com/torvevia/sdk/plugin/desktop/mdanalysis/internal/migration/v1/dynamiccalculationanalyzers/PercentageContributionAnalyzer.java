package com.torvevia.sdk.plugin.desktop.mdanalysis.internal.migration.v1.dynamiccalculationanalyzers;

import com.torvevia.multidimensional.sdk.framework.query.calculation.DynamicCalculationOperator;
import com.torvevia.multidimensional.services.DynamicCalculationDescriptor;

import java.util.List;

import org.dom4j.Element;

/**
 * Analyzer for a PercentageContribution
 *
 */
public class PercentageContributionAnalyzer extends DynamicCalculationAnalyzer {

	/**
	 * XPath relative to the calculation element, so only its own selectionField children are
	 * searched.
	 */
	private static final String SELECTION_FIELD_ELEMENT = "selectionField/selection";
	private static final String SELECTION_VALUE_ATTRIBUTE = "value";

	private PercentageContributionType percentContributeType;

	//percentage contribution wraps SelectionFields element
	private PercentageContributionAnalyzer(Element dynamicCalculationElement) {
		super(dynamicCalculationElement);

		//Selections
		@SuppressWarnings("unchecked")
		List<Element> selectionTypes = dynamicCalculationElement.selectNodes(SELECTION_FIELD_ELEMENT);

		//get the first value from Percentage Contribution - there should only be one
		//XP DynamicCalculation always supports single select
		if (selectionTypes != null && selectionTypes.size() > 0) {
			// Only the first selection counts; any further ones are ignored.
			Element selectionElm = selectionTypes.get(0);
			percentContributeType = getPercentageContributionType(selectionElm
					.attributeValue(SELECTION_VALUE_ATTRIBUTE));
		}

		// Default to PARENT_TOTAL if no valid selection was found
		if (percentContributeType == null) {
			// Covers no selection, a missing value attribute and an unrecognised value. For
			// example, value="6" gives DIMENSION_TOTAL, while a missing value or "7" ends up here.
			// After this line the field is never null, so the switches below cannot fail on it.
			percentContributeType = PercentageContributionType.PARENT_TOTAL;
		}

	}

	public static PercentageContributionAnalyzer getInstance(Element dynamicCalculationElement) {
		return new PercentageContributionAnalyzer(dynamicCalculationElement);
	}

	@Override
	public DynamicCalculationDescriptor createMdasDescriptor(String uniqueName) {
		// Must stay in step with getOperator. DIMENSION_TOTAL pairs NORMALIZE_OVERALL_RESULT with
		// NormalizeOverall; everything else gets the group variants.
		switch (percentContributeType) {
		case DIMENSION_TOTAL:
			return new DynamicCalculationDescriptor(getCaption(), uniqueName,
					DynamicCalculationDescriptor.DynamicCalculationType.NORMALIZE_OVERALL_RESULT);
		case PARENT_TOTAL:
		default:
			return new DynamicCalculationDescriptor(getCaption(), uniqueName,
					DynamicCalculationDescriptor.DynamicCalculationType.NORMALIZE_GROUP_RESULT);
		}
	}

	/**
	 * the type should have been recognized in the constructor, the default case still maps to NormalizeGroup
	 */
	@Override
	public DynamicCalculationOperator getOperator() {
		switch (percentContributeType) {
		case DIMENSION_TOTAL:
			return DynamicCalculationOperator.NormalizeOverall;
		case PARENT_TOTAL:
		default:
			return DynamicCalculationOperator.NormalizeGroup;
		}
	}

	/**
	 * Get PercentageContributionType from the voyager id
	 *
	 * @param id
	 * @return one of PARENT_TOTAL or DIMENSION_TOTAL, or null
	 */
	private PercentageContributionType getPercentageContributionType(String id) {
		if (id != null) {
			for (PercentageContributionType type : PercentageContributionType.values()) {
				// Exact, case-sensitive string match against the stored id; null ids never reach
				// here.
				if (type.getVoyagerTypeId().equals(id)) {
					return type;
				}
			}
		}
		return null;
	}

	private enum PercentageContributionType {
		PARENT_TOTAL("5"),
		DIMENSION_TOTAL("6");

		private String voyagerTypeId;

		PercentageContributionType(String voyagerId) {
			voyagerTypeId = voyagerId;
		}

		private String getVoyagerTypeId() {
			return voyagerTypeId;
		}
	}

}
