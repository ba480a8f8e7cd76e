package com.torvevia.sdk.plugin.desktop.category.internal;

/**
 * Makes the desktop plugin objects of kind PersonalCategory.
 */
public class PersonalCategoryFactory extends CategoryFactory
{
	public PersonalCategoryFactory()
	{
		super("PersonalCategory");
	}
}
