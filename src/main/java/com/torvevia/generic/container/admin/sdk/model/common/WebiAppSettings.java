package com.torvevia.generic.container.admin.sdk.model.common;

import java.util.Collection;
import java.util.Vector;

/**
 * A WebiAppSettings object groups together Webi properties, TDC formats and content locales.
 * <p>
 * <hr><b>NOT PART OF THE SUPPORTED PUBLIC API</b><hr>
 */
public class WebiAppSettings {

    private Collection<WebiTDCFormat> _tdcFormats = new Vector<WebiTDCFormat>();
    private Collection<WebiProperty> _props = new Vector<WebiProperty>();
    private Collection<String> _contentLocales = new Vector<String>();

    public WebiAppSettings(Collection<WebiProperty> props, 
    	    Collection<WebiTDCFormat> tdcFormats, 
    	    Collection<String> contentLocales) {
    	// The arguments replace the initial empty Vectors and are kept by reference, so a null
    	// argument makes its getter return null.
    	_props = props;
    	_tdcFormats = tdcFormats;
    	_contentLocales = contentLocales;
    }

    public Collection<WebiProperty> getProperties() {
    	return _props;
    }

    public Collection<WebiTDCFormat> getTDCFormats() {
    	return _tdcFormats;
    }

    public Collection<String> getContentLocales() {
    	return _contentLocales;
    }
}
