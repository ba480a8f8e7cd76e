package com.torvevia.sdk.plugin.desktop.mdanalysis.internal.migration.v1;

import com.torvevia.multidimensional.client.application.serialization.snapshot.ApplicationSnapshot;
import com.torvevia.multidimensional.client.application.serialization.snapshot.query.MemberDescriptorSnapshot;
import com.torvevia.multidimensional.client.application.serialization.snapshot.query.QuerySnapshot;
import com.torvevia.multidimensional.client.application.serialization.snapshot.query.exceptionhighlight.ExceptionHighlightSnapshot;
import com.torvevia.multidimensional.client.application.serialization.snapshot.query.exceptionhighlight.ExceptionPrioritySnapshot;
import com.torvevia.multidimensional.client.application.serialization.snapshot.query.exceptionhighlight.ExceptionRuleSnapshot;
import com.torvevia.multidimensional.data.metadata.Cube;
import com.torvevia.multidimensional.sdk.framework.palette.PaletteColor;
import com.torvevia.multidimensional.sdk.framework.palette.PaletteSymbol;
import com.torvevia.multidimensional.sdk.framework.query.exceptionhighlight.ExceptionFormat;
import com.torvevia.multidimensional.sdk.framework.query.exceptionhighlight.ExceptionOperator;
import com.torvevia.multidimensional.services.ExceptionByMembersDescriptor;
import com.torvevia.multidimensional.services.ExceptionRule;
import com.torvevia.multidimensional.services.StructureMemberIdentifier;
import com.torvevia.multidimensional.services.client.Query;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * 
 * This class mainly serializes Exception highlights (bindings) from Analytics XML file
 * to {@link ApplicationSnapshot}.
 * 
 * No deserialization is done by this class.
 * 
 * <p> This class uses <b>dom4j's</b> API to access the Analytics XML file content.
 * 
 */
public class ExceptionSynchronizer
{
	private static final String EXCEPTION_GROUP_ELEMENTS_XPATH = "//exceptionGroup";
	private static final String QUERY_GROUP_ID_ATTRIBUTE = "queryGroupId";
	private static final String QUERY_ID_ATTRIBUTE = "queryId";

	private static final String EXCEPTION_ELEMENT = "exception";
	private static final String EXCEPTION_CAPTION_ATTRIBUTE = "caption";
	private static final String TUPLE_MEMBER_DESCRIPTORS_ELEMENT = "memberDescriptors";
	private static final String COLOR_INTERVALS_ELEMENT = "colorIntervals";
	private static final String COLOR_ELEMENT = "color";
	private static final String COLOR_START_ATTRIBUTE = "start";
	private static final String COLOR_END_ATTRIBUTE = "end";
	private static final String COLOR_BANDING_ATTRIBUTE = "banding";

	/**
	 * This banding value means no exception color and maps to the no-color priority.
	 */
	private static final int NO_EXCEPTION_COLOR = -99;
	/**
	 * convertColorFromIntToHex pads to this width so values compare with the six-digit palette
	 * entries.
	 */
	private static final int HEX_COLOR_LENGTH = 6;
	private static final String EXCEPTION_ID_PREFIX = "EH";

	private static int exceptionCounter = 0;

	/**
	 * Thirty entries read as five columns by index mod 5. Columns 0, 1, 2 and 3 are tested by
	 * isGreen, isRed, isYellow and isBlue. Column 4 matches none of them, so it maps to the
	 * no-color priority.
	 */
	private static String[] VOYAGER_COLOR_PALETTE = { "43CF4A", "F16161", "FCC002", "7791E9", "989898",
		"66ED61", "FF8b8b", "FFD300", "B688FF", "B5B5B5",
		"95FF96", "FFB5B5", "FFE524", "B1C4FB", "CFCFCF",
		"BDFFB8", "FFD4CE", "FFF839", "DED2FF", "E3E3E3",
		"DAFFD6", "FFE6E3", "FFFFA5", "E6EDFF", "EFEFEF",
		"EDFFEF", "FFF5F2", "FFFFD7", "F6F5FF", "F7F7F7" };

	private static List<ExceptionPrioritySnapshot> defaultPrioritySnapshotList = new LinkedList<ExceptionPrioritySnapshot>();
	private static final ExceptionPrioritySnapshot defaultRedPriority;
	private static final ExceptionPrioritySnapshot defaultGreenPriority;
	private static final ExceptionPrioritySnapshot defaultYellowPriority;
	private static final ExceptionPrioritySnapshot defaultBluePriority;
	private static final ExceptionPrioritySnapshot defaultNoColorPriority;

