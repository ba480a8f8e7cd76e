package com.torvevia.sdk.plugin.desktop.mdanalysis.internal.migration.v1;

import com.torvevia.multidimensional.client.application.serialization.snapshot.ApplicationSnapshot;
import com.torvevia.multidimensional.client.application.serialization.snapshot.query.MemberDescriptorSnapshot;
import com.torvevia.multidimensional.client.application.serialization.snapshot.query.QueryManagerSnapshot;
import com.torvevia.multidimensional.client.application.serialization.snapshot.query.QuerySnapshot;
import com.torvevia.multidimensional.data.metadata.Cube;
import com.torvevia.multidimensional.data.metadata.Dimension;
import com.torvevia.multidimensional.data.metadata.Hierarchy;
import com.torvevia.multidimensional.data.metadata.Member;
import com.torvevia.sdk.plugin.desktop.migrationutilities.mdas.MdasMetadataIdentifierGenerator;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.dom4j.Element;

/**
 * Static utility methods used by the synchronizers.
 */
public final class SynchronizerUtil {

	public static final String TUPLE_MEMBER_DESCRIPTOR_ELEMENT = "memberDescriptor";

	public static final String TUPLE_DESCRIPTOR_ELEMENT = "descriptor";

	private static final String HIERARCHY_NAME_ATTRIBUTE = "hierarchyName";

	private static final String MEMBER_NAME_ATTRIBUTE = "memberName";

	/**
	 * Extracts the members from a tuple specified by dom4j Node.
	 * 
	 * @param element
	 *            descriptor element
	 * @param cube
	 *            client cube to generate uid
	 * @return List of MemberDescriptorSnapshots
	 */
	public static final List<MemberDescriptorSnapshot> extractTuple(Element element, Cube cube) {
		// Delegates with the memberDescriptor element name; use the three-argument form for tuples
		// stored under another element name.
		return extractTuple(element, cube, TUPLE_MEMBER_DESCRIPTOR_ELEMENT);
	}

	/**
	 * Extracts the members from a tuple specified by dom4j Node for a given
	 * memberElementName.
	 * 
	 * @param element
	 *            descriptor element
	 * @param cube
	 *            client cube to generate uid
	 * @param memberElementName
	 *            member element name parameter
	 * @return List of MemberDescriptorSnapshots
	 */
	public static final List<MemberDescriptorSnapshot> extractTuple(Element element, Cube cube, String memberElementName) {
		List<MemberDescriptorSnapshot> memberDescriptors = new ArrayList<MemberDescriptorSnapshot>();
		List<Element> memberElements = element.elements(memberElementName);
		// Only direct children with the given element name are read, in document order. An element
		// with none gives an empty list, never null.
		for (Element eachElement : memberElements) {
			MemberDescriptorSnapshot memberDescriptor = extractMemberDescriptor(eachElement, cube);
			memberDescriptors.add(memberDescriptor);
		}

		return memberDescriptors;
	}

	/**
	 * Creates a MemberDescriptorSnapshot for a memberDescriptor element. The
	 * hierarchy and member named by the hierarchyName and memberName
	 * attributes are resolved in the client cube, and their unique
	 * identifiers are stored in the snapshot for the pioneer mdbml
	 * serialization.
	 * 
	 * Fails if the hierarchy cannot be resolved in the given cube.
	 * 
	 * @param element
	 *            member descriptor element
	 * @param cube
	 *            client cube needed to create unique member name
	 * @return MemberDescriptorSnapshot for the memberDescriptor element element
	 *         for the pioneer mdbml serialization.
	 */
	public static final MemberDescriptorSnapshot extractMemberDescriptor(Element element, Cube cube) {
		MemberDescriptorSnapshot memberDescriptor = MemberDescriptorSnapshot.getInstance();
		MdasMetadataIdentifierGenerator generator = MdasMetadataIdentifierGenerator.getInstance();

		String hierarchyName = element.attributeValue(HIERARCHY_NAME_ATTRIBUTE);
		// The hierarchy is resolved before the member, because the member name is looked up only
		// inside that hierarchy.
		com.torvevia.multidimensional.data.metadata.Hierarchy odaHierarchy = HierarchySearcher.findOdaHierarchy(cube, hierarchyName);
		String memberName = element.attributeValue(MEMBER_NAME_ATTRIBUTE);
		Member member = odaHierarchy.getMember(memberName);

		// The snapshot keeps generated identifiers, not the raw attribute names read above.
		memberDescriptor.setHierarchyUniqueName(generator.getHierarchyIdentifier(odaHierarchy));
		memberDescriptor.setUniqueName(generator.getMemberIdentifier(member));
		return memberDescriptor;
	}

