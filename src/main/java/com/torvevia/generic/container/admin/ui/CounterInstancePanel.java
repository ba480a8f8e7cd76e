/*
 * Builds a Swing form that turns one counter class into a configured counter instance: a name
 * field seeded from the class, one check box per sub-counter, and one editor per parameter (a
 * combo box for constrained values, a text field otherwise, plus an add/remove/clear value list
 * when several values are allowed). The constructor builds every control once and records the
 * check boxes and ParamPanel holders in two collections, in the order the class supplies them.
 * getCounterMeasureInstance later walks those same collections to copy the user's current choices
 * into an instance obtained from the class. setControlState enables or disables the recorded
 * controls through the same collections.
 */
package com.torvevia.generic.container.admin.ui;

import com.torvevia.generic.container.admin.sdk.model.counters.CounterMeasureClass;
import com.torvevia.generic.container.admin.sdk.model.counters.CounterMeasureInstance;
import com.torvevia.generic.container.admin.sdk.model.counters.CounterMeasureParameter;
import com.torvevia.generic.container.admin.sdk.model.counters.SubCounterMeasureInfo;
import com.torvevia.generic.container.admin.ui.helpers.VerticalFlowPanel;
import com.torvevia.generic.container.admin.ui.resources.Icons;
import com.torvevia.generic.container.admin.ui.resources.Strings;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Panel used to define a <code>CounterMeasureInstance</code> from a
 * <code>CounterMeasureClass</code>.
 */
public class CounterInstancePanel extends JPanel {

    private CountersMonitoringPanel     _parent = null;
    private CounterMeasureClass         _counterClass = null;
    private JTextField                  _counterNameTF = null;
    /**
     * Holds SubCounterCB objects in sub-counter order; getCounterMeasureInstance and
     * setControlState cast every element, so only SubCounterCB (a JCheckBox) may be stored here.
     */
    private Collection                  _subCounterCBList = null;
    /**
     * Holds one ParamPanel per counter parameter, appended by buildParameterPanel in parameter
     * order; getCounterMeasureInstance reads values back in that same order.
     */
    private Collection                  _paramPanelList = null;

    /**
     * Constructor for the <code>CounterInstancePanel</code>.
     * 
     * @param counterClass <code>CounterMeasureClass</code> associated to the CounterInstance 
     *                     pannel.
     */
    public CounterInstancePanel (CountersMonitoringPanel parent, CounterMeasureClass counterClass) {
        _parent = parent;
        _counterClass = counterClass;
        _subCounterCBList = new Vector();
        _paramPanelList = new Vector();
        // Both collections must exist before init runs, because init fills them; reversing these
        // steps would throw a NullPointerException on the first add.
        init();
    }

