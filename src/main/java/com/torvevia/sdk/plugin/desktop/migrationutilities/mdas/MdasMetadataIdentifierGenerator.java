/*
 * Builds string identifiers for multidimensional metadata: dimensions by unique name, hierarchies
 * by dimension and hierarchy unique names joined with '|', levels by index, and members as
 * slash-separated paths. Both member overloads, one for a Member and one for a MemberCursor,
 * reduce their input to the same four values and pass them to one private builder, so both produce
 * the same identifier form. Member path components are escaped so a '/' or '\' inside a name is
 * not read as a delimiter. Instances hold no state.
 */
package com.torvevia.sdk.plugin.desktop.migrationutilities.mdas;

import com.torvevia.multidimensional.data.metadata.Dimension;
import com.torvevia.multidimensional.data.metadata.Hierarchy;
import com.torvevia.multidimensional.data.metadata.Level;
import com.torvevia.multidimensional.data.metadata.Member;
import com.torvevia.multidimensional.data.result.MemberCursor;

/**
 * This is a static Set of rules for generating "identifier" strings for the MDAS metadata objects. 
 */
public class MdasMetadataIdentifierGenerator {
	private static final String MEMBER_NODE_NAME = "MEMBER";
	private static final String HIERARCHY_NODE_NAME = "HIERARCHY_NODE";
	private static final String IDENTIFIER_DELIMITER = "/";
	private static final String LEVEL_IDENTIFIER_PREFIX = "Level_";
	private static final char HIERARCHY_UNIQUENAME_DELIMITER = '|';

	private MdasMetadataIdentifierGenerator() {
	}

	/**
	 * @return Returns an instance of MdasMetadataIdentifierGenerator
	 */
	public static MdasMetadataIdentifierGenerator getInstance() {
		return new MdasMetadataIdentifierGenerator();
	}

	public String getCharacteristicIdentifier(Dimension dim) {
		return dim.getUniqueName();
	}

	public String getHierarchyIdentifier(Hierarchy hier) {
		StringBuilder stringbuilder = new StringBuilder();
		stringbuilder.append(hier.getDimension().getUniqueName());
		stringbuilder.append(HIERARCHY_UNIQUENAME_DELIMITER);
		stringbuilder.append(hier.getUniqueName());
		return stringbuilder.toString();
	}

	public String getLevelIdentifier(Level level) {
		// Only the level's position is used, so level 2 of any hierarchy gives "Level_2".
		return LEVEL_IDENTIFIER_PREFIX + level.getIndex();
	}

	public String getNodeTypeIdentifier(Level level){
		return level.getUniqueName();
	}
	
	public String getMemberIdentifier(Member member) {
		boolean isHierarchyNode = member.hasChildren();
		String hierarchyUniqueName = member.getHierarchy().getUniqueName();
		// A Member gives only its level index, so the level's unique name is looked up at that
		// index in the hierarchy's level list; the cursor overload reads the name directly.
		String levelUniqueName = ((Level) member.getHierarchy().getLevels().get(member.getLevel())).getUniqueName();
		String uniqueName = member.getUniqueName();
		return generateMemberIdentifier( isHierarchyNode,  hierarchyUniqueName,  levelUniqueName,  uniqueName);
	}

	public String getMemberIdentifier(MemberCursor cursor) {
		// A non-leaf cursor counts as a hierarchy node, matching hasChildren in the Member
		// overload.
		boolean isHierarchyNode = !cursor.isLeaf();
		String hierarchyUniqueName = cursor.getHierarchyUniqueName();
		String levelUniqueName = cursor.getLevelUniqueName();
		String uniqueName = cursor.getUniqueName();
		return generateMemberIdentifier( isHierarchyNode,  hierarchyUniqueName,  levelUniqueName,  uniqueName);
	}

	private String generateMemberIdentifier(boolean isHierarchyNode, String hierarchyUniqueName,
												String levelUniqueName, String uniqueName){
		StringBuilder objectPathBuilder = new StringBuilder();
		
		// Hierarchy nodes are keyed by level unique name, plain members by hierarchy unique name;
		// a leaf with hierarchy "H" and name "a/b" gives "MEMBER/H/a\/b".
		if(isHierarchyNode){
			objectPathBuilder.append(HIERARCHY_NODE_NAME);
			objectPathBuilder.append(IDENTIFIER_DELIMITER);
			escapeComponentIntoStringBuilder(levelUniqueName, objectPathBuilder);
		}else{
			objectPathBuilder.append(MEMBER_NODE_NAME);
			objectPathBuilder.append(IDENTIFIER_DELIMITER);
			escapeComponentIntoStringBuilder(hierarchyUniqueName, objectPathBuilder);
		}

		// A null component is skipped by the escape helper, leaving two adjacent delimiters.
		objectPathBuilder.append(IDENTIFIER_DELIMITER);
		escapeComponentIntoStringBuilder(uniqueName, objectPathBuilder);

		return objectPathBuilder.toString();
	}

	/**
	 * Appends the string to the stringBuilder instance, prefixing every '/' and '\' character
	 * with a backslash. Does nothing for a null string.
	 */
	private static void escapeComponentIntoStringBuilder(String stringToSplit, StringBuilder stringBuilder ){
		if(stringToSplit==null) return;
		
		int stringlength = stringToSplit.length();
		int iCurrentLength = stringBuilder.length();
		stringBuilder.append(stringToSplit);
		// walk backwards so earlier insertions don't shift the positions still to be processed
		for(int i=stringlength-1; i>=0 ; i--){
			switch(stringToSplit.charAt(i)){
			case '/':
			case '\\':
				// With "MEMBER/" already present (length 7) and "a/b" appended, the '/' at i=1
				// gets its backslash at 8, giving "MEMBER/a\/b".
				stringBuilder.insert(i+iCurrentLength, '\\');
				break;
			default:
				//Do Nothing
				break;
			}
		}
	}		


}
