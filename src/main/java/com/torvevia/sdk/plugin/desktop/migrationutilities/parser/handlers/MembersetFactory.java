package com.torvevia.sdk.plugin.desktop.migrationutilities.parser.handlers;

import com.torvevia.multidimensional.data.metadata.Cube;
import com.torvevia.multidimensional.data.metadata.Dimension;
import com.torvevia.multidimensional.data.metadata.Hierarchy;
import com.torvevia.multidimensional.data.metadata.Level;
import com.torvevia.multidimensional.data.query.CreateSet;
import com.torvevia.multidimensional.data.query.MemberSet;
import com.torvevia.sdk.plugin.desktop.migrationutilities.parser.handlers.cos.MemberSearchCosExpressionMemberSetBuilder;

import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;

/**
 * Builds the member set described by a member set node. The SaveMode attribute selects between a plain
 * member list and a history; for a history, the CreatedAs attribute decides how the set is created.
 */
public class MembersetFactory {

	public static final String ATTRIBUTE_HIERARCHY = "Hierarchy" ;
	public static final String ATTRIBUTE_LEVELINDEX ="LevelIndex" ;
	public static final String ATTRIBUTE_EXPRESSION = "Expression" ;
	public static final String ATTRIBUTE_EXPRESSION_LANGUAGE = "Expression_Language" ;
	public static final String COS_EXPRESSION_LANGUAGE = "COS" ;
	
	public static MemberSet createMemberset(Element node, Cube mdascube) {
		// we take a generic look to read the SaveMode attribute.
		SaveMode ms = SaveMode.valueOfIgnoreCase(node.attributeValue(SaveMode.ATTRIBUTE_SAVEMODE));
		MemberSet memberSet = null ;
		// Only MEMBERS takes the plain path. Every other save mode is built as a history.
		switch (ms) {
		case MEMBERS:
			memberSet = createMembersMemberset(node, mdascube);
			break;
		case HISTORY:
		default:
			// This is null for a non-COS expression language, and callers get that null.
			memberSet = createHistoryMemberset(node, mdascube);//we might return null
			break;
		}
		
		return memberSet ;
	}

	private static MemberSet createMembersMemberset(Element node, Cube mdascube) {
		String uniqueName = node.attributeValue(ATTRIBUTE_HIERARCHY);
		Hierarchy hierarchy = findHierarchy(mdascube , uniqueName);
		// MEMBERS mode starts empty. MemberHandler then adds each Member element. An unknown
		// hierarchy name makes findHierarchy return null, and this call throws
		// NullPointerException.
		return hierarchy.createMemberSet(CreateSet.EMPTY);
	}

	private static MemberSet createHistoryMemberset(Element node, Cube cube) {
		// look at the createdAs attribute to bifurcate before specializing
		CreatedAs ca = CreatedAs.valueOfIgnoreCase(node.attributeValue(CreatedAs.ATTRIBUTE_CREATEDAS));
		// initialisation of the values
		MemberSet memberSet = null ;
		// LevelIndex must be present on every history node, even for modes that ignore it. A
		// missing value makes parseInt throw NumberFormatException.
		int level = Integer.parseInt(node.attributeValue(ATTRIBUTE_LEVELINDEX)) ;
		Hierarchy hierarchy = findHierarchy(cube, node.attributeValue(ATTRIBUTE_HIERARCHY)) ;				
		switch (ca) {
		case CREATEALL:
			// A negative index such as -1 selects the whole hierarchy. An index of 0 or more picks
			// that level and must be below the level count.
			if( level > -1)	memberSet = createAllFromLevel(hierarchy, level);
			else{
				//we add the default case: CreateAll at level -1
				memberSet = createAllFromHierarchy(hierarchy);
			}
			break;
		case CREATEBASE:
			memberSet = createLeavesFromHierarchy(hierarchy);
			break;
		case CREATEFROMEXPRESSION:
			memberSet = createFromExpression(node, hierarchy, level);
			break;
		case CREATENOPARENTS:
		case CREATEUSERCALC:
		case CREATESERVERCALC:
		case CREATECALC:
		case CREATESERVERPROVIDED :
			// These modes start from an empty set. Any Command elements under the node then build
			// it.
			memberSet = createEmptyFromHierarchy(hierarchy);
			break;
		case CREATEDEFAULT :
			// CreateDefault always takes all members of level 0, whatever LevelIndex says.
			memberSet = createAllFromLevel(hierarchy, 0) ;
			break ;
		case CREATEEMPTY:
		default:
			memberSet = createEmptyFromHierarchy(hierarchy);
			break;
		}
		return memberSet;
	}

	/**
	 * Builds the member set from the expression of the node; only the COS language is supported.
	 * @param node
	 * @param hierarchy
	 * @param level
	 * @return the member set, or null for an unsupported expression language
	 */
	private static MemberSet createFromExpression(Element node,	Hierarchy hierarchy, int level) {
		MemberSet memberSet;
		// The language is matched case-sensitively, so "cos" falls into the null branch. A missing
		// attribute throws NullPointerException.
		if( node.attributeValue(ATTRIBUTE_EXPRESSION_LANGUAGE).equals(COS_EXPRESSION_LANGUAGE)){
			memberSet = MemberSearchCosExpressionMemberSetBuilder.createMemberSet(node.attributeValue(ATTRIBUTE_EXPRESSION), hierarchy);
		}else{
			memberSet = null ;
		}
		return memberSet;
	}

	private static MemberSet createEmptyFromHierarchy(Hierarchy hierarchy) {
		return hierarchy.createMemberSet(CreateSet.EMPTY);
	}

	private static MemberSet createLeavesFromHierarchy(Hierarchy hierarchy) {
		return hierarchy.createMemberSet(CreateSet.LEAF_MEMBERS);
	}

	private static MemberSet createAllFromHierarchy(Hierarchy hierarchy) {
		return hierarchy.createMemberSet(CreateSet.ALL);
	}
	
	private static MemberSet createAllFromLevel(Hierarchy mdashierarchy, int level) {
		return ((Level) mdashierarchy.getLevels().get(level)).createMemberSet(CreateSet.ALL);
	}
	
	/**
	 * getDimensions and getHierarchies return untyped lists. The cast through raw List lets the
	 * hierarchies be iterated with a typed loop.
	 */
	@SuppressWarnings("unchecked")
	private static Hierarchy findHierarchy(Cube cube, String uniqueName) {
		// The first exact name match across all dimensions wins. When none matches, the result is
		// null.
		for (Iterator i = cube.getDimensions().iterator(); i.hasNext();) {
			Dimension dimension = (Dimension) i.next();
			for (Hierarchy tmpHierarchy : (List<Hierarchy>) (List) dimension.getHierarchies()) {
				if (tmpHierarchy.getUniqueName().equals(uniqueName))
					return tmpHierarchy;
			}
		}
		return null;
	}

}
