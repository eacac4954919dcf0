/*
 * Supplies a JTable with read-only cells drawn from an array of SelectionRows, one row per entry.
 * Columns 0 and 1 return the coverage and sample ImageIcons, and column 2 returns the description.
 * The owning table swaps in a new array through setSelections when it filters rows. Listener
 * registration is ignored, so the table has to refresh itself after each swap.
 */
package com.dorvevex.apps.components.prebuilt;

import javax.swing.ImageIcon;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class PrebuiltTableModel implements TableModel {

    private SelectionRow[] selections;
    
    private static final String ICON_AREA_DISPLAYED_LOCATION = "images/world_thumb.gif";
    
    public static final int COLUMN_AREA = 0;
    /**
     * With VISIBLE_COLUMNS at 3, only indices 0 to 2 are requested, so the name column at index 3
     * is not shown.
     */
    public static final int COLUMN_NAME = 3;
    public static final int COLUMN_DESCRIPTION = 2;
    public static final int COLUMN_ICON = 1;    
    public static final int VISIBLE_COLUMNS = 3;
    
    public PrebuiltTableModel( SelectionRow[] wmsServiceParams ) {
        super();
        this.selections = wmsServiceParams;
    }
    
    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getRowCount()
     */
    public int getRowCount() {
        // The row count follows whichever array setSelections last stored.
        return selections.length;
    }    

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    public int getColumnCount() {
        return VISIBLE_COLUMNS;
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getColumnName(int)
     */
    public String getColumnName(int columnIndex) {
        // Any index not matched below, including COLUMN_AREA, keeps the Area title.
        String name = "Area";
        switch( columnIndex ) {
        case COLUMN_NAME:
            name = "Name";
            break;
        case COLUMN_DESCRIPTION:
            name = "Description";
            break;
        case COLUMN_ICON:
            name = "Sample";
            break;
        }
        return name;
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getColumnClass(int)
     */
    public Class getColumnClass(int columnIndex) {
        // Returns ImageIcon for the two image columns, so JTable draws them with its icon
        // renderer, and String for the rest.
        return (columnIndex == COLUMN_ICON || columnIndex == COLUMN_AREA) 
            ? ImageIcon.class
            : String.class; 
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#isCellEditable(int, int)
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // no cells are editable
        return false;
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object ret = null;
        
        // A row index past the end of the array, or an unmatched column, yields null instead of an
        // index error.
        if( rowIndex < selections.length ) {
            switch( columnIndex ) {
            case COLUMN_NAME:
                ret = selections[rowIndex].getName();
                break;
            case COLUMN_DESCRIPTION:
                ret = selections[rowIndex].getDescription();
                break;
            case COLUMN_ICON:
                ret = selections[rowIndex].getSampleImage();
                break;
            case COLUMN_AREA:
                ret = selections[rowIndex].getCoverageImage();
                break;
            }
        }
        
        return ret;
    }

    public int getAreaIconHeight() {
        // Falls back to a height of 1 if no icon is available; otherwise it returns the icon
        // height plus 10 pixels of padding.
        int ret = 1;
        ImageIcon icon = getAreaIcon();
        if( icon != null ) {
            ret = icon.getIconHeight() + 10;
        }
        icon = null;
        return ret;
    }

    private ImageIcon getAreaIcon() {
        ImageIcon areaIcon = new ImageIcon( ICON_AREA_DISPLAYED_LOCATION );
        return areaIcon;
    }

    protected void setSelections(SelectionRow[] selections) {
        // Stores the array as given and sends no event, so the caller must refresh the table.
        this.selections = selections;
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
     */
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#addTableModelListener(javax.swing.event.TableModelListener)
     */
    public void addTableModelListener(TableModelListener l) {
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#removeTableModelListener(javax.swing.event.TableModelListener)
     */
    public void removeTableModelListener(TableModelListener l) {
    }
}
