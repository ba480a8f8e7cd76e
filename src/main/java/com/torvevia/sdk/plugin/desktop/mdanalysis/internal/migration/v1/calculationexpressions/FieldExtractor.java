package com.torvevia.sdk.plugin.desktop.mdanalysis.internal.migration.v1.calculationexpressions;

import com.torvevia.multidimensional.data.metadata.Hierarchy;
import com.torvevia.multidimensional.data.metadata.Member;
import com.torvevia.sdk.plugin.desktop.migrationutilities.mdas.MdasMetadataIdentifierGenerator;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.dom4j.Element;

/**
 * This class is responsible for returning unique names to use in the deserialization of Pioneer calculations.
 *
 */
public class FieldExtractor {

	/**
	 * Used by assembleOperandList between function arguments, e.g. "MAX('A'; 'B')".
	 */
	private static final String OPERAND_SEPERATOR = "; ";

	/**
	 * Names of calculations already converted; a member selection whose value is in this list is
	 * used as is instead of being looked up in the hierarchy.
	 */
	private final List<String> resolvedOdaCalcUniqueNames;
	private final Hierarchy odaHierarchy;

	private FieldExtractor(List<String> resolvedOdaCalcUniqueNames, Hierarchy odaHierarchy)
	{
	   // The list is kept by reference, so names the caller adds after construction are also
	   // honoured.
	   this.resolvedOdaCalcUniqueNames = resolvedOdaCalcUniqueNames;
	   this.odaHierarchy = odaHierarchy;
	}

	/**
	 * Returns a new extractor per call; ExpressionExtractor builds one per calculation.
	 */
	public static FieldExtractor getInstance(List<String> resolvedOdaCalcUniqueNames, Hierarchy odaHierarchy)
	{
	   return new FieldExtractor(resolvedOdaCalcUniqueNames, odaHierarchy);
	}

	/**
	 * Generates a list of all the member fieldIds grouped under a selection field.
	 *
	 * @param calculationDataElement
	 * @param selectionFieldId
	 * @return list of selected memberFieldIds
	 * @throws ExpressionParsingException in case of a parsing error.
	 */
	public List<String> extractMultipleMemberField(Element calculationDataElement, String selectionFieldId)
	        throws CalculationExpressionCreator.ExpressionParsingException {
		// Throws if no selectionField with this id exists.
		Element selectionFieldElement = getFieldElement(calculationDataElement, selectionFieldId);
		String currentType = selectionFieldElement.attributeValue(CalculationElementTags.SELECTION_FIELD_CURRENT_TYPE_ATTRIBUTE);

		// A missing currentType attribute is null and lands here, reported as "[null]".
		if (!CalculationElementTags.SELECTION_FIELD_TYPE_MEMBER.equals(currentType)) {
			String exceptionMessage = "Expected a field of type " + CalculationElementTags.SELECTION_FIELD_TYPE_MEMBER.toUpperCase() + ". Encountered an unexpected type [" + currentType + "] for field [" + selectionFieldId + "]. Cannot deserialize this calculation [" + calculationDataElement.attributeValue(CalculationElementTags.CALCULATION_UNIQUE_NAME_ATTRIBUTE) + "].";
			throw new CalculationExpressionCreator.ExpressionParsingException(exceptionMessage);
		}
		else {
			// Selections are read in document order; duplicates are kept, and no selections give
			// an empty list, not an error.
			List<String> memberIds = new LinkedList<String>();
			for (Object selectionObject : selectionFieldElement.elements(CalculationElementTags.SELECTION_FIELD_SELECTION_ELEMENT)) {
                Element selectionElement = (Element) selectionObject;
				memberIds.add(extractMemberSelectionValue(selectionElement));
            }
			return memberIds;
		}

	}