	static
	{
		ExceptionPrioritySnapshot red1Priority = ExceptionPrioritySnapshot.getInstance();
		red1Priority.setPriority(1);
		red1Priority.setColor(PaletteColor.RED_1);
		red1Priority.setSymbol(PaletteSymbol.Symbol1);

		ExceptionPrioritySnapshot red2Priority = ExceptionPrioritySnapshot.getInstance();
		red2Priority.setPriority(2);
		red2Priority.setColor(PaletteColor.RED_4);
		red2Priority.setSymbol(PaletteSymbol.Symbol2);

		ExceptionPrioritySnapshot yellow1Priority = ExceptionPrioritySnapshot.getInstance();
		yellow1Priority.setPriority(3);
		yellow1Priority.setColor(PaletteColor.YELLOW_3);
		yellow1Priority.setSymbol(PaletteSymbol.Symbol3);

		ExceptionPrioritySnapshot yellow2Priority = ExceptionPrioritySnapshot.getInstance();
		yellow2Priority.setPriority(4);
		yellow2Priority.setColor(PaletteColor.YELLOW_6);
		yellow2Priority.setSymbol(PaletteSymbol.Symbol4);

		ExceptionPrioritySnapshot green1Priority = ExceptionPrioritySnapshot.getInstance();
		green1Priority.setPriority(5);
		green1Priority.setColor(PaletteColor.GREEN_4);
		green1Priority.setSymbol(PaletteSymbol.Symbol5);

		ExceptionPrioritySnapshot green2Priority = ExceptionPrioritySnapshot.getInstance();
		green2Priority.setPriority(6);
		green2Priority.setColor(PaletteColor.GREEN_3);
		green2Priority.setSymbol(PaletteSymbol.Symbol6);

		ExceptionPrioritySnapshot blue1Priority = ExceptionPrioritySnapshot.getInstance();
		blue1Priority.setPriority(7);
		blue1Priority.setColor(PaletteColor.BLUE_5);
		blue1Priority.setSymbol(PaletteSymbol.Symbol7);

		ExceptionPrioritySnapshot blue2Priority = ExceptionPrioritySnapshot.getInstance();
		blue2Priority.setPriority(8);
		blue2Priority.setColor(PaletteColor.BLUE_3);
		blue2Priority.setSymbol(PaletteSymbol.Symbol8);

		ExceptionPrioritySnapshot gray1Priority = ExceptionPrioritySnapshot.getInstance();
		gray1Priority.setPriority(9);
		gray1Priority.setColor(PaletteColor.GRAY_9);
		gray1Priority.setSymbol(PaletteSymbol.Symbol9);

		defaultPrioritySnapshotList.add(red1Priority);
		defaultPrioritySnapshotList.add(red2Priority);
		defaultPrioritySnapshotList.add(yellow1Priority);
		defaultPrioritySnapshotList.add(yellow2Priority);
		defaultPrioritySnapshotList.add(green1Priority);
		defaultPrioritySnapshotList.add(green2Priority);
		defaultPrioritySnapshotList.add(blue1Priority);
		defaultPrioritySnapshotList.add(blue2Priority);
		defaultPrioritySnapshotList.add(gray1Priority);
		
		defaultPrioritySnapshotList = Collections.unmodifiableList(defaultPrioritySnapshotList);
		
		// These indices depend on the add order above, which gives list index n the priority n +
		// 1. That makes red 1, yellow 4, green 6, blue 8 and no color 9. Reordering the adds
		// changes every banding mapping.
		defaultRedPriority = defaultPrioritySnapshotList.get(0);
		defaultGreenPriority = defaultPrioritySnapshotList.get(5);
		defaultYellowPriority = defaultPrioritySnapshotList.get(3);
		defaultBluePriority = defaultPrioritySnapshotList.get(7);
		defaultNoColorPriority = defaultPrioritySnapshotList.get(8);
	}

	/**
	 * The class has only static members and is not meant to be instantiated.
	 */
	private ExceptionSynchronizer()
	{
	}