    private void init() {
        // This panel
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));

        // Counter Name Panel
        JPanel nameP = new JPanel();
        nameP.setLayout(new FlowLayout(FlowLayout.LEFT));
        JLabel label = null;
        label = new JLabel("Counter Name", Icons.getIcon(Icons.CHECKED_ICON), JLabel.LEFT);
        nameP.add(label);
        // The name field starts with the class's counter name, so the user may accept it
        // unchanged; getCounterMeasureInstance reads whatever text is there when called.
        _counterNameTF = new JTextField(_counterClass.getCounterName());
        _counterNameTF.setColumns(20);
        nameP.add(_counterNameTF);
        mainPanel.add(nameP);

        // Panel containing all the subCounter of the class if it has
        JPanel subCounterPanel = null;
        SubCounterMeasureInfo subCounter = null;
        SubCounterCB subCounterCB = null;
        
        // Loop on sub-counters
        if (_counterClass.getSubCounterMeasureInfoList().size() != 0) {

            // Init dialog for sub-counters choice
            subCounterPanel = new JPanel();
            // One column and one row per sub-counter, so the check boxes stack vertically; with
            // three sub-counters this is a 3x1 grid. The enclosing size check keeps the panel out
            // entirely when there are none.
            subCounterPanel.setLayout(new GridLayout(_counterClass.getSubCounterMeasureInfoList().size(), 1));
            subCounterPanel.setBorder(new TitledBorder(Strings.getResource(Strings.SUB_COUNTERS)));

            // Add sub-counters to dialog
            Iterator it = _counterClass.getSubCounterMeasureInfoList().iterator();
            while (it.hasNext()) {

                // The cast requires the class's sub-counter list to hold only
                // SubCounterMeasureInfo objects.
                subCounter = (SubCounterMeasureInfo) it.next();

                subCounterCB = new SubCounterCB(subCounter);
                _subCounterCBList.add(subCounterCB);
                subCounterPanel.add(subCounterCB);
            }
            
            // Add panet to this dialog
            mainPanel.add(subCounterPanel);
        }

        // For every parameter of the counter class
        if (_counterClass.needParams()) {
            // Built only when needParams is true; getCounterMeasureInstance tests the same flag
            // before reading parameters, so building and reading stay in step.
            JPanel paramPanel = new JPanel();
            paramPanel.setLayout(new BoxLayout(paramPanel, BoxLayout.Y_AXIS));
            Iterator it = _counterClass.getCounterParameters().iterator();
            
            // Build JPanel parameter
            while (it.hasNext()) {
                // Each call appends one bordered sub-panel to paramPanel and registers its
                // ParamPanel in _paramPanelList.
                buildParameterPanel((CounterMeasureParameter) it.next(), paramPanel);
            }
            mainPanel.add(paramPanel);
        }
        
        // Add main Panel
        add(new JScrollPane(mainPanel));
    }

    /**
     * Build the panel editing the value(s) of a parameter and add it to <code>paramPanel</code>.
     */
    private void buildParameterPanel(CounterMeasureParameter param, JPanel paramPanel) {
        JLabel label = null;
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        // The holder is registered before its controls exist; the branches below set exactly one
        // of the combo box or text field, and the multi-value branch also sets the list and model.
        ParamPanel actualParam = new ParamPanel(panel, param);
        _paramPanelList.add(actualParam);
        panel.setBorder(new TitledBorder(param.getName()));
        
        // For a mono value
        if (param.isMonoValue()) {

            JPanel nameP = new JPanel();
            nameP.setLayout(new FlowLayout(FlowLayout.LEFT));
            label = new JLabel("Value : ", Icons.getIcon(Icons.CHECKED_ICON), JLabel.LEFT);
            nameP.add(label);

            // if the parameter value is constrained
            if (param.isConstrained()) {

                // The combo is filled from the allowed values and made non-editable, so only
                // listed values can be picked; getCounterMeasureInstance casts the selection to
                // String, so those values must be Strings.
                actualParam.setCounterValueCB(new JComboBox());
                Iterator it = param.getListOfValues().iterator();
                // ad the values to the parameter list
                while (it.hasNext()) {
                    actualParam.getCounterValueCB().addItem(it.next());
                }
                actualParam.getCounterValueCB().setEditable(false);
                nameP.add(actualParam.getCounterValueCB());
            } else {
                // simple TextField
                actualParam.setCounterValueTF(new JTextField(""));
                actualParam.getCounterValueTF().setColumns(20);
                nameP.add(actualParam.getCounterValueTF());
            }
            panel.add(nameP);

            // Caps the row's maximum height at its preferred height while keeping the maximum
            // width, so the vertical BoxLayout cannot stretch this one-line row when the panel has
            // spare height.
            Dimension size = nameP.getMaximumSize();
            size.height =  nameP.getPreferredSize().height;

            nameP.setMaximumSize(size);
        } else {

            JPanel nameP = new VerticalFlowPanel();
            label = new JLabel("Value : ", Icons.getIcon(Icons.CHECKED_ICON), JLabel.LEFT);
            nameP.add(label);

            if (param.isConstrained()) {

                actualParam.setCounterValueCB(new JComboBox());
                Iterator it = param.getListOfValues().iterator();
                while (it.hasNext()) {
                    actualParam.getCounterValueCB().addItem(it.next());
                }
                actualParam.getCounterValueCB().setEditable(false);
                nameP.add(actualParam.getCounterValueCB());
            } else {

                actualParam.setCounterValueTF(new JTextField(""));
                actualParam.getCounterValueTF().setColumns(20);
                nameP.add(actualParam.getCounterValueTF());
            }

            // Add the button
            JButton addButton = new JButton(Icons.getIcon(Icons.ADD_COUNTER_ICON));
            addButton.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
            addButton.setToolTipText("Add the value in the counter parameter value list");
            // The ParamPanel is the listener, so each click copies the current combo selection or
            // text into the value list below.
            addButton.addActionListener(actualParam);
            nameP.add(addButton);

            panel.add(nameP);

            // Add a JPanel when  there is multiple value allowed
            JPanel subPanel = new JPanel();
            subPanel.setBorder(new TitledBorder("Counter Parameter values"));
            subPanel.setLayout(new BorderLayout());

            // Add a list panel
            DefaultListModel model = new DefaultListModel();
            JList values = new JList(model);
            // List and model are registered together; addParamValueInList does nothing unless both
            // are set, which happens only on this multi-value path.
            actualParam.setValueList(values, model);
            subPanel.add(values, BorderLayout.CENTER);

            // Add the "Remove" "Clear" panel 
            JPanel buttonsP = new VerticalFlowPanel();
            JButton removeButton = new JButton("Remove");
            JButton clearButton = new JButton("Clear");
            // Removes each selected value by equality with DefaultListModel.removeElement, which
            // drops the first match; since adding refuses duplicates, each selected value is
            // removed once.
            removeButton.addActionListener(e -> values.getSelectedValuesList().forEach(model::removeElement));
            // An emptied list makes getCounterMeasureInstance add no value for this parameter.
            clearButton.addActionListener(e -> model.clear());
            buttonsP.add(removeButton);
            buttonsP.add(clearButton);
            
            subPanel.add(buttonsP, BorderLayout.EAST);
            panel.add(subPanel);
        }
        // add to main panel
        paramPanel.add(panel);
    }

    /**
     * Get the CounterMeasureInstance created by this panel
     * 
     * @returns <code>CounterMeasureInstance</code>
     */
    public CounterMeasureInstance getCounterMeasureInstance() {
        
        // Each call asks the class for an instance and names it from the field's current text, so
        // the result reflects the controls at the moment of the call.
        CounterMeasureInstance cmi = _counterClass.createInstance();
        cmi.setName(_counterNameTF.getText());
        
        // Any Throwable while copying choices is printed and the instance is still returned,
        // holding whatever was added before the failure.
        try {

            if (_subCounterCBList != null) {
                // for all sub-counter
                SubCounterCB subCounterCB = null;
                Iterator iter = _subCounterCBList.iterator();
                
                while (iter.hasNext()) {
                    subCounterCB = (SubCounterCB) iter.next();
                    
                    // if used
                    if (subCounterCB.isSelected()) {
                        // Only checked boxes contribute their sub-counter id; with three boxes of
                        // which the first and third are checked, two ids are added in list order.
                        cmi.addSubCounterId(subCounterCB.getSubCounter().getId());
                    }
                }
            }

            // If the class has a parameter 
            if (_counterClass.needParams()) {
                
                // for all parameters
                ParamPanel paramP = null;
                Iterator it = _paramPanelList.iterator();
                
                // Get the parameter value
                while (it.hasNext()) {
                    paramP = (ParamPanel) it.next();
                    
                    CounterMeasureParameter param = paramP.getCounterParameter();
                    
                    // Mirrors the branches in buildParameterPanel, so the control read here is the
                    // one that was created for this parameter.
                    if (param.isMonoValue()) { // if only one value
                        if (param.isConstrained()) {       // constrained -> combo box
                            if (paramP.getCounterValueCB() != null) {
                                // With an empty allowed-value list the combo has no selection, and
                                // getSelectedItem returns null, which is passed on as the value.
                                cmi.addValue(param.getName(), (String) paramP.getCounterValueCB().getSelectedItem());
                            }
                        } else {                        // free format -> textfild
                            if (paramP.getCounterValueTF() != null) {
                                // The text is taken as typed, an empty string if the user entered
                                // nothing.
                                cmi.addValue(param.getName(), paramP.getCounterValueTF().getText());
                            }
                        }
                    } else {                    // several values -> takes thoses in the GList

                        if (paramP.getValueList() != null) {

                            // Every list entry is added under the same parameter name, in list
                            // order; a list holding a and b makes two addValue calls, and an empty
                            // list adds nothing.
                            int size = paramP.getValueList().getModel().getSize();

                            for (int i = 0; i < size; i++) {
                                cmi.addValue(param.getName(), (String) paramP.getValueList().getModel().getElementAt(i));
                            }
                        }
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return cmi;
    }

    /**
     * Disable/enable the controls
     * 
     * @param disable 
     */
    public void setControlState (boolean disable) {
        // Every sub-counter check box gets the inverse of the flag, so passing true disables them.
        if (_subCounterCBList != null) {
            JCheckBox checkBox = null;
            Iterator it = _subCounterCBList.iterator();
            while (it.hasNext()) {
                checkBox = (JCheckBox) it.next();
                checkBox.setEnabled (!disable);
            }
        }
        
        if (_paramPanelList != null) {
            ParamPanel paramPanel = null;
            Iterator it = _paramPanelList.iterator();
            while (it.hasNext()) {
                paramPanel = (ParamPanel) it.next();
                // Each ParamPanel also toggles the shared name field, so that field changes state
                // once per parameter, and not at all when the class has no parameters.
                paramPanel.setControlState(disable);
            }
        }
    }

    /**
     * <code>ParamPanel</code> holds the controls editing the value(s) of one parameter.
     */
    class ParamPanel implements ActionListener {

        /**
         * Remembers the bordered sub-panel built for this parameter in buildParameterPanel.
         */
        private JPanel _box = null;
        private JComboBox _counterValueCB = null;
        private JList _valueList = null;
        private JTextField  _counterValueTF = null;
        private DefaultListModel _valueListModel = null;
        CounterMeasureParameter   _param = null;
    
        public ParamPanel(JPanel box, CounterMeasureParameter param) {
            super();
            _box = box;
            _param = param;
        }

        public void setCounterValueCB(JComboBox cb) {
            _counterValueCB = cb;
        }
        
        public JComboBox getCounterValueCB() {
            return _counterValueCB;
        }
        
        public void setValueList(JList list , DefaultListModel model) {
            _valueList = list;
            _valueListModel = model;
        }
        
        public JList getValueList() {
            return _valueList;
        }
        
        public void setCounterValueTF(JTextField tf) {
            _counterValueTF = tf;
        }
        
        public JTextField getCounterValueTF() {
            return _counterValueTF;
        }
        
        /**
         * Only the add button of a multi-value parameter registers this listener, so every action
         * here means add the current value.
         */
        public void actionPerformed(ActionEvent evt) {
            addParamValueInList();
        }

        /**
         * Add the current value to the value list if it is not already there.
         */
        private void addParamValueInList() {

            String elt = null;
            // Only if not in a mono value mode  
            if ((_valueListModel != null) && (_valueList != null)) {
    
                if (_counterValueCB != null) { // Constrained
                    // The combo box is checked first; buildParameterPanel sets only one of the two
                    // controls, so at most one source applies.
                    elt = (String) _counterValueCB.getSelectedItem();
                } else {                  // Free format
                    if (_counterValueTF != null) {
                        elt = _counterValueTF.getText();
                    }
                }
                
                // elt stays null when the combo has no selection or no control was set, and
                // nothing is added.
                if (elt == null) return;

                // Linear scan using String equality; adding x twice leaves a single x, and an
                // empty string can be added once like any other value.
                for (int i = 0; i < _valueListModel.getSize(); i++) {
                    String actualElt = (String) _valueListModel.getElementAt(i);
                    if ((actualElt != null) && (actualElt.equals(elt))) return; // value already exist
                }

                // add value to the list
                _valueListModel.addElement(elt);
                _valueList.updateUI();
            }
        }

        /**
         * Disable/Enable all controls in the panel
         * 
         * @param disable
         */
        public void setControlState(boolean disable) {
            
            // Controls of the main panel
            if(_counterNameTF != null) {
                // _counterNameTF is the enclosing panel's name field, toggled here alongside this
                // parameter's own controls.
                _counterNameTF.setEnabled(!disable);
            }
            
            // Content of the parameter panel
            if(_counterValueCB != null) {
                // Only controls that were created for this parameter are non-null, so the null
                // checks select which of the combo, text field and list get toggled.
                _counterValueCB.setEnabled(!disable);
            }
            if(_counterValueTF != null) {
                _counterValueTF.setEnabled(!disable);
            }
            if(_valueList != null) {
                _valueList.setEnabled(!disable);
            }
        }
        
        /**
         * Get the counter parameter linked to the parameter panel
         * 
         * @returns <code>CounterMeasureParameter</code>
         */
        public CounterMeasureParameter getCounterParameter() {
            return _param;
        }
        
    }
    
    /**
     * <code>SubCounterCB</code> is a check box linked to a sub-counter.
     */
    class SubCounterCB extends JCheckBox {

        private SubCounterMeasureInfo _subCounter = null;

        /**
         * Constructor for the <code>SubCounterCB</code>
         * 
         * @param subCounter
         */
        public SubCounterCB (SubCounterMeasureInfo subCounter) {
            // The check box is labelled with the sub-counter's name, and the info object is kept
            // so getCounterMeasureInstance can read its id when the box is checked.
            super (subCounter.getName());
            _subCounter = subCounter;
        }

        /**
         * Get the sub-counter linked to this <code>JCheckBox</code>
         * 
         * @returns <code>SubCounterMeasureInfo</code>
         */
        public SubCounterMeasureInfo getSubCounter() {
            return _subCounter;
        }
    }
}
