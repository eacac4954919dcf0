/*
 * Opens a Swing window for browsing a DataStore so that style settings can be chosen from real
 * data. A combo box lists the store's feature type names, and picking one shows that type's
 * feature count and attribute names. Selecting one or more attributes asks the DataStoreInspector
 * for their unique values and shows them in a read-only table backed by the inner
 * AttributeTableModel. Every lookup goes through the one inspector created in the constructor.
 * changeAttributes reads activeFeatureName, which changeFeature keeps in step with the combo box.
 * main opens a shapefile from a fixed local path.
 */
package com.dorvevex.tools;

import com.dorvevex.viewers.utils.DataStoreInspector;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.HeadlessException;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import org.geotools.data.DataStore;
import org.geotools.data.shapefile.ShapefileDataStore;

import se.datadosen.component.RiverLayout;

/**
 * You specify your shapefile to interrogate for your style settings and it will look at the feature
 * attributes and display them.
 * 
 */
public class SLDBuilder extends JFrame  {
	private DataStoreInspector inspector;
	private DataStore store;
	private JComboBox featureNameCombo;
	private JList attributeNamesList;
	private JScrollPane tableScroll;
	private JLabel activeFeatureNameLabel;
	private String activeFeatureName;
	private JTable valuesTable;
	private JLabel featureCountLabel;
	private AttributeTableModel tableModel;
	private JScrollPane scroll;
							
	double[] levels = 
				new double[] {1.848079519342464E08, 1.0337641452447231E08, 2.615834533663211E07,
	                6.269607959427761E07, 3.368752114816766E07, 1.3888080981982427E07,
	                4.684788371727176E06, 2.6925891937281643E06, 1.3078931427936524E06,
	                644425.5565537302, 313562.9883854061, 158544.31983237443,
	                79321.27086307846, 39599.27150781185, 19772.040748579664, 9874.52936126395,
	                4935.5416457795045, 2468.2015645037545};
	
	public SLDBuilder(DataStore store) throws HeadlessException {
		this(store, "MyMaps SLDBuilder");
	}

	public SLDBuilder(DataStore store, String title) throws HeadlessException {
		super(title);
		
		this.store = store;
		// The inspector must exist before the selector panel is built, because building that panel
		// immediately queries the feature names and the first feature's details.
		inspector = new DataStoreInspector(this.store);
		Container container = getContentPane();

		// there's only one component - the feature type selector
		container.add(getFeatureTypeSelector());
	}

