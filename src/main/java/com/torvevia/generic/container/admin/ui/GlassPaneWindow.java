/*
 * Small undecorated, always-on-top dialog with an animated wait icon and a bold "please wait"
 * label, centered over the main frame while a long call runs. showGlassPane saves the frame's
 * cursor and shows the dialog; hideGlassPane hides it and puts the saved cursor back on the frame,
 * so a show should come before each hide.
 */
package com.torvevia.generic.container.admin.ui;

import com.torvevia.generic.container.admin.ui.resources.Icons;
import com.torvevia.generic.container.admin.ui.resources.Strings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

/**
 * Waiting window displayed on top of the main frame while a long operation is performed.
 */
public class GlassPaneWindow extends JDialog
{
	private MainFrame _parent = null;
	/**
	 * Cursor saved from the frame by showGlassPane and restored by hideGlassPane; it stays null
	 * until the first show.
	 */
	private Cursor lastCursor = null;
	
	public GlassPaneWindow(MainFrame parent)
	{
		_parent = parent;
		JPanel border = new JPanel();
		border.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		border.setLayout(new BorderLayout());
		border.add(new JLabel(Icons.getIcon(Icons.WAIT_ANIMATED_ICON)), BorderLayout.CENTER);
		JLabel bottomLabel = new JLabel(Strings.getResource(Strings.PLEASE_WAIT), null, SwingConstants.CENTER);
		bottomLabel.setFont(bottomLabel.getFont().deriveFont(Font.BOLD));
		border.add(bottomLabel, BorderLayout.PAGE_END);
		border.setBackground(Color.WHITE);
		getContentPane().setBackground(Color.WHITE);
		getContentPane().setLayout(new GridLayout(1,1));
		getContentPane().add(border);

		setSize(new Dimension(150, 150));
		setVisible(false);
		setResizable(false);
		// setUndecorated is only allowed while the dialog is not displayable, which holds here as
		// it has not been shown yet.
		setUndecorated(true);
	}

	public void showGlassPane()
	{
		lastCursor = _parent.getCursor();
		_parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		Dimension size = _parent.getSize();
		// Centers the 150 by 150 dialog on the frame: a frame at x 100 and 800 wide gives x = 100
		// + (800 - 150) / 2 = 425.
		setLocation(_parent.getX()+(size.width-getSize().width)/2, _parent.getY()+(size.height-getSize().height)/2);
		setAlwaysOnTop(true);
		setVisible(true);
		_parent.setCursor(lastCursor);
	}

	public synchronized void hideGlassPane()
	{
		setVisible(false);
		_parent.setCursor(lastCursor);
	}

}
