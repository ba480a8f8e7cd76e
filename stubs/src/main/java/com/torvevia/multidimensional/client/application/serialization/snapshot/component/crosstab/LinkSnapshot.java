// Stand-in for the crosstab document link snapshot of the multidimensional client workspace model.
package com.torvevia.multidimensional.client.application.serialization.snapshot.component.crosstab;

import java.util.ArrayList;
import java.util.List;

public class LinkSnapshot {
    private Integer contextType;
    private String cuid;
    private String docType;
    private String name;
    private final List<LinkParameterSnapshot> linkParameterSnapshots = new ArrayList<LinkParameterSnapshot>();

    public static LinkSnapshot getInstance() {
        return new LinkSnapshot();
    }

    public void setContextType(Integer contextType) {
        this.contextType = contextType;
    }

    public void setCuid(String cuid) {
        this.cuid = cuid;
    }

    public void setDocType(String docType) {
        this.docType = docType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<LinkParameterSnapshot> getLinkParameterSnapshots() {
        return linkParameterSnapshots;
    }
}
