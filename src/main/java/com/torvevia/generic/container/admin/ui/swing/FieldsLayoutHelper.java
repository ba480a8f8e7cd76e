package com.torvevia.generic.container.admin.ui.swing;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Lays out labelled fields as a form: one row per field, the labels in the first column and the
 * fields, which take the spare width, in the second.
 */
public class FieldsLayoutHelper
{
	private final JPanel _panel = new JPanel(new GridBagLayout());
	private final List<JComponent[]> _fields = new ArrayList<JComponent[]>();

	public void addField(ImageIcon icon, String label, JComponent field)
	{
		addField(new JLabel(label, icon, JLabel.LEADING), field);
	}

	public void addField(JLabel label, JComponent field)
	{
		_fields.add(new JComponent[] { label, field });
	}

	/**
	 * margin: empty border around the form; verticalGap: space between two rows; horizontalGap:
	 * space between a label and its field.
	 */
	public void finalizeLayout(int margin, int verticalGap, int horizontalGap)
	{
		_panel.removeAll();
		_panel.setBorder(BorderFactory.createEmptyBorder(margin, margin, margin, margin));
		for (int row = 0; row < _fields.size(); row++)
		{
			int top = (row == 0) ? 0 : verticalGap;
			GridBagConstraints label = new GridBagConstraints();
			label.gridx = 0;
			label.gridy = row;
			label.anchor = GridBagConstraints.LINE_START;
			label.insets = new Insets(top, 0, 0, horizontalGap);
			_panel.add(_fields.get(row)[0], label);
			GridBagConstraints field = new GridBagConstraints();
			field.gridx = 1;
			field.gridy = row;
			field.weightx = 1.0;
			field.fill = GridBagConstraints.HORIZONTAL;
			field.anchor = GridBagConstraints.LINE_START;
			field.insets = new Insets(top, 0, 0, 0);
			_panel.add(_fields.get(row)[1], field);
		}
	}

	public JPanel getPanel()
	{
		return _panel;
	}
}
