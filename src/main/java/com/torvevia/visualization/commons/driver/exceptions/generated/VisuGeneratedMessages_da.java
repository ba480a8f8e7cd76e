/*
 * Danish texts for four chart message keys, which ListResourceBundle looks up by key when this
 * bundle is chosen for the Danish locale.
 */
package com.torvevia.visualization.commons.driver.exceptions.generated;

import java.util.ListResourceBundle;

public class VisuGeneratedMessages_da extends ListResourceBundle
{
	/**
	 * Each row pairs a key with its text; a null key or value makes ListResourceBundle fail on its
	 * first lookup.
	 */
	static final Object[][] contents = {
	    {"VPC_MSG_NOVALUE","Ingen v\u00e6rdi"},
	    {"VPC_MSG_OTHER","Andet"},
	    {"VPC_MSG_TITLE_REMOVED","Diagramtitlen er blevet fjernet under diagramlayoutet, fordi diagramst\u00f8rrelsen er for lille."},
	    {"VPC_MSG_LEGEND_REMOVED","Diagramforklaringen er blevet fjernet under diagramlayoutet, fordi diagramst\u00f8rrelsen er for lille."},
	};

	@Override
	public Object[][] getContents() { return contents; }

	
}
