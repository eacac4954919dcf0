/*
 * Lists the prebuilt selections as rows sorted by bounding box, lets a caller narrow them to those
 * inside a given box, and opens the map of a pressed row. The constructor wraps each definition in
 * a SelectionRow with a coverage thumbnail and puts them in a TreeSet ordered by
 * SelectionComparator. It keeps the sorted array as the full list. setMaxBoundingBox refills that
 * set from the full list and hands the result to the model, so the set always mirrors the rows
 * shown. showMap relies on this to map a row index back to its SelectionRow, and it passes that
 * row's request to the owning panel.
 */
package com.dorvevex.apps.components.prebuilt;

import com.dorvevex.config.WmsServiceDefinition;
import com.dorvevex.wms.MapRequest;
import com.vividsolutions.jts.geom.Envelope;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Comparator;
import java.util.TreeSet;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class PrebuiltTable extends JTable {
    
    PrebuiltSelectionPanel parent;
    
    PrebuiltTableModel model;

    /**
     * Every row built at construction, in sorted order; setMaxBoundingBox filters from this array,
     * never from the current set.
     */
    SelectionRow[] selections;

    /**
     * The rows currently shown, in the same order as the model's array.
     */
    TreeSet activeSelections;

    /**
     * Icon width plus 10 pixels of padding, used to fix the width of the image columns.
     */
    private final int iconWidth;

    public PrebuiltTable( PrebuiltSelectionPanel parent, WmsServiceDefinition[] selections ) {
        super();
        this.parent = parent;
        
        // Rows the comparator ranks equal, meaning the same box and the same description, collapse
        // into one, so a duplicate in the input shows only once.
        activeSelections = new TreeSet( new SelectionComparator() );
        
        ImageIcon icon = new ImageIcon( "images/world_thumb.gif" );
        iconWidth = icon.getIconWidth() + 10;
        
        for( int ii = 0; ii < selections.length; ii++ ) {
            activeSelections.add( new SelectionRow( selections[ii], icon ) );
        }
        
        this.selections = (SelectionRow[])
            activeSelections.toArray( new SelectionRow[ activeSelections.size() ] );
        
        model = new PrebuiltTableModel( this.selections );

        int rowHeight = super.getRowHeight();
        int idealHeight = icon.getIconHeight() + 10;
        // Rows grow to fit the icon plus 10 pixels but never shrink below the default row height.
        if( idealHeight > rowHeight ) setRowHeight( idealHeight );
        
        setModel( model );
                
        addMouseListener( new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                Point p = e.getPoint();
                int r = rowAtPoint( p );
                
                showMap( r );                
            }
        });
    }

    /**
     * Runs after setModel and pins every column whose model class is ImageIcon (the Area and
     * Sample columns) to the padded icon width.
     */
    public void sizeColumns() {
        TableColumnModel columnModel = getColumnModel();
        for( int ii = 0; ii < model.getColumnCount(); ii++ ) {
            
            Class klass = model.getColumnClass( ii );
            if( klass.equals( ImageIcon.class ) ) {

                TableColumn column = columnModel.getColumn( ii );

                column.setPreferredWidth( iconWidth );
                column.setMaxWidth( iconWidth );
            }        
        }
    }

    public void setMaxBoundingBox( Envelope bbox ) {
        
        activeSelections.clear();
        for( int ii = 0; ii < selections.length; ii++ ) {
            SelectionRow row = selections[ii];
            // Only rows whose whole box lies inside bbox stay; an empty result leaves the table
            // with no rows.
            if( bbox.contains( row.getMapRequest().getBBox() ) ) {
                activeSelections.add( row );
            }
        }

        SelectionRow[] activeRows = (SelectionRow[])
        activeSelections.toArray( new SelectionRow[ activeSelections.size() ] );        
        
        model.setSelections( activeRows );
        
        // The model ignores listeners, so the table is told directly; a null event makes JTable
        // treat everything as changed and rebuild its view.
        tableChanged(null);
    }
    
    final void showMap( int r ) {

        // Rebuilds the array from the same sorted set the model was given, so index r points at
        // the row drawn there.
        if( r >= 0 && r < activeSelections.size() ) {
            SelectionRow row = 
                ((SelectionRow[])
                activeSelections.toArray(
                        new SelectionRow[ activeSelections.size() ] ))[r];
            MapRequest wmsService = null;
            if( row != null ) {
                wmsService = row.getMapRequest();
            }
            parent.displayWMSService( wmsService );
        }
    }
    
    private class SelectionComparator implements Comparator {
        public int compare(Object arg0, Object arg1) {
            int ret = 0;
            
            if( arg0 instanceof SelectionRow
                    && arg1 instanceof SelectionRow ) {
                SelectionRow r0 = (SelectionRow) arg0;
                SelectionRow r1 = (SelectionRow) arg1;
                
                Envelope e0 = r0.getMapRequest().getBBox();
                Envelope e1 = r1.getMapRequest().getBBox();
                
                // Boxes are ordered by max X, then max Y, then min X, then min Y, with the
                // description breaking full ties; objects that aren't SelectionRows compare as 0.
                if( (ret = compareDoubles( e0.getMaxX(), e1.getMaxX() ) ) == 0
                        && (ret = compareDoubles( e0.getMaxY(), e1.getMaxY() ) ) == 0
                        && (ret = compareDoubles( e0.getMinX(), e1.getMinX() ) ) == 0
                        && (ret = compareDoubles( e0.getMinY(), e1.getMinY() ) ) == 0 ) {
                    ret = r0.getDescription().compareTo( r1.getDescription() );
                }
                
            }
            
            return ret;
        }

        private int compareDoubles( double d1, double d2 ) {
            int ret = 0;
            
            // Returns -1 when d1 is larger, so larger values sort first: compareDoubles(10, 5)
            // gives -1 and compareDoubles(5, 10) gives 1.
            if( d1 != d2 ) {
                double max = Math.max( d1, d2 );
                ret = (max == d1 ? -1 : 1 );
            }
            
            return ret;
        }
        
    }
}
