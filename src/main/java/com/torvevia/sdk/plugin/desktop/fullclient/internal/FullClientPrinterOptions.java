/*
 * Exposes typed getters and setters for print settings, all stored in one property bag handed to
 * the constructor. Reads go through getProp, which throws PropertyNotFound for an absent key,
 * except isEnabled and getPrintCollationType, which catch that and fall back to false and 0.
 * Writes use either setProperty or addItem with a flag of 0. setPageLayout and setPageSize check
 * their argument and throw InvalidArg before writing anything, and setPageSize also stores the
 * matching width and height so the three entries agree.
 */
package com.torvevia.sdk.plugin.desktop.fullclient.internal;

import com.torvevia.sdk.plugin.desktop.fullclient.IFullClientPrinterOptions;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.internal.PropertyIDs;

public class FullClientPrinterOptions implements IFullClientPrinterOptions {

	public FullClientPrinterOptions(PropertyBag bag) {
		m_printerOptionsBag = bag;
	}

	/**
	 * Returns the raw stored value. A missing entry becomes PropertyNotFound carrying the name
	 * from PropertyIDs.idToName, so the caller learns which key was absent.
	 */
	private Object getProp(Integer propid) throws SDKException {
		Property prop = m_printerOptionsBag.getItem(propid);
		if (prop == null) {
			throw new SDKException.PropertyNotFound(new String(PropertyIDs.idToName(propid)));
		}
		return prop.getValue();
	}

	public boolean isEnabled() throws SDKException {
		// Default for an absent entry: the empty catch leaves this at false instead of propagating
		// PropertyNotFound.
		Boolean enabled = Boolean.FALSE;
		try {
			enabled = (Boolean) getProp(PropertyIDs.SI_ENABLED);
		} catch (SDKException.PropertyNotFound e) {
		}
		return enabled.booleanValue();
	}

	public void setEnabled(boolean DoPrint) throws SDKException {
		m_printerOptionsBag.setProperty(PropertyIDs.SI_ENABLED, DoPrint);
	}

	public String getPrinterName() throws SDKException {
		return (String) getProp(PropertyIDs.SI_NAME);
	}

	public void setPrinterName(String PrinterName) throws SDKException {
		// Unlike setEnabled, this writes through addItem with flags 0; the name, copies and page
		// range setters below do the same.
		m_printerOptionsBag.addItem(PropertyIDs.SI_NAME, PrinterName, 0);
	}

	public int getCopies() throws SDKException {
		// Throws PropertyNotFound when no copy count has been stored; the stored value must be an
		// Integer for the cast.
		Integer copies = (Integer) getProp(PropertyIDs.SI_COPIES);
		return copies.intValue();
	}

	public void setCopies(int numCopies) throws SDKException {
		m_printerOptionsBag.addItem(PropertyIDs.SI_COPIES, new Integer(numCopies), 0);
	}

	public int getFromPage() throws SDKException {
		Integer from = (Integer) getProp(PropertyIDs.SI_FROMPAGE);
		return from.intValue();
	}

	public void setFromPage(int FromPage) throws SDKException {
		m_printerOptionsBag.addItem(PropertyIDs.SI_FROMPAGE, new Integer(FromPage), 0);
	}

	public int getToPage() throws SDKException {
		Integer to = (Integer) getProp(PropertyIDs.SI_TOPAGE);
		return to.intValue();
	}

	public void setToPage(int ToPage) throws SDKException {
		m_printerOptionsBag.addItem(PropertyIDs.SI_TOPAGE, new Integer(ToPage), 0);
	}

	public int getPageLayout() throws SDKException {
		Integer layout = (Integer) getProp(PropertyIDs.SI_PAGELAYOUT);
		return layout.intValue();
	}

	public void setPageLayout(int PageLayout) throws SDKException {
		// Check if valid
		if (PageLayout >= 0 && PageLayout <= 4) {
			m_printerOptionsBag.setProperty(PropertyIDs.SI_PAGELAYOUT, PageLayout);
			return;
		}
		throw new SDKException.InvalidArg(new Integer(PageLayout));
	}

	public int getPageSize() throws SDKException {
		Integer pageSize = (Integer) getProp(PropertyIDs.SI_SIZE);
		return pageSize.intValue();
	}

	public void setPageSize(int PageSize) throws SDKException {
		// Code 0 stores only the size code and leaves any existing width and height as they were;
		// every other code must be one of the cases below.
		if (PageSize != 0) {
			short width = 0;
			short height = 0;

			// Check if valid; dimensions are in tenths of a millimetre
			switch (PageSize) {
			case 1: // Letter
				width = 2160;
				height = 2790;
				break;
			case 5: // Legal
				width = 2160;
				height = 3560;
				break;
			case 9: // A4
				width = 2100;
				height = 2970;
				break;
			case 11: // A5
				width = 1480;
				height = 2100;
				break;
			case 13: // B5
				width = 1820;
				height = 2570;
				break;

			// An unlisted code throws before any write, so a failed call leaves size, width and
			// height untouched.
			default:
				throw new SDKException.InvalidArg(new Integer(PageSize));
			}
			// Code, width and height are written together; for example setPageSize(9) stores 9,
			// 2100 and 2970, which getPageWidth and getPageHeight then return.
			m_printerOptionsBag.setProperty(PropertyIDs.SI_SIZE, PageSize);
			m_printerOptionsBag.setProperty(PropertyIDs.SI_WIDTH, width);
			m_printerOptionsBag.setProperty(PropertyIDs.SI_HEIGHT, height);
		} else {
			m_printerOptionsBag.setProperty(PropertyIDs.SI_SIZE, PageSize);
		}

	}

	public int getPrintCollationType() throws SDKException {
		// As in isEnabled, an absent entry yields 0 rather than an exception.
		int printCollateType = 0;
		try {
			Integer type = (Integer) getProp(PropertyIDs.SI_PRINTCOLLATION);
			printCollateType = type.intValue();
		} catch (SDKException.PropertyNotFound e) {
		}
		return printCollateType;
	}

	public void setPrintCollationType(int PrintCollateType) {
		m_printerOptionsBag.setProperty(PropertyIDs.SI_PRINTCOLLATION, PrintCollateType);
	}

	public short getPageWidth() throws SDKException {
		Integer pageWidth = (Integer) getProp(PropertyIDs.SI_WIDTH);
		// Narrowed with shortValue, so only values within the short range come back unchanged.
		return pageWidth.shortValue();
	}

	/**
	 * Writes the width alone; SI_SIZE keeps its code, and a later setPageSize with a nonzero code
	 * overwrites this width.
	 */
	public void setPageWidth(short PageWidth) {
		m_printerOptionsBag.setProperty(PropertyIDs.SI_WIDTH, PageWidth);
	}

	public short getPageHeight() throws SDKException {
		Integer pageHeight = (Integer) getProp(PropertyIDs.SI_HEIGHT);
		return pageHeight.shortValue();
	}

	public void setPageHeight(short PageHeight) {
		m_printerOptionsBag.setProperty(PropertyIDs.SI_HEIGHT, PageHeight);
	}

	public boolean isLandscapeMode() throws SDKException {
		Boolean bLandscope = (Boolean) getProp(PropertyIDs.SI_LANDSCAPE);
		return bLandscope.booleanValue();
	}

	public void setLandscapeMode(boolean bLandscape) {
		m_printerOptionsBag.setProperty(PropertyIDs.SI_LANDSCAPE, bLandscape);
	}

	/**
	 * Single backing store for every accessor, set once in the constructor.
	 */
	private PropertyBag m_printerOptionsBag;
}