	/**
	 * Generates the member field or value field from the calculation data depending on the type of the selectionField.
	 *
	 * @param calculationDataElement
	 * @param selectionFieldId
	 * @return the single selected memberFieldId or valueFieldId.
	 * @throws ExpressionParsingException in case of a parsing error.
	 *
	 */
	public String extractSingleValueOrMemberField(Element calculationDataElement, String selectionFieldId)
	        throws CalculationExpressionCreator.ExpressionParsingException
	{
		Element selectionFieldElement = getFieldElement(calculationDataElement, selectionFieldId);
		String currentType = selectionFieldElement.attributeValue(CalculationElementTags.SELECTION_FIELD_CURRENT_TYPE_ATTRIBUTE);

		// Member selections come back quoted, value selections exactly as their "value" attribute,
		// unquoted.
		if (CalculationElementTags.SELECTION_FIELD_TYPE_MEMBER.equals(currentType)) {
			return extractSingleMemberSelection(selectionFieldElement);
		}
		else if (CalculationElementTags.SELECTION_FIELD_TYPE_VALUE.equals(currentType)) {
			return extractSingleValueSelection(selectionFieldElement);
		}
		else {
		        String errorMessage = "Expected a field of type " + CalculationElementTags.SELECTION_FIELD_TYPE_MEMBER.toUpperCase() + " or "  + CalculationElementTags.SELECTION_FIELD_TYPE_VALUE.toUpperCase() + ". Encountered an unexpected type [" + currentType + "] for field [" + selectionFieldId + "]. Cannot deserialize this calculation [" + calculationDataElement.attributeValue(CalculationElementTags.CALCULATION_UNIQUE_NAME_ATTRIBUTE) + "].";
		        throw new CalculationExpressionCreator.ExpressionParsingException(errorMessage);
		}
	}

	/**
	 * Retrieves the member field from the calculation xml data. The type of the field must be of type member
	 *
	 * @param calculationDataElement
	 * @param selectionFieldId
	 * @return The singleMember field
	 * @throws ExpressionParsingException in case of a parsing error.
	 */
	public String extractSingleMemberField(Element calculationDataElement, String selectionFieldId)
	        throws CalculationExpressionCreator.ExpressionParsingException
	{
		// Unlike extractSingleValueOrMemberField, a value field is rejected here.
		Element selectionFieldElement = getFieldElement(calculationDataElement, selectionFieldId);
		String currentType = selectionFieldElement.attributeValue(CalculationElementTags.SELECTION_FIELD_CURRENT_TYPE_ATTRIBUTE);

		if (CalculationElementTags.SELECTION_FIELD_TYPE_MEMBER.equals(currentType)) {
			return extractSingleMemberSelection(selectionFieldElement);
		}
		else {

		        String errorMessage = "Expected a field of type " + CalculationElementTags.SELECTION_FIELD_TYPE_MEMBER.toUpperCase() + ". Encountered an unexpected type [" + currentType + "] for field [" + selectionFieldId + "]. Cannot deserialize this calculation [" + calculationDataElement.attributeValue(CalculationElementTags.CALCULATION_UNIQUE_NAME_ATTRIBUTE) + "].";
			throw new CalculationExpressionCreator.ExpressionParsingException(errorMessage);
		}
	}

	/**
	 * converts a list of Strings to a string constructed of the elements joined by the separator.
	 *
	 * @param operandList list of Strings
	 * @return single String containing all the operands separated by semicolon(;)
	 */
	public String assembleOperandList(List<String> operandList)
	{
		// An empty list gives an empty string; a single operand comes back without any separator.
		String pioneerExpression = "";
		for(Iterator<String> operandIterator = operandList.iterator(); operandIterator.hasNext();) {
			pioneerExpression += operandIterator.next();
			if (operandIterator.hasNext()) {
				pioneerExpression += OPERAND_SEPERATOR;
			}
		}

		return pioneerExpression;
	}

	/**
	 *
	 * Gets the 'value' attribute of the <selection> tag.
	 *
	 * @param selectionFieldElement
	 * @return the selected value
	 * @throws ExpressionParsingException in case of a parsing error.
	 */
	private String extractSingleValueSelection(Element selectionFieldElement)
	        throws CalculationExpressionCreator.ExpressionParsingException
	{
		return firstSelectionElement(selectionFieldElement).attributeValue(CalculationElementTags.SELECTION_FIELD_SELECTION_VALUE_ATTRIBUTE);
	}