	private JPanel getFeatureTypeSelector() {
		JPanel out = new JPanel(new RiverLayout());

		String[] featureNames;
		try {
			featureNames= inspector.getFeatureNames();
		} catch (IOException e) {
			out.add(new JLabel("Couldn't obtain Feature Names"));
			return out;
		}

		out.add("center", featureNameCombo = new JComboBox(featureNames));

		// A JComboBox fires an item event for both the deselected and the newly selected item, so
		// changeFeature can run twice per pick. Each run reads the current selection, so both runs
		// give the same result.
		featureNameCombo.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ie) {
				changeFeature();
			}
		});

		out.add("br", new JLabel(" "));
		out.add("br",
				activeFeatureNameLabel = new JLabel());
		// Example: a 12-point default font becomes 16 points.
		activeFeatureNameLabel.setFont(
		activeFeatureNameLabel.getFont().deriveFont(activeFeatureNameLabel.getFont().getSize() + 4.0F));
		
		// The information panel creates featureCountLabel, attributeNamesList and scroll, which
		// changeFeature writes to, so it has to be built before the changeFeature call below.
		out.add("br",getInformationPanel());
		// With an empty featureNames array this index throws ArrayIndexOutOfBoundsException.
		// Otherwise changeFeature overwrites the value from the combo box, whose default selection
		// is also the first name.
		activeFeatureName=featureNames[0];
		changeFeature();
		return out;
	}
	
	private JPanel getInformationPanel(){
		JPanel out = new JPanel(new RiverLayout());
		out.add("center", featureCountLabel = new JLabel());
		JLabel selectAttributes = new JLabel("Select attributes to inspect: ");
		attributeNamesList= new JList();
		attributeNamesList.addListSelectionListener(new ListSelectionListener(){
			public void valueChanged(ListSelectionEvent le) {
				// Only the final event of a selection gesture is acted on, not the intermediate
				// ones fired while the user is still dragging.
				if(!le.getValueIsAdjusting()){					
					changeAttributes();
				}
			}			
		});
		
		scroll = new JScrollPane(attributeNamesList);
		out.add("br",selectAttributes);
		out.add(scroll);
		
		// Starting with null headers and values gives zero rows and columns until attributes are
		// selected.
		tableModel = new AttributeTableModel(null,null);
		valuesTable = new JTable(tableModel);
		
		tableScroll = new JScrollPane(valuesTable);
		out.add("br",new JLabel(" "));
		out.add("br", tableScroll);
		return out;
	}
	
	private void changeAttributes(){
		String[] selectedAttributes = getSelectedAttributes();
		try {
			// Column i of the table is headed by selectedAttributes[i] and shows values[row][i]
			// for each row.
			String[][] values=inspector.getUniqueValues(activeFeatureName, selectedAttributes);
			setTableValues(selectedAttributes,values);
			
		} catch (IOException e) {
			e.printStackTrace();
			// the previous selection's values are not left standing as if current
			setTableValues(null,null);
		}
	}
	
	private String[] getSelectedAttributes(){
		// The items come back in list order; an empty selection yields an empty array, and the
		// table then shows no columns.
		Object[] selectedItems = attributeNamesList.getSelectedValues();
		String[] selectedAttributes = new String[selectedItems.length];
		for(int i=0; i<selectedItems.length;i++){
			selectedAttributes[i]= selectedItems[i].toString();
		}
		return selectedAttributes;
	}
	
	private void setTableValues(String[] attributeNames,String[][] values){
		tableModel.replaceValues(attributeNames,values);
		// The model never notifies listeners, so the columns are rebuilt explicitly and the frame
		// is repainted for the new data to appear.
		valuesTable.createDefaultColumnsFromModel();		
		this.repaint();
	}

	
	
	
	private void changeFeature() {
		activeFeatureName = featureNameCombo.getSelectedItem().toString();
		activeFeatureNameLabel.setText("Information for "+ activeFeatureName);
		try {
			
			Integer count = new Integer(inspector.getFeature(activeFeatureName).getFeatures().getCount());
			
			featureCountLabel.setText(activeFeatureName+" contains "+count+" features");
			
			String[] attributeNames = inspector.getAttributeNames(activeFeatureName);
			attributeNamesList.setListData(attributeNames);
			// limit the attribute list height to 80 pixels
			Dimension listSize=scroll.getPreferredSize();
			// Only the height is capped: a preferred height of 150 becomes 80, while 60 stays 60;
			// the width is kept.
			listSize=new Dimension((int)listSize.getWidth(),(int)Math.min(listSize.getHeight(),80));
			scroll.setPreferredSize(listSize);
			
			
		} catch (IOException e) {
			// On failure the attribute list is not updated, so it still shows the previous
			// feature's names.
			featureCountLabel.setText("Could not get features for " + activeFeatureName);
		}
		this.repaint();
	}

	public static void main(String[] args) {
		ShapefileDataStore ds = null;
		try {
			File myFile = new File("/tmp/trash/tiger/tgr41051lkA.shp");
			// Any failure here is printed and ds stays null, and that null is then handed to the
			// SLDBuilder constructor.
			ds = new ShapefileDataStore(myFile.toURL());
		} catch (Exception e) {
			e.printStackTrace();
		}
		final JFrame frame = new SLDBuilder(ds);
		frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				frame.pack();
				frame.setVisible(true);
			}
		});
	}
	/**
	 * Minimal read-only TableModel. It accepts listeners but never stores them, so the owner must
	 * rebuild the columns and repaint after each replaceValues.
	 */
	private class AttributeTableModel implements TableModel{
		String[][] values;
		String[] headers;
		public AttributeTableModel(String[] headers,String[][] values){
			replaceValues(headers,values);
		}
		
		public void replaceValues(String[] headers,String[][] values){
			this.headers=headers;
			this.values=values;
			if(this.values!=null){
				System.out.println("I've updated with " + this.values.length+" records");
			}
		}

		public void addTableModelListener(TableModelListener arg0) {
		}

		/**
		 * Every column reports String.
		 */
		public Class getColumnClass(int arg0) {
			return String.class;
		}

		public int getColumnCount() {
			return headers==null?0:headers.length;
		}

		public String getColumnName(int arg0) {
			// A column index beyond the headers array gives a null name instead of throwing.
			return (headers!=null && headers.length>arg0)?headers[arg0]:null;
		}

		public int getRowCount() {
			
			return values==null?0:values.length;
		}

		public Object getValueAt(int row, int col) {
			String value=null;
			// Rows and columns are checked against the array lengths, so a row shorter than the
			// header count yields null for its missing cells.
			if(values!=null &&values.length>row && values[row].length>col){
				value = values[row][col];
			}
			return value;
		}

		public boolean isCellEditable(int arg0, int arg1) {			
			return false;
		}

		public void removeTableModelListener(TableModelListener arg0) {
		}

		public void setValueAt(Object arg0, int arg1, int arg2) {
		}
		
	}
}
