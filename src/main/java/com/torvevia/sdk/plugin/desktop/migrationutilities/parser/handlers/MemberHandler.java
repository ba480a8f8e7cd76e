package com.torvevia.sdk.plugin.desktop.migrationutilities.parser.handlers;

import com.torvevia.multidimensional.data.metadata.Member;
import com.torvevia.multidimensional.data.query.MemberSet;

import org.dom4j.ElementHandler;
import org.dom4j.ElementPath;

/**
 * Member Handler.
 * 
 * Subhandler for each Member in a MemberOnly save.
 * 
 * It adds the member to the set.
 * 
 */
public class MemberHandler implements ElementHandler {

	/**
	 * Attribute containing the unique name of the member
	 */
	public static final String ATTRIBUTE_UNIQUENAME = "UniqueName";
	private final MemberSet memberset;

	/**
	 * Constructor of the class
	 * 
	 * @param memberset
	 *            Member Set where the element will be addded
	 */
	private MemberHandler(MemberSet memberset) {
		this.memberset = memberset;
	}

	/**
	 * Create and instance of the class
	 * 
	 * @param memberset
	 *            Member Set where the element will be addded
	 * @return The instance of the class
	 */
	public static MemberHandler getInstance(MemberSet memberset) {
		return new MemberHandler(memberset);
	}

	/**
	 * @see org.dom4j.ElementHandler#onEnd(org.dom4j.ElementPath)
	 */
	public void onEnd(ElementPath ep) {

		// This runs once for each Member element, so members are added in document order.
		final String uniquename = ep.getCurrent().attributeValue(ATTRIBUTE_UNIQUENAME);

		// The name is resolved in the set's own hierarchy, so it must belong to that hierarchy.
		Member member = memberset.getHierarchy().getMember(uniquename);

		memberset.addMember(member);
		
		//Delete the node from the tree so that it does not recombine with the next
		ep.getCurrent().getParent().remove(ep.getCurrent());

	}

	public void onStart(ElementPath path) {
		// Nothing to do at this stage

	}

}