	/**
	 * Synchronizes or serializes exceptions from Analytics XML file content to
	 * {@link ApplicationSnapshot}.
	 * 
	 * @param applicationSnapshot - the current {@code applicationSnaphsot}.
	 * @param queryServicesIdMapping - {@link Map} of each service quries mapped
	 * with their query group id and query id.
	 * @param cubeMapping - the Resolved {@link Cube} mapping for each connection id.
	 * @param xmlContent - the Analytics XML file content from which the serialization
	 * occurs.
	 */
	public static void synchronize(ApplicationSnapshot applicationSnapshot,
		Map<String, Query> queryServicesIdMapping,
		Map<String, Cube> cubeMapping,
		Document xmlContent)
	{
		// This matches exceptionGroup elements at any depth, handled in document order.
		List<?> exceptionGroupElements = xmlContent.selectNodes(EXCEPTION_GROUP_ELEMENTS_XPATH);

		if (exceptionGroupElements != null)
		{
			for (Iterator<?> i = exceptionGroupElements.iterator(); i.hasNext();)
			{
				Element exceptionGroupElement = (Element) i.next();
				synchronizeExceptionGroup(applicationSnapshot,
					queryServicesIdMapping,
					cubeMapping,
					exceptionGroupElement,
					xmlContent);
			}
		}
	}

	private static void synchronizeExceptionGroup(ApplicationSnapshot applicationSnapshot,
		Map<String, Query> queryServicesIdMapping,
		Map<String, Cube> cubeMapping,
		Element exceptionGroupElement,
		Document xmlContent)
	{
		String queryGroupId = exceptionGroupElement.attributeValue(QUERY_GROUP_ID_ATTRIBUTE);
		String queryId = exceptionGroupElement.attributeValue(QUERY_ID_ATTRIBUTE);
		String connectionId = ConnectionIdFetcher.getConnectionIdForQuery(queryGroupId,
			queryId,
			xmlContent);

		// The query is looked up by the two ids concatenated, so group "3" with query "12" uses
		// key "312". A group missing either id, with an unmapped query or with an unresolved
		// connection is skipped without notice.
		if ((queryGroupId != null) &&
			(queryId != null) &&
			queryServicesIdMapping.containsKey(SynchronizerUtil.queryKey(queryGroupId, queryId)) &&
			(connectionId != null) &&
			cubeMapping.containsKey(connectionId))
		{
			QuerySnapshot querySnapshot = SynchronizerUtil.findQuerySnapshot(queryGroupId,
				queryId,
				applicationSnapshot);

			// The group is also skipped when no query snapshot exists for these ids.
			if (querySnapshot != null)
			{
				synchronizeExceptionsForQuery(querySnapshot,
					queryServicesIdMapping.get(SynchronizerUtil.queryKey(queryGroupId, queryId)),
					cubeMapping.get(connectionId),
					exceptionGroupElement,
					applicationSnapshot.getActiveSliceMemberIdentifier());
			}
		}
	}

	private static void synchronizeExceptionsForQuery(QuerySnapshot querySnapshot,
		Query query,
		Cube cube,
		Element exceptionGroupElement,
		String activeSliceMemberIdentifier)
	{
		// Only direct exception children are read, so an empty group adds nothing.
		List<?> exceptionElements = exceptionGroupElement.elements(EXCEPTION_ELEMENT);

		for (Iterator<?> i = exceptionElements.iterator(); i.hasNext();)
		{
			Element exceptionElement = (Element) i.next();
			synchronizeException(querySnapshot,
				query,
				cube,
				exceptionElement,
				activeSliceMemberIdentifier);
		}
	}

