package com.torvevia.sdk.plugin.desktop.mdanalysis.internal.migration.v1;

import com.torvevia.multidimensional.client.application.serialization.snapshot.ApplicationSnapshot;

import org.dom4j.Document;
import org.dom4j.Node;

/**
 * Synchronizes the size information with the converted snapshot object.
 *
 */
public final class SizeSynchronizer {

    /**
     * Matches at any depth; only the first matching property is read.
     */
    private static final String DESKTOP_PANE_HIDDEN_XPATH = "//property[@name='desktop-pane-hidden']"; //$NON-NLS-1$

    private SizeSynchronizer() {
    }

    /**
     * Synchronizes the desktop pane hidden state
     *
     * @param snapshot the snapshot to modify. It is an input / output argument.
     * @param serializedVisualization the ODA visualization XML document.
     */
    public static void synchronize(final ApplicationSnapshot snapshot, final Document serializedVisualization) {
        Node node = serializedVisualization.selectSingleNode(DESKTOP_PANE_HIDDEN_XPATH);
        if (node != null) {
            // Boolean.valueOf gives true only for "true" in any letter case. A missing property
            // leaves the snapshot unchanged.
            snapshot.setDesktopPaneHidden(Boolean.valueOf(node.getText()));
        }
    }
}
