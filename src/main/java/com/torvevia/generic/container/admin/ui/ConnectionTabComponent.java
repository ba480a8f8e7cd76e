/*
 * Provides a custom tab header that shows a title with an icon and a small button drawn as a
 * cross. Pressing the button closes the panel's connection through Model, with the main frame's
 * glass pane shown during the call. It then reports success or failure, and finally removes its
 * own tab from the parent pane. All buttons share one static listener that shows the border only
 * while the pointer is over a button.
 */
package com.torvevia.generic.container.admin.ui;

import com.torvevia.generic.container.admin.ui.resources.Strings;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.plaf.basic.BasicButtonUI;

/*******************************************************************************
 * A connection tab component.
 ******************************************************************************/
public class ConnectionTabComponent extends JPanel {
	private TabButton _tabButton = null;
	/**
	 * One stateless listener serves every tab button, because it acts only on the component
	 * carried by the event.
	 */
	private final static MouseListener buttonMouseListener = new MouseAdapter() {
		@Override
		public void mouseEntered(MouseEvent e) {
			Component component = e.getComponent();
			if (component instanceof AbstractButton) {
				AbstractButton button = (AbstractButton) component;
				button.setBorderPainted(true);
			}
		}

		@Override
		public void mouseExited(MouseEvent e) {
			Component component = e.getComponent();
			if (component instanceof AbstractButton) {
				AbstractButton button = (AbstractButton) component;
				button.setBorderPainted(false);
			}
		}
	};

	public ConnectionTabComponent(JTabbedPane tabbedPane, ConnectionPanel panel,
			String title, ImageIcon icon) {
		// The button is created before layout, so getTabButton returns the same instance that is
		// shown.
		_tabButton = new TabButton(tabbedPane, panel);
		setLayout(new FlowLayout(FlowLayout.RIGHT));
		add(new JLabel(title, icon, JLabel.LEFT));
		add(_tabButton);
	}

	public TabButton getTabButton() {
		return _tabButton;
	}

	/*******************************************************************************
	 * The button to close the connection.
	 ******************************************************************************/
	public class TabButton extends JButton implements ActionListener {
		protected ConnectionPanel _connPanel = null;
		protected JTabbedPane _parentPane = null;

		public TabButton(JTabbedPane tabbedPane, ConnectionPanel connPanel) {
			super();
			_connPanel = connPanel;
			_parentPane = tabbedPane;
			// This is a 20x20 square, the size the cross geometry in paintComponent is based on.
			int size = 20;
			setPreferredSize(new Dimension(size, size));
			setToolTipText(Strings.getResource(Strings.CLOSE_CONNECTION));

			// Make the button look the same for all Laf's
			setUI(new BasicButtonUI());
			// With no fill and a hidden border, only the painted cross is visible until hover.
			setContentAreaFilled(false);
			setFocusable(false);
			setBorder(BorderFactory.createEtchedBorder());
			setBorderPainted(false);
			addMouseListener(buttonMouseListener);
			setRolloverEnabled(true);
			// The button is its own action listener, so a click runs actionPerformed below.
			addActionListener(this);
		}

		public void actionPerformed(ActionEvent ae) {
			// The system name is read before the try block so the error message can include it.
			String cms = _connPanel.getConnection().getCms();
			try {
				// The glass pane stays up only during closeConnection and is hidden on both the
				// success and failure paths.
				MainFrame.getMainFrame().showGlassPane();
				Model.instance().closeConnection(_connPanel.getConnection());
				MainFrame.getMainFrame().hideGlassPane();
				JOptionPane
						.showMessageDialog(_connPanel, Strings
								.getResource(Strings.CONNECTION_CLOSE_OK),
								Strings.getResource(Strings.SUCCESS),
								JOptionPane.INFORMATION_MESSAGE);
			} catch (Throwable t) {
				// Hiding the glass pane here keeps a failed close from leaving it covering the
				// frame.
				MainFrame.getMainFrame().hideGlassPane();
				t.printStackTrace();
				new AdminToolErrorDialog(Strings
						.getResource(Strings.CLOSE_CONNECTION_ERROR)
						+ cms, t);
			}

			// Removal happens after the try/catch, so the tab is removed whether or not the close
			// succeeded. The lookup uses this header component, and an index of -1 means the tab
			// is already gone.
			int i = _parentPane.indexOfTabComponent(ConnectionTabComponent.this);
			if (i != -1) {
				_parentPane.remove(i);
			}
		}

		/***************************************************************************
		 * Don't want to update UI for this button
		 **************************************************************************/
		@Override
		public void updateUI() {
		}

		@Override
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			// Drawing on a copy keeps the translate, stroke and color out of the caller's
			// Graphics, and the copy is disposed at the end.
			Graphics2D g2 = (Graphics2D) g.create();
			// shift the image for pressed buttons
			if (getModel().isPressed()) {
				// A one-pixel offset makes the cross appear pushed in while the button is pressed.
				g2.translate(1, 1);
			}
			g2.setStroke(new BasicStroke(2));
			g2.setColor(Color.DARK_GRAY);
			if (getModel().isRollover()) {
				g2.setColor(Color.BLACK);
			}
			// On the 20x20 button, the lines run from (6,6) to (13,13) and from (13,6) to (6,13),
			// since 20 - 6 - 1 = 13.
			int delta = 6;
			g2.drawLine(delta, delta, getWidth() - delta - 1, getHeight()
					- delta - 1);
			g2.drawLine(getWidth() - delta - 1, delta, delta, getHeight()
					- delta - 1);
			g2.dispose();
		}
	}

}