	/**
	 * Like extractSingleValueSelection, uses only the first selection element, but resolves its
	 * value as a member.
	 */
	private String extractSingleMemberSelection(Element selectionFieldElement)
	        throws CalculationExpressionCreator.ExpressionParsingException {
		return extractMemberSelectionValue(firstSelectionElement(selectionFieldElement));
	}

	/**
	 * The first selection element of the field; fails when the field has none.
	 */
	private static Element firstSelectionElement(Element selectionFieldElement)
	        throws CalculationExpressionCreator.ExpressionParsingException {
		// dom4j's element(name) returns the first matching child, so only the first selection
		// counts.
		Element selectionElement = selectionFieldElement.element(CalculationElementTags.SELECTION_FIELD_SELECTION_ELEMENT);
		if (selectionElement == null) {
			throw new CalculationExpressionCreator.ExpressionParsingException("Missing selection in field [" + selectionFieldElement.attributeValue(CalculationElementTags.SELECTION_FIELD_ID_ATTRIBUTE) + "].");
		}
		return selectionElement;
	}

	/**
	 * Retrieves the underlying selectionField element given the id.
	 *
	 * @param calculationDataElement
	 * @param selectionFieldId
	 * @return the selectionField element
	 * @throws ExpressionParsingException in case of a parsing error.
	 */
	private Element getFieldElement(Element calculationDataElement, String selectionFieldId)
	        throws CalculationExpressionCreator.ExpressionParsingException {
		// Matches only direct selectionField children of the calculation element whose id equals
		// selectionFieldId; the first match wins.
		Element selectionElement = (Element) calculationDataElement.selectSingleNode(CalculationElementTags.SELECTION_FIELD_ELEMENT + "[@" + CalculationElementTags.SELECTION_FIELD_ID_ATTRIBUTE + "=\'" + selectionFieldId + "\']");

		if(selectionElement == null) {
			String exceptionMessage = "Missing field [" + selectionFieldId + "]. Cannot deserialize this calculation [" + calculationDataElement.attributeValue(CalculationElementTags.CALCULATION_UNIQUE_NAME_ATTRIBUTE) + "].";
			throw new CalculationExpressionCreator.ExpressionParsingException(exceptionMessage);
		}
		return selectionElement;
	}

	/**
	 *
	 * Gets the member unique name from the "value" attribute of the <selection> tag and resolves it
	 * to a quoted member identifier, unless it names an already resolved calculation.
	 *
	 * @param selectionElement
	 * @return The quoted member identifier
	 * @throws ExpressionParsingException in case of a parsing error.
	 */
	private String extractMemberSelectionValue(Element selectionElement)
	        throws CalculationExpressionCreator.ExpressionParsingException {
		String memberUniqueName = selectionElement.attributeValue(CalculationElementTags.SELECTION_FIELD_SELECTION_VALUE_ATTRIBUTE);

		String hierarchyQualifiedFullMemberUniqueName;
		// Resolved calculation names take precedence over the hierarchy lookup and skip the
		// identifier generator.
		if(resolvedOdaCalcUniqueNames.contains(memberUniqueName)) {
			hierarchyQualifiedFullMemberUniqueName = memberUniqueName;
		}
		else {
			Member m;
			try {
				m = odaHierarchy.getMember(memberUniqueName);
			}
			catch (Exception e)
			{
				// Any failure of the lookup, checked or not, is wrapped so the whole calculation
				// converts to null.
				throw new CalculationExpressionCreator.ExpressionParsingException(e);
			}

			MdasMetadataIdentifierGenerator mdasIdentifierGenerator = MdasMetadataIdentifierGenerator.getInstance();
			hierarchyQualifiedFullMemberUniqueName = mdasIdentifierGenerator.getMemberIdentifier(m);
		}

		// Every member operand, resolved or looked up, is wrapped in single quotes, e.g. X becomes
		// "'X'".
		return '\'' + hierarchyQualifiedFullMemberUniqueName + '\'';
	}

}
