/*
 * One allowed min-max range, set with either int or double bounds, with isDouble telling the two
 * kinds apart.
 */
package com.torvevia.sdk.plugin.desktop.common;

/**
 * The IValidRange plugin API.
 */
public interface IValidRange
{
	public int getMinInteger();
	public double getMinDouble();
	public int getMaxInteger();
	public double getMaxDouble();
	public void setRange(int min, int max);
	public void setRange(double min, double max);
	public boolean isDouble();
}
