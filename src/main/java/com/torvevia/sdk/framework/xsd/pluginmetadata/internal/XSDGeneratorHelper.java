package com.torvevia.sdk.framework.xsd.pluginmetadata.internal;

import com.dranetor.celib.properties.Property;

import java.util.ArrayList;

/**
 * Carries the result of buildHelper to the writers: the unnumbered children, the first numbered
 * child or null, and the collection and relation flags.
 */
public class XSDGeneratorHelper
{
	// this class - XSDGeneratorHelper is used to pass in the param into the generator call for the
	// various different intermediate stages
	private ArrayList propertyList = new ArrayList();
	private Property property = null;
	private boolean collection =  false;
	
	private boolean relation =  false;

	public XSDGeneratorHelper(ArrayList propList, Property prop, boolean isC,boolean isRel)
	{
		// The list is kept as passed, so later changes by the caller show through.
		this.propertyList = propList;
		this.property = prop;
		this.collection = isC;
		this.relation = isRel;
	}

	public ArrayList getPropertyList()
	{
		return this.propertyList;
	}
	public Property getProperty()
	{
		return this.property;
	}
	public boolean isCollection()
	{
		return this.collection;
	}
	public boolean isRelation()
	{
		return this.relation;
	}
	
}
