/*
 * Keeps an ordered list of report parts in a property bag, counted under the total property and
 * with no key property. add builds and fills a part, inserts it and returns it, and
 * createCollectionObject rewraps a stored bag by index.
 */
package com.torvevia.sdk.plugin.desktop.qaaws.internal;

import com.torvevia.sdk.plugin.desktop.qaaws.IReportPart;
import com.torvevia.sdk.plugin.desktop.qaaws.IReportParts;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.AbstractSDKList;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.List;

/**
* The implementation of the {@link IReportParts} interface.
*/	

public class ReportParts extends AbstractSDKList implements IReportParts
{
	ReportParts(PropertyBag bag)
	{
		super(bag, PropertyIDs.SI_TOTAL, null, false, false);
	}

	@Override
	public IReportPart add(String RefReportPart, String webidoc_cuid, String webidoc_name, String reportName, String description, int blockModel, int reportID, int blockID, String blockType, byte[] snapShort, List dso, List prompts, boolean isDocShared)
	{
		ReportPart param = new ReportPart();
		// The reference string is used as both the name and the unique reference, and the
		// arguments are reordered to match initialize's parameter list.
		param.initialize(RefReportPart, RefReportPart, webidoc_cuid, webidoc_name, reportName, blockModel, blockType, reportID, blockID, description, snapShort, dso, prompts, isDocShared);
		// The insert's result is ignored, so the new part is returned even if it was not added.
		this.addNewObjectToCollection(param) ;
		
		return param;
	}

	@Override
	protected Object createCollectionObject(int index)
	{
		return new ReportPart((IProperties)m_bag.get(index));
	}	
 }
