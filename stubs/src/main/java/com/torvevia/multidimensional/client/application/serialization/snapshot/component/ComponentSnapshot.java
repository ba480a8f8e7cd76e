// Stand-in for the component snapshot base (crosstab, chart) of the multidimensional client workspace model.
package com.torvevia.multidimensional.client.application.serialization.snapshot.component;

import com.torvevia.multidimensional.client.application.serialization.snapshot.query.QuerySnapshot;

public abstract class ComponentSnapshot {
    private String id;
    private String caption;
    private String comments;
    private String height;
    private String width;
    private String layoutableComponentType;
    private boolean masterComponent;
    private QuerySnapshot query;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public void setLayoutableComponentType(String layoutableComponentType) {
        this.layoutableComponentType = layoutableComponentType;
    }

    public void setMasterComponent(boolean masterComponent) {
        this.masterComponent = masterComponent;
    }

    public QuerySnapshot getQuery() {
        return query;
    }

    public void setQuery(QuerySnapshot query) {
        this.query = query;
    }
}
