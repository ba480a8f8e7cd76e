package com.torvevia.generic.container.admin.ui;

import java.io.File;
import java.io.IOException;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

/**
 * Shows a saved profiling dashboard file: an HTML file as a page, any other file as text.
 */
public class ProfilingDashboardViewDialog extends JDialog
{
	private static final long serialVersionUID = 1L;

	public ProfilingDashboardViewDialog(MainFrame owner, String filePath) throws IOException
	{
		super(owner, filePath, false);
		File file = new File(filePath);
		JEditorPane pane = new JEditorPane();
		pane.setEditable(false);
		if (!filePath.toLowerCase().endsWith(".html"))
			pane.setContentType("text/plain");
		pane.setPage(file.toURI().toURL());
		getContentPane().add(new JScrollPane(pane));
	}
}