	private static void synchronizeException(QuerySnapshot querySnapshot,
		Query query,
		Cube cube,
		Element exceptionElement,
		String activeSliceMemberIdentifier)
	{
		Element tupleMemberDescriptorsElement = exceptionElement.element(TUPLE_MEMBER_DESCRIPTORS_ELEMENT);

		// An exception without a memberDescriptors element is skipped whole and consumes no id.
		if (tupleMemberDescriptorsElement != null)
		{
			ExceptionHighlightSnapshot exceptionHighlightSnapshot = ExceptionHighlightSnapshot.getInstance();

			exceptionHighlightSnapshot.setCaption(exceptionElement.attributeValue(EXCEPTION_CAPTION_ATTRIBUTE));
			exceptionHighlightSnapshot.setEnabled(true);
			exceptionHighlightSnapshot.setQuerySubsetDescriptorSpecified(false);
			exceptionHighlightSnapshot.setExceptionFormat(ExceptionFormat.BACKGROUND);
			// Ids run EH1, EH2 and so on. They stay unique for the life of the class because the
			// counter is static and never reset.
			exceptionHighlightSnapshot.setId(EXCEPTION_ID_PREFIX + getNextExceptionId());

			// The same nine shared instances are added to every highlight, so a change made to a
			// priority through one highlight shows in all of them.
			exceptionHighlightSnapshot.getExceptionPrioritySnapshots().addAll(defaultPrioritySnapshotList);
			
			// find tuple
			List<MemberDescriptorSnapshot> memberDescriptorSnapshots = SynchronizerUtil.extractTuple(tupleMemberDescriptorsElement,
				cube,
				"descriptor");

			// create MDAS-friendly tuple
			MdasTupleCreator.TupleInfo tupleInfo = MdasTupleCreator.getInstance(cube,
				activeSliceMemberIdentifier)
			.createMdasTupleWithoutMeasure(memberDescriptorSnapshots);

			// create the structure
			MemberDescriptorSnapshot structureMemberSnapshot = MemberDescriptorSnapshot.getInstance();

			// The structure member is attached before its names are set. The setters below still
			// reach it because the list holds this same object.
			exceptionHighlightSnapshot.getStructureMemberSnapshots().add(structureMemberSnapshot);
			structureMemberSnapshot.setUniqueName(tupleInfo.getMeasureIdentifier().getStructureMemberUniqueName());
			structureMemberSnapshot.setHierarchyUniqueName(tupleInfo.getMeasureIdentifier().getStructureUniqueName());

			// Create each exception rule for one exception
			Element colorIntervalsElement = exceptionElement.element(COLOR_INTERVALS_ELEMENT);

			List<?> colorElements = colorIntervalsElement.elements(COLOR_ELEMENT);

			// Each color element becomes one rule, kept in document order.
			for (Iterator<?> j = colorElements.iterator(); j.hasNext();)
			{
				Element colorElement = (Element) j.next();
				ExceptionRuleSnapshot exceptionRuleSnapshot = ExceptionRuleSnapshot.getInstance();

				String startString = colorElement.attributeValue(COLOR_START_ATTRIBUTE);
				String endString = colorElement.attributeValue(COLOR_END_ATTRIBUTE);

				// A missing or non-numeric bound throws here, and the exception propagates out of
				// synchronize.
				double startValue = Double.valueOf(startString).doubleValue();
				double endValue = Double.valueOf(endString).doubleValue();

				// The bounds -Double.MAX_VALUE and Double.MAX_VALUE mark an open end of the
				// interval. They are tested by exact equality, so only text that parses to exactly
				// that double counts as open. Start -MAX with end 10 gives "<= 10". Start 5 with
				// end MAX gives "> 5". Start 5 with end 10 gives BETWEEN 5 and 10. If both ends
				// are open, this first branch wins.
				if (startValue == -Double.MAX_VALUE)
				{
					exceptionRuleSnapshot.setFirstValue(endValue);
					exceptionRuleSnapshot.setOperator(ExceptionOperator.LESS_EQUAL);
				}
				else if (endValue == Double.MAX_VALUE)
				{
					exceptionRuleSnapshot.setFirstValue(startValue);
					exceptionRuleSnapshot.setOperator(ExceptionOperator.GREATER);
				}
				else
				{
					exceptionRuleSnapshot.setFirstValue(startValue);
					exceptionRuleSnapshot.setSecondValue(endValue);
					exceptionRuleSnapshot.setOperator(ExceptionOperator.BETWEEN);
				}

				// The banding attribute holds the color as a decimal integer, and its palette
				// column decides the rule's priority.
				exceptionRuleSnapshot.setPriority(
					getPriorityByColor(
						colorElement.attributeValue(COLOR_BANDING_ATTRIBUTE)
					)
				);

				// createMdasExceptionRules keeps this order, so service rule i matches snapshot
				// rule i.
				exceptionHighlightSnapshot.getExceptionRuleSnapshots().add(exceptionRuleSnapshot);
			}

			// Create the service exception
			exceptionHighlightSnapshot.setServicesId(query.addException(
				createMdasExceptionDescriptor(tupleInfo, exceptionHighlightSnapshot)
			));

			// The highlight joins the query snapshot only after the services id from
			// query.addException has been set on it.
			querySnapshot.getExceptionHighlightSnapshots().add(exceptionHighlightSnapshot);
		}
	}

