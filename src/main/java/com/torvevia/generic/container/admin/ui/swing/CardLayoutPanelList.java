package com.torvevia.generic.container.admin.ui.swing;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * A list of named panels shown one at a time: a combo box of the names above the panel chosen in
 * it. While frozen the list is fixed and no panel can be added.
 */
public class CardLayoutPanelList
{
	private final CardLayout _cards = new CardLayout();
	private final JPanel _cardPanel = new JPanel(_cards);
	private final JComboBox<String> _names = new JComboBox<String>();
	private final JPanel _panel = new JPanel(new BorderLayout());
	private final List<JPanel> _panels = new ArrayList<JPanel>();
	private boolean _frozen = false;

	public CardLayoutPanelList()
	{
		_names.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (_names.getSelectedItem() != null)
					_cards.show(_cardPanel, (String) _names.getSelectedItem());
			}
		});
		_panel.add(_names, BorderLayout.NORTH);
		_panel.add(_cardPanel, BorderLayout.CENTER);
	}

	/**
	 * The new panel is the one shown.
	 */
	public void addPanel(String name, JPanel panel)
	{
		if (_frozen)
			throw new IllegalStateException("the panel list is frozen");
		_panels.add(panel);
		_cardPanel.add(panel, name);
		_names.addItem(name);
		_names.setSelectedItem(name);
	}

	public void freeze()
	{
		_frozen = true;
	}

	public void thaw()
	{
		_frozen = false;
	}

	public JPanel getPanel()
	{
		return _panel;
	}

	/**
	 * The panels in the order they were added.
	 */
	public Iterator<JPanel> iterator()
	{
		return Collections.unmodifiableList(_panels).iterator();
	}

	public int size()
	{
		return _panels.size();
	}
}
