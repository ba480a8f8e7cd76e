/*
 * Placeholder info panel that shows one centered "no info" label and ignores server instance
 * updates.
 */
package com.torvevia.generic.container.admin.ui;

import com.torvevia.generic.container.admin.ui.resources.Strings;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class EmptyPanel extends JPanel implements IInfoPanel
{
	public EmptyPanel()
	{
		super();
		setLayout(new BorderLayout());
		add(new JLabel(Strings.getResource(Strings.NO_INFO_TO_DISPLAY), SwingConstants.CENTER), BorderLayout.CENTER);
	}

	public void onUpdateServerInstance() {}
}
