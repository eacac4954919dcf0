/*
 * Binds a GeoCoder's parameters to Swing input components and calls the geocoding service only
 * when needed. The parameters are fetched once at construction. Each input component is made on
 * its first request: a combo box when its parameter lists acceptable values, otherwise a text
 * field. Every edit sets a shared dirty flag. The coordinate and error accessors call
 * fetchGeocode, which copies component contents into the parameters and calls the service only
 * while that flag is set.
 */
package com.dorvevex.geocode;

import com.vividsolutions.jts.geom.Coordinate;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListDataListener;

/**
 Manages the fields and their params within a geocoder.
 */
public class GeoCodeFields
{
    /** The geocoder for which the state is hold/managed. */
    private GeoCoder geocoder;
    /**
     * Index-aligned with textFields, so slot i of each array refers to the same field.
     */
    private GeoCodeParam[] params;
    
    /**
     * Cache of input components; a null slot means getTextField was never called for that index,
     * so fetchGeocode leaves that parameter's value as it was.
     */
    private JComponent[] textFields;
    
    /** Indicates whether changes have been made to the fields. */
    private boolean isDirty;
    
    /**
     Create the instance.
     */
    public GeoCodeFields(GeoCoder geocoder)
    {
        this.geocoder = geocoder;
        this.params = geocoder.getParams();
        this.textFields = new JComponent[params.length];
        // Starts dirty so the first coordinate or error request calls the service even if no field
        // was edited.
        this.isDirty = true;
    }
    
    /**
     Return the number of fields managed in this
     geocoder.
     */
    public int getFieldCount()
    {
        return params.length;
    }
    
    /** Indicate whether a given field is required. */
    public boolean isFieldRequired(int index)
    {
        boolean result = false;
        
        // Indices at or past the parameter count yield false instead of throwing.
        if(params.length > index)
        {
            result = params[index].isRequired();
        }
        
        return result;
    }
    
    /** returns a label for the given index or null if there
     is no such field.
     */
    public JLabel getLabel(int index, boolean showDescriptionAsToolTip)
    {
        JLabel result = null;
        
        if(params.length > index)
        {
            GeoCodeParam param = params[index];
            // The label text is the raw parameter key, for example "City"; getDescription gives an
            // empty string when unset, so the tooltip is never null.
            result = new JLabel(param.getKey());
            
            if(showDescriptionAsToolTip)
            {
                result.setToolTipText(param.getDescription());
            }
        }
        
        return result;
    }
    
    /**
     @return The input component for the given index, a text field or
     a combo box if the param has acceptable values, or null if there
     is no such field.
     */
    public JComponent getTextField(int index, int numColumns)
    {
        JComponent result = null;
        
        if(params.length > index)
        {
            // Reusing the cached component keeps one instance per field, so fetchGeocode reads the
            // component that is on screen; numColumns only matters on the first call.
            if(textFields[index] == null)
            {
                GeoCodeParam.AcceptableValue[] acceptableValues = params[index].getAcceptableValues();
                
                if( acceptableValues == null)
                {
                    textFields[index] = makeTextField(numColumns);
                }
                else
                {
                    textFields[index] = makeComboBox(acceptableValues,  null);
                }
            }
            
            result = textFields[index];
        }
        
        return result;
    }
    
    private JTextField makeTextField(int numColumns)
    {
        final JTextField result = new JTextField(numColumns);
        
        // Any insert, removal or attribute change in the text marks the fields dirty, so the next
        // fetch resends.
        result.getDocument().addDocumentListener(new DocumentListener()
        {
            public void removeUpdate(DocumentEvent e)
            {
                isDirty = true;
            }
            
            public void insertUpdate(DocumentEvent e)
            {
                isDirty = true;
            }
            
            public void changedUpdate(DocumentEvent e)
            {
                isDirty = true;
            }
        });
        
        return result;
    }
    
    private JComboBox makeComboBox(GeoCodeParam.AcceptableValue[] acceptableValues, GeoCodeParam.AcceptableValue selected)
    {
        JComboBox result = new JComboBox(new AcceptableModel(acceptableValues));
        if(selected != null)
            result.setSelectedItem(selected);
        
        // Selection changes reported by the combo box mark the fields dirty as well.
        result.addItemListener(new ItemListener(){
            public void itemStateChanged(ItemEvent e)
            {
                isDirty = true;
            }
        });
        
        return result;
    }
    
