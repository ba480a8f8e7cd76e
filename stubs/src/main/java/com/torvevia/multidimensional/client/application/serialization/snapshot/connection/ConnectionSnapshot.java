// Stand-in for the connection snapshot of the multidimensional client workspace model.
package com.torvevia.multidimensional.client.application.serialization.snapshot.connection;

public class ConnectionSnapshot {
    private String id;
    private String caption;
    private String catalogName;
    private String cubeName;
    private String description;
    private String serverName;

    public static ConnectionSnapshot getInstance() {
        return new ConnectionSnapshot();
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public void setCubeName(String cubeName) {
        this.cubeName = cubeName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
