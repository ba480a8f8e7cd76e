/*
 * Declares a single no-argument callback that every implementing panel must provide.
 */
package com.torvevia.generic.container.admin.ui;

public interface IInfoPanel {

    public void onUpdateServerInstance();

}