    /**
     Fetch the geocode and if a good value came back, then
     return true.
     */
    public boolean isCoordinateAvailable()
    {
        boolean result = false;
        
        fetchGeocode();
        
        if(geocoder.getCoordinate() != null)
        {
            result = true;
        }
        
        return result;
    }
    
    /**
     Return the coordinate or null if no coordinate set.
     */
    public Coordinate getCoordinate()
    {
        Coordinate result = null;
        
        if(isCoordinateAvailable())
        {
            Coordinate original = geocoder.getCoordinate();
            // Copies only x and y into a new Coordinate, so callers cannot alter the geocoder's
            // coordinate through the result.
            result = new Coordinate(original.x, original.y);
        }
        
        return result;
    }
    
    /** Return the error to the last-made service invocation. */
    public String getError()
    {
        String result = null;
        
        // Fetching first means the error belongs to the current field values, not to an earlier
        // call.
        fetchGeocode();
        result = geocoder.getError();
        
        return result;
    }
    
    /** Return the response code of the last service call. */
    public int getResponseCode()
    {
        // Unlike getError, this does not fetch, so it reports the most recent call even after
        // fields have changed.
        return geocoder.getResponseCode();
    }
    
    private void fetchGeocode()
    {
        if(isDirty)
        {
            //load the params up with any textual values
            for(int i=0;i<params.length;i++)
            {
                GeoCodeParam param = params[i];
                JComponent inputField = textFields[i];
                
                if(param != null && inputField != null)
                {
                    if(inputField instanceof JTextField)
                    {
                        param.setValue(((JTextField)inputField).getText());
                    }
                    else if(inputField instanceof JComboBox)
                    {
                        // The service receives the selected choice's value rather than the label
                        // shown in the box.
                        param.setValue(((AcceptableModel)((JComboBox)inputField).getModel()).getServiceValue());
                    }
                }
            }
            
            //send off the parameters to be geocoded
            geocoder.callService(params);
        }
        
        // Cleared after the call, so repeated getCoordinate or getError calls reuse the last
        // result until another edit.
        isDirty =  false;
    }
    
    /**
     Sets the enabled values of the text fields to the givne
     value.
     */
    public void setEnabled(boolean enabled)
    {
        // Only components already created are changed; ones requested later start enabled, the
        // Swing default.
        for(int i=0;i<textFields.length;i++)
        {
            if(textFields[i] != null)
            {
                textFields[i].setEnabled(enabled);
            }
        }
    }
    
    /**
     * Selection model over the acceptable values: it tracks the selected index, shows labels and
     * hands out the matching service value.
     */
    private class AcceptableModel implements ComboBoxModel
    {
        private GeoCodeParam.AcceptableValue[] values;
        /**
         * Starts at 0, so the first acceptable value counts as selected until setSelectedItem
         * matches another label.
         */
        private int currval = 0;
        
        public AcceptableModel(GeoCodeParam.AcceptableValue[] values)
        {
            this.values = values;
        }
        
        public Object getSelectedItem()
        {
            return values[currval].getLabel();
        }
        
        public void setSelectedItem(Object item)
        {
            // Matches by label text. An item with no matching label leaves the selection
            // unchanged, and with duplicate labels the first one wins.
            String value = item.toString();
            
            for(int i=0;i<values.length;i++)
            {
                if(values[i].getLabel().equals(value))
                {
                    currval = i;
                    break;
                }
            }
        }
        
        public int getSize()
        {
            return values.length;
        }
        public Object getElementAt(int index)
        {
            //returns the service label;
            String result = null;
            
            if(values.length > index && values != null && values[index] != null)
            {
                result = values[index].getLabel();
            }
            
            return result;
        }
        
        public String getServiceValue()
        {
            return values[currval].getValue();
        }
        
        public void addListDataListener(ListDataListener l)
        {
            
        }
        
        
        public void removeListDataListener(ListDataListener l)
        {
            
        }
    }
}
