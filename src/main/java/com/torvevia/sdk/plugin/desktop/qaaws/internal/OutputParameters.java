/*
 * Keeps a collection of output parameters in a property bag, counted under the total property and
 * keyed by each parameter's name. add builds and fills a new parameter before inserting it, and
 * createCollectionObject rewraps a stored entry when it is read back.
 */
package com.torvevia.sdk.plugin.desktop.qaaws.internal;

import com.torvevia.sdk.plugin.desktop.qaaws.IOutputParameter;
import com.torvevia.sdk.plugin.desktop.qaaws.IOutputParameters;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.AbstractSDKSet;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
* The implementation of the {@link IOutputParameters} interface.
*/	
public class OutputParameters extends AbstractSDKSet implements IOutputParameters
{
	OutputParameters(PropertyBag bag)
	{
		super(bag, PropertyIDs.SI_TOTAL, OutputParameter.KEY_ID, false);
	}

	@Override
	public IOutputParameter add(String name, String id, String value_type)
	{
		OutputParameter param = new OutputParameter();
		param.initialize(name, id, value_type);
		if ( this.addNewObjectToCollection(param) )
		{
			return param;
		} 
		else
		{
			// Null tells the caller that the base collection refused the insert.
			return null;
		}
	}

	protected Object createCollectionObject(int index)
	{
		return new OutputParameter((IProperties)m_bag.get(index));
	}
}
