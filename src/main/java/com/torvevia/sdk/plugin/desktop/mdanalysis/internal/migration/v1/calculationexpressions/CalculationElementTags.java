/*
 * Holds the XML element and attribute names used to read a calculation element: its type attribute
 * selects the expression creator, its selectionField children are found by their id, and each
 * field's currentType decides how the values of its selection children are read.
 */
package com.torvevia.sdk.plugin.desktop.mdanalysis.internal.migration.v1.calculationexpressions;

/*
 * Helper class holding the xml tags used to interpret calculation data Persistables.
 *
 * This class is final so that it cannot be extended.
 */
public final class CalculationElementTags {

	public static final String CALCULATION_ELEMENT = "calculation";

	/**
	 * Its value is the key looked up in the creator map of ExpressionExtractor, so an unmatched
	 * type yields a null expression.
	 */
	public static final String CALCULATION_TYPE_ATTRIBUTE = "type";

	public static final String CALCULATION_ID_ATTRIBUTE = "id";
	public static final String CALCULATION_CAPTION_ATTRIBUTE = "caption";
	/**
	 * In the shown code this attribute is read only to name the calculation in error messages.
	 */
	public static final String CALCULATION_UNIQUE_NAME_ATTRIBUTE = "uniqueName";

	public static final String SELECTION_FIELD_ELEMENT = "selectionField";
	public static final String SELECTION_FIELD_ID_ATTRIBUTE = "id";
	public static final String SELECTION_FIELD_CURRENT_TYPE_ATTRIBUTE = "currentType";

	public static final String SELECTION_FIELD_SELECTION_ELEMENT = "selection";
	public static final String SELECTION_FIELD_SELECTION_VALUE_ATTRIBUTE = "value";

	public static final String SELECTION_FIELD_TYPE_MEMBER = "member";
	public static final String SELECTION_FIELD_TYPE_VALUE = "value";

	/**
	 * FieldExtractor accepts only member or value as currentType, so this and the following types
	 * make extraction throw ExpressionParsingException.
	 */
	public static final String SELECTION_FIELD_TYPE_UNKNOWN = "unknown";

	public static final String SELECTION_FIELD_TYPE_HIERARCHY = "hierarchy";
	public static final String SELECTION_FIELD_TYPE_LEVEL = "level";
	public static final String SELECTION_FIELD_TYPE_FUNCTION = "function";

}
