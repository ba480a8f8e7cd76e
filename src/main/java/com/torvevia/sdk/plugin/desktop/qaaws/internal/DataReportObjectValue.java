/*
 * A plain mutable holder for one report object's values: display and internal names, id, type,
 * formula, qualification, expression type, universe name and CUID, and four flags. Unlike the
 * property-bag classes beside it, it keeps each value in its own Java field. The constructor sets
 * every field at once, and each setter overwrites one field with no checks, so nulls and any int
 * values are stored exactly as given.
 */
package com.torvevia.sdk.plugin.desktop.qaaws.internal;

import com.torvevia.sdk.plugin.desktop.qaaws.IDataReportObjectValue;

public class DataReportObjectValue implements IDataReportObjectValue {
	private String Name;
	private String InternalName;
	private String ID;
	private String Type;
	private String Formulae;
	private int Qualification;
	/**
	 * The four flags are declared together but are all set by the constructor from separate
	 * arguments.
	 */
	private boolean isMandatory, isFilterBlock, isExtraFilter, isSelected;
	private String universeName, universeCUID;
	private int expressionType;
	

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public String getFormulae() {
		return Formulae;
	}

	public void setFormulae(String formulae) {
		Formulae = formulae;
	}

	/**
	 * Argument order differs from field order: universe name and CUID come first, and the booleans
	 * run extra filter, mandatory, filter block, selected, so swapping two same-typed arguments
	 * compiles without error and stores the wrong values.
	 */
	public DataReportObjectValue(String universeName, String universeCUID,
			String name, String internalName, String id, String type,
			String formulae, int qualification, int expressionType, boolean isExtraFilter,
			boolean isMandatory, boolean isFilterBlock, boolean isSelected) {
		this.InternalName = internalName;
		this.Name = name;
		this.ID = id;
		this.Type = type;
		this.Formulae = formulae;
		this.Qualification = qualification;
		this.isMandatory = isMandatory;
		this.isFilterBlock = isFilterBlock;
		this.universeName = universeName;
		this.universeCUID = universeCUID;
		this.expressionType = expressionType;
		this.isExtraFilter = isExtraFilter;
		this.isSelected = isSelected;
	}

	public int getQualification() {
		return Qualification;
	}

	public void setQualification(int qualification) {
		Qualification = qualification;
	}

	public String getInternalName() {
		return InternalName;
	}

	public void setInternalName(String internalName) {
		InternalName = internalName;
	}

	public boolean isMandatory() {
		return isMandatory;
	}

	public void setMandatory(boolean isMandatory) {
		this.isMandatory = isMandatory;
	}

	public boolean isFilterBlock() {
		return isFilterBlock;
	}

	public void setFilterBlock(boolean isFilterBlock) {
		this.isFilterBlock = isFilterBlock;
	}

	public String getUniverseName() {
		return universeName;
	}

	public void setUniverseName(String universeName) {
		this.universeName = universeName;
	}

	public String getUniverseCUID() {
		return universeCUID;
	}

	public void setUniverseCUID(String universeCUID) {
		this.universeCUID = universeCUID;
	}

	public int getExpressionType() {
		return expressionType;
	}

	public void setExpressionType(int expressionType) {
		this.expressionType = expressionType;
	}

	public boolean isExtraFilter() {
		return isExtraFilter;
	}

	public void setExtraFilter(boolean isExtraFilter) {
		this.isExtraFilter = isExtraFilter;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
