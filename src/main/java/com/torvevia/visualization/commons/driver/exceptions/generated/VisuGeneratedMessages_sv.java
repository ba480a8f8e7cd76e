package com.torvevia.visualization.commons.driver.exceptions.generated;

import java.util.ListResourceBundle;

/**
 * ResourceBundle picks this class for Swedish locales by its _sv suffix; keys not listed here fall
 * back to the parent bundle.
 */
public class VisuGeneratedMessages_sv extends ListResourceBundle{
@Override
public Object[][] getContents(){
	return contents;
}

static final Object[][] contents = {
	
	{"VPC_MSG_NOVALUE", "Inget v\u00e4rde"}, //No value
	{"VPC_MSG_OTHER", "\u00d6vrigt"}, //Other
	{"VPC_MSG_TITLE_REMOVED", "Diagramrubriken har tagits bort n\u00e4r diagrammets layout skapades eftersom diagrammet \u00e4r f\u00f6r litet."}, //The chart title has been hidden due to chart size.
	{"VPC_MSG_LEGEND_REMOVED", "Diagramf\u00f6rklaringen har tagits bort n\u00e4r diagrammets layout skapades eftersom diagrammet \u00e4r f\u00f6r litet."}, //The chart legend has been hidden due to chart size.
	
};

}