	private static ExceptionByMembersDescriptor createMdasExceptionDescriptor(
		MdasTupleCreator.TupleInfo tupleInfo,
		ExceptionHighlightSnapshot exceptionHighlightSnapshot)
	{
		// The measure comes from the built tuple, while the structure member is left empty.
		return new ExceptionByMembersDescriptor(
			tupleInfo.getMeasureIdentifier(), // measure
			StructureMemberIdentifier.EMPTY_STRUCTURE_MEMBER, // structure
			createMdasExceptionRules(exceptionHighlightSnapshot.getExceptionRuleSnapshots()),
			tupleInfo.getTupleMembers()
		);
	}

	/**
	 * 
	 * <b> NOTE: </b>
	 * 
	 * The method <code> createMdasExceptionRules() </code> adds a {@code null} rule for each 
	 * {@link ExceptionRuleSnapshot} whose {@code operator} is not {@code LESS_EQUAL}, 
	 * {@code GREATER} or {@code BETWEEN}.
	 * 
	 * Although, such behaviour should not occur normally.
	 * 
	 */
	private static List<ExceptionRule> createMdasExceptionRules(List<ExceptionRuleSnapshot> exceptionRuleSnapshots)
	{
		// The output has one entry per snapshot, at the same position.
		List<ExceptionRule> exceptionRules = new LinkedList<ExceptionRule>();
		
		for(ExceptionRuleSnapshot exceptionRuleSnapshot : exceptionRuleSnapshots)
		{
			ExceptionRule exceptionRule = null;
			
			// Every rule built in synchronizeException has one of the three handled operators, so
			// the default branch is not reached from there.
			switch(exceptionRuleSnapshot.getOperator())
			{
				case LESS_EQUAL:
				{
					exceptionRule = new ExceptionRule(exceptionRuleSnapshot.getInvertedPriority(),
						ExceptionRule.ExceptionRuleOperator.LESS_EQUAL,
						exceptionRuleSnapshot.getFirstValue());
					break;
				}
				
				case GREATER:
				{
					exceptionRule = new ExceptionRule(exceptionRuleSnapshot.getInvertedPriority(),
						ExceptionRule.ExceptionRuleOperator.GREATER_THAN,
						exceptionRuleSnapshot.getFirstValue());
					break;
				}
				
				case BETWEEN:
				{
					exceptionRule = new ExceptionRule(exceptionRuleSnapshot.getInvertedPriority(),
						ExceptionRule.ExceptionRuleOperator.BETWEEN,
						exceptionRuleSnapshot.getFirstValue(),
						exceptionRuleSnapshot.getSecondValue());
					break;
				}
				
				default:
				{
					//If operator could not be found then a null rule is added.
					break;
				}
			}
			
			exceptionRules.add(exceptionRule);
		}
		
		return exceptionRules;
	}
	
	private static int getPriorityByColor(String banding)
	{
		String hexColor = ""; //$NON-NLS-1$
		
		// A missing or non-integer banding throws NumberFormatException, which propagates out of
		// synchronize.
		int color = Integer.parseInt(banding);
		
		//Default value of color from XML is -99. It represents there is no exception color.
		if(color != NO_EXCEPTION_COLOR)
		{
			//Convert the color from int to its hexadecimal RGB code
			hexColor = convertColorFromIntToHex(color);
		}
		
		// A banding of -99 leaves hexColor without digits, so it matches no palette entry and
		// falls to the no-color priority 9. The first matching check wins.
		if(isGreen(hexColor))
		{
			return defaultGreenPriority.getPriority();
		}
		else if(isRed(hexColor))
		{
			return defaultRedPriority.getPriority();
		}
		else if(isYellow(hexColor))
		{
			return defaultYellowPriority.getPriority();
		}
		else if(isBlue(hexColor))
		{
			return defaultBluePriority.getPriority();
		}
		else
		{
			return defaultNoColorPriority.getPriority();
		}
	}
	
	/**
	* This method converts a color from Integer to hexadecimal. 
	* @param color the color to convert from Integer to hexadecimal
	* @return the converted hexadecimal value of the color
	*/
	public static String convertColorFromIntToHex(int color) 
	{ 
		// This pads on the left to six digits, so 255 gives "ff" and then "0000ff". Longer results
		// are left as they are. Negatives (-1 gives "ffffffff") and values above 0xFFFFFF
		// therefore match no palette entry.
		StringBuffer intToHex = new StringBuffer(Integer.toHexString(color));
		
		while(intToHex.length() < HEX_COLOR_LENGTH) {
			intToHex.insert(0, '0');
		}
		return intToHex.toString();
	}
	
