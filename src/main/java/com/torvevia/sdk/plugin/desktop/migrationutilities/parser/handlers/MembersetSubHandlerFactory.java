package com.torvevia.sdk.plugin.desktop.migrationutilities.parser.handlers;

import com.torvevia.multidimensional.data.query.MemberSet;

import org.dom4j.Element;
import org.dom4j.ElementHandler;

/**
 * Constants and method for interpreting the member set commands in the .xml file and how to parse in them with the MemberHandler
 * and CommandHandler
 * 
 */
public class MembersetSubHandlerFactory {

	public final static String PATH_MEMBER = "Member";
	public final static String PATH_COMMAND = "Command";

	/**
	 * This factory will give the ElementHandler to apply depending on the save mode.
	 * 
	 * @param lNode
	 * @param set
	 * @return the corresponding element handler
	 */
	public static ElementHandler createSubHandler(Element lNode, MemberSet set) {
		// This must take the same branch as MembersetFactory.createMemberset for the node. MEMBERS
		// sets are filled by MemberHandler, and every other mode is built by CommandHandler from
		// Command elements.
		SaveMode ms = SaveMode.valueOfIgnoreCase(lNode.attributeValue(SaveMode.ATTRIBUTE_SAVEMODE));
		switch (ms) {
		case MEMBERS:
			return MemberHandler.getInstance(set);
		case HISTORY:
		default:
			return CommandHandler.getInstance(set);
		}
	}

	/**
	 * return the path for these handlers
	 * @param node
	 * @return the path of the sub handler's elements
	 */
	public static String getPathForSubHandler(Element node) {
		// The path must pair with the handler from createSubHandler. Both switch on SaveMode the
		// same way, so "Member" goes with MemberHandler and "Command" goes with CommandHandler.
		SaveMode ms = SaveMode.valueOfIgnoreCase(node.attributeValue(SaveMode.ATTRIBUTE_SAVEMODE));
		switch (ms) {
		case MEMBERS:
			return MembersetSubHandlerFactory.PATH_MEMBER;
		case HISTORY:
		default:
			return MembersetSubHandlerFactory.PATH_COMMAND;
		}
	}

}
