package com.torvevia.sdk.plugin.desktop.mdanalysis.internal.migration.v1.dynamiccalculationanalyzers;

import com.torvevia.multidimensional.sdk.framework.query.calculation.CalculationTypeEnum;
import com.torvevia.multidimensional.sdk.framework.query.calculation.DynamicCalculationOperator;
import com.torvevia.multidimensional.services.DynamicCalculationDescriptor;

import org.dom4j.Element;

/**
 * Abstract class for analyzers involved in XP DynamicCalculations
 * 
 * 
 */
public abstract class DynamicCalculationAnalyzer {
	private static final String DIMENSION_UNIQUE_NAME_ATTRIBUTE = "dimensionUniqueName";
	private static final String HIERARCHY_UNIQUE_NAME_ATTRIBUTE = "hierarchyUniqueName";
	private static final String MEMBER_UNIQUE_NAME_ATTRIBUTE = "memberUniqueName";
	private static final String CAPTION_ATTRIBUTE = "caption";
	private static final String UNIQUE_NAME_ATTRIBUTE = "uniqueName";
	private static final String ID_ATTRIBUTE = "id";

	private String dimensionUniqueName;
	private String hierarchyUniqueName;
	private String memberUniqueName;
	private String caption;
	/**
	 * Taken from the element's uniqueName attribute. It is kept apart from the unique name that
	 * callers pass to createMdasDescriptor.
	 */
	private String voyagerCalcUniqueName;
	/**
	 * Taken from the element's id attribute: the GUID by which the query's DynamicCalculation
	 * elements refer to this calculation.
	 */
	private String guid;

	/**
	 * Reads all six attributes once. dom4j returns null for any attribute the element lacks, so
	 * every getter may return null. The constructor is package-private, so only the analyzers in
	 * this package can build one.
	 */
	DynamicCalculationAnalyzer(Element dynamicCalculationElement) {
		dimensionUniqueName = dynamicCalculationElement
				.attributeValue(DIMENSION_UNIQUE_NAME_ATTRIBUTE);
		hierarchyUniqueName = dynamicCalculationElement
				.attributeValue(HIERARCHY_UNIQUE_NAME_ATTRIBUTE);
		memberUniqueName = dynamicCalculationElement
				.attributeValue(MEMBER_UNIQUE_NAME_ATTRIBUTE);
		caption = dynamicCalculationElement.attributeValue(CAPTION_ATTRIBUTE);
		voyagerCalcUniqueName = dynamicCalculationElement
				.attributeValue(UNIQUE_NAME_ATTRIBUTE);
		guid = dynamicCalculationElement.attributeValue(ID_ATTRIBUTE);
	}

	/**
	 * @return the MDAS descriptor for that DynamicCalculation
	 */
	public abstract DynamicCalculationDescriptor createMdasDescriptor(
			String uniqueName);
	/**
	 * @return the dynamicCalculation operator
	 */
	public abstract DynamicCalculationOperator getOperator();

	/**
	 * @return the DynamicCalculation Type (which is always DynamicCalculation in our case)
	 */
	public CalculationTypeEnum getCalculationType() {
		// Fixed for every subclass; subclasses only vary the operator and the descriptor type.
		return CalculationTypeEnum.DYNAMIC;
	}

	/**
	 * @return the dimension unique name
	 */
	public String getDimensionUniqueName() {
		return dimensionUniqueName;
	}

	/**
	 * @return the hierarchy unique name
	 */
	public String getHierarchyUniqueName() {
		return hierarchyUniqueName;
	}

	/**
	 * @return the caption
	 */
	public String getCaption() {
		return caption;
	}

	/**
	 * @return the (voyager) unique name
	 */
	public String getVoyagerCalcUniqueName() {
		return voyagerCalcUniqueName;
	}

	/**
	 * @return the (voyager) GUID
	 */
	public String getGuid() {
		return guid;
	}

	/**
	 * @return the member unique name
	 */
	public String getMemberUniqueName() {
		return memberUniqueName;
	}
}