	/**
	* 
	* This method compares the exception color with color defined in Voyager palette
	* in order to obtain the right priority according to the color palette and 
	* returns true if they are the equals.
	* @param hexColor, the exception color to compare.
	* @return true, if color is equal, false, if not.
	* 
	*/
	private static boolean isGreen(String hexColor) 
	{
		if(!hexColor.equalsIgnoreCase(VOYAGER_COLOR_PALETTE[0]) &&
			!hexColor.equalsIgnoreCase(VOYAGER_COLOR_PALETTE[5]) &&
			!hexColor.equalsIgnoreCase(VOYAGER_COLOR_PALETTE[10]) &&
			!hexColor.equalsIgnoreCase(VOYAGER_COLOR_PALETTE[15]) &&
			!hexColor.equalsIgnoreCase(VOYAGER_COLOR_PALETTE[20]) &&
			!hexColor.equalsIgnoreCase(VOYAGER_COLOR_PALETTE[25])) 
		{
			return false;
		}
		
		return true;
	}
	
	/**
	* 
	* This method compares the exception color with color defined in Voyager palette
	* in order to obtain the right priority according to the color palette and 
	* returns true if they are the equals.
	* @param hexColor, the exception color to compare.
	* @return true, if color is equal, false, if not.
	* 
	*/
	private static boolean isRed(String hexColor) 
	{
		if(!hexColor.equalsIgnoreCase(VOYAGER_COLOR_PALETTE[1]) &&
			!hexColor.equalsIgnoreCase(VOYAGER_COLOR_PALETTE[6]) &&
			!hexColor.equalsIgnoreCase(VOYAGER_COLOR_PALETTE[11]) &&
			!hexColor.equalsIgnoreCase(VOYAGER_COLOR_PALETTE[16]) &&
			!hexColor.equalsIgnoreCase(VOYAGER_COLOR_PALETTE[21]) &&
			!hexColor.equalsIgnoreCase(VOYAGER_COLOR_PALETTE[26])) 
		{
			return false;
		}
		
		return true;
	}
	
	/**
	* 
	* This method compares the exception color with color defined in Voyager palette
	* in order to obtain the right priority according to the color palette and 
	* returns true if they are the equals.
	* @param hexColor, the exception color to compare.
	* @return true, if color is equal, false, if not.
	* 
	*/
	private static boolean isYellow(String hexColor) 
	{
		if(!hexColor.equalsIgnoreCase(VOYAGER_COLOR_PALETTE[2]) &&
			!hexColor.equalsIgnoreCase(VOYAGER_COLOR_PALETTE[7]) &&
			!hexColor.equalsIgnoreCase(VOYAGER_COLOR_PALETTE[12]) &&
			!hexColor.equalsIgnoreCase(VOYAGER_COLOR_PALETTE[17]) &&
			!hexColor.equalsIgnoreCase(VOYAGER_COLOR_PALETTE[22]) &&
			!hexColor.equalsIgnoreCase(VOYAGER_COLOR_PALETTE[27])) 
		{
			return false;
		}
		
		return true;
	}
	
	/**
	* 
	* This method compares the exception color with color defined in Voyager palette
	* in order to obtain the right priority according to the color palette and 
	* returns true if they are the equals.
	* @param hexColor, the exception color to compare.
	* @return true, if color is equal, false, if not.
	* 
	*/
	private static boolean isBlue(String hexColor) 
	{
		if(!hexColor.equalsIgnoreCase(VOYAGER_COLOR_PALETTE[3]) &&
			!hexColor.equalsIgnoreCase(VOYAGER_COLOR_PALETTE[8]) &&
			!hexColor.equalsIgnoreCase(VOYAGER_COLOR_PALETTE[13]) &&
			!hexColor.equalsIgnoreCase(VOYAGER_COLOR_PALETTE[18]) &&
			!hexColor.equalsIgnoreCase(VOYAGER_COLOR_PALETTE[23]) &&
			!hexColor.equalsIgnoreCase(VOYAGER_COLOR_PALETTE[28])) 
		{
			return false;
		}
		
		return true;
	}
	
	/**
	 * This is synchronized so concurrent migrations never receive the same number.
	 */
	private static final synchronized int getNextExceptionId()
	{
		return ++exceptionCounter;
	}
}
