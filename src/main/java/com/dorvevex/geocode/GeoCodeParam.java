/*
 * Holds one named geocoding input: a key, a changeable value, an optional description, a required
 * flag and an optional fixed list of label/value choices. The shorter constructors chain to the
 * four-argument one, leaving value and description null when not given. Static helpers find a
 * parameter in an array by exact, case-sensitive key match and then read or write its value.
 */
package com.dorvevex.geocode;

public class GeoCodeParam
{
    /** The row key. */
    private String key;
    
    /** The value. */
    private String value = null;
    
    /** The description for the key. */
    private String description = null;
    
    /** Indicates whether this key is required for calling. */
    private boolean required;
    
    /**
     * Null means free-text input; when set, GeoCodeFields shows a combo box of these choices
     * instead.
     */
    private AcceptableValue[] acceptableValues = null;
    
    //THE DEFAULT ONES
    public static final String KEY_CODE_ADDRESS = "Address";
    public static final String KEY_CODE_CITY = "City";
    public static final String KEY_CODE_STATE = "State";
    public static final String KEY_CODE_COUNTRY = "Country";
    public static final String KEY_CODE_ZIPCODE = "Zipcode";
    public static final String KEY_CODE_POSTALCODE = "Postalcode";
    
    /**
     Create the parameter with the key and value.
     @param key The key, required.
     @param value The value, optional so may be null.
     @param description The description, optional so may be null.
     @param required True if this key is required to make the service call.
     They typically should be.
     */
    public GeoCodeParam(String key, String value, String description, boolean required)
    {
        // The key is stored unchecked, yet the static lookups call equals on it, so it must not be
        // null.
        this.key = key;
        this.value = value;
        this.description = description;
        this.required = required;
    }
    
    /**
     again Create the parameter with the key and value.
     @param key The key, valid.
     @param description The description, optional so may be null.
     @param required True if this key is required to make the service call.
     They typically should be.
     */
    public GeoCodeParam(String key, String description, boolean required)
    {
        this(key, null, description, required);
    }
    
    /**
     Create with the key and indicatino of required-ness.
     This is useful for the default, standard GeoCodeParam cases.
     */
    public GeoCodeParam(String key, boolean required)
    {
        this(key, null, null, required);
    }
    
    /** Return this param's key. */
    public String getKey() { return key; }
    
    /** Return this param's value. */
    public String getValue() { return value; }
    
    /** Sets the value of this particular parameter. */
    public void setValue(String value)
    {
        // GeoCodeFields calls this with the current input before each service call.
        this.value = value;
    }
    
    /** returns the description that's been set, or if it hasn't
     one, then an empty string.
     */
    public String getDescription()
    {
        // Never returns null, so callers such as tooltip setters can use the result directly.
        return description == null ? "" : description;
    }
    
    /** Return true if the parameter is mandatory in the call. */
    public boolean isRequired()
    {
        return required;
    }
    
    /**
     Utility method that looks for a parameter with the
     given key and sets the given value.
     @return Whether the thing was found.
     */
    public static boolean setValue(GeoCodeParam[] all, String key, String value)
    {
        boolean result = false;
        
        // Stops at the first match, so with duplicate keys only the earliest parameter changes.
        // Returns false when nothing matches; for example "city" does not match "City".
        for(int i=0;i<all.length;i++)
        {
            GeoCodeParam ip = all[i];
            // Every element must be non-null, because getKey is called on each one until a match
            // is found.
            if(ip.getKey().equals(key))
            {
                ip.setValue(value);
                result = true;
                break;
            }
        }
        
        return result;
    }
    
    /** 
     * Sets the set of values that are acceptable by the service. 
     */
    public void setAcceptableValues(AcceptableValue[] values)
    {
        this.acceptableValues = values;
    }
    
    /** Gets the possible accpetable values (if not null) */
    public AcceptableValue[] getAcceptableValues()
    {
        return acceptableValues;
    }
    
    /**
     @return A parameter's value, if it can be found.
     If either the param or its value cannot be
     found, then null is returned.
     */
    public static String getValue(GeoCodeParam[] all, String key)
    {
        String result = null;
        // Returns null both when no key matches and when the matched value is null, so callers
        // cannot tell the two apart.
        for(int i=0;i<all.length;i++)
        {
            GeoCodeParam ip = all[i];
            
            // The first match wins, as in setValue.
            if(ip.getKey().equals(key))
            {
                result = ip.getValue();
                break;
            }
        }
        
        return result;
    }
    
    /**
     * Represents a label/value pair that is an acceptable user-viewable
     * label and the actual value being passed to the server.
     */
    class AcceptableValue
    {
        private String label;
        private String value;
        
        public AcceptableValue(String label)
        {
            // The one-argument form uses the label as the service value too, so "Canada" is both
            // shown and sent.
            this(label, label);
        }
        
        public AcceptableValue(String label, String value)
        {
            this.label = label;
            this.value = value;
        }
        
        public String getLabel() { return label; }
        public String getValue() { return value; }
    }
}
