// Stand-in for the MDAS view axis view specification of the multidimensional analysis services
// client. The paging arguments are not used: a representation always lists the whole axis.
package com.torvevia.multidimensional.services.viewspec;

public class ViewAxisViewSpec {
    public ViewAxisViewSpec(PageAxisType pageAxisType, int start, int count, boolean metadataOnly) {
    }
}