    /**
     * Finds a QuerySnapshot by queryManagerId and querySnapshotId parameters in
     * the given ApplicationSnapshot.
     * 
     * @param queryManagerId
     *            string parameter queryManagerId
     * @param querySnapshotId
     *            string parameter querySnapshotId
     * @param applicationSnapshot
     *            ApplicationSnapshot parameter
     * @return QuerySnapshot found by queryManagerId and querySnapshotId
     */
    public static final QuerySnapshot findQuerySnapshot(String queryManagerId, String querySnapshotId, ApplicationSnapshot applicationSnapshot) {
        List<QueryManagerSnapshot> queryManagerSnapshots = applicationSnapshot.getQueryManagerSnapshots();

        for (QueryManagerSnapshot queryManagerSnapshot : queryManagerSnapshots) {
            // Every query manager with a matching id is searched, not just the first. The first
            // query with a matching id is returned, and null when nothing matches. Snapshot ids
            // are dereferenced, so they must not be null.
            if (queryManagerSnapshot.getId().equals(queryManagerId)) {
                List<QuerySnapshot> querySnapshots = queryManagerSnapshot.getQuerySnapshots();
                for (QuerySnapshot querySnapshot : querySnapshots) {
                    if (querySnapshot.getId().equals(querySnapshotId)) {
                        return querySnapshot;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Key of a query in the maps of MDAS queries: the query manager id, prefixed by its length,
     * followed by the query id, so that ids which join into the same text give different keys.
     */
    public static String queryKey(String queryManagerId, String querySnapshotId) {
        String groupId = String.valueOf(queryManagerId);
        return groupId.length() + ":" + groupId + querySnapshotId;
    }

	/**
	 * Gets the client Hierarchy from a given dimension info: dimensionName and
	 * hierarchyName
	 * 
	 * @param odacube
	 *            client Cube where to search the hierarchy
	 * @param dimensionName
	 *            info identifying the dimension
	 * @param hierarchyName
	 *            info identifying the hierarchy
	 * 
	 * @return client Hierarchy
	 */
	public static Hierarchy getHierarchy(com.torvevia.multidimensional.data.metadata.Cube odacube, String dimensionName, String hierarchyName) {
		try {
			Hierarchy hierarchy = null;
			// With both names, the lookup goes through the named dimension. With only a hierarchy
			// name, every dimension is scanned and the first hierarchy whose unique name matches
			// wins. A dimension name without a hierarchy name, or two nulls, yields null.
			if ((dimensionName != null) && (hierarchyName != null)) {
				Dimension dimension = odacube.getDimension(dimensionName);
				hierarchy = dimension.getHierarchy(hierarchyName);
			} else if (hierarchyName != null) {
				List<Dimension> dimensions = odacube.getDimensions();
				findloop: for (Dimension dimension : dimensions) {
					List<Hierarchy> h = dimension.getHierarchies();
					for (Hierarchy eachHierarchy : h) {
						if (eachHierarchy.getUniqueName().equals(hierarchyName)) {
							hierarchy = eachHierarchy;
							break findloop;
						}
					}
				}
			}
			return hierarchy;

		} catch (Exception e) {
			// There is no such dimension/hierarchy, used also for
			// null handling for voyagerWorkspace queries
			return null;
		}
	}

    /**
     * Accesses the ApplicationSnapshot, finds the QuerySnapshots in the
     * ApplicationSnapshot that use the specified connection id and returns
     * them in a List.
     * 
     * @param applicationSnapshot
     *            ApplicationSnapshot parameter
     * @param connectionId
     *            specified connection id
     * @return List of QuerySnapshots
     */
    public static List<QuerySnapshot> findQuerySnapshotsUsingSpecifiedConnection(ApplicationSnapshot applicationSnapshot, String connectionId) {
        List<QuerySnapshot> querySnaphotList = new LinkedList<QuerySnapshot>();

        // A null connection id yields an empty list rather than matching queries that have no
        // connection.
        if (connectionId != null) {
            List<QueryManagerSnapshot> queryManagerSnapshots = applicationSnapshot.getQueryManagerSnapshots();
            for (QueryManagerSnapshot queryManagerSnapshot : queryManagerSnapshots) {
                List<QuerySnapshot> querySnapshots = queryManagerSnapshot.getQuerySnapshots();
                for (QuerySnapshot querySnapshot : querySnapshots) {
                    // Calling equals on the argument means query snapshots without a connection id
                    // are never dereferenced.
                    if (connectionId.equals(querySnapshot.getConnectionId())) {
                        querySnaphotList.add(querySnapshot);
                    }
                }
            }
        }

        return querySnaphotList;
    }
}
