/*
 * Extends the GeoTools data store parameter description with a string value, so a factory's
 * parameter list can carry user-entered values. MapDefinition copies a factory's params into
 * instances of this class and ConfigReader fills their values by key. createMap then turns an
 * array of them into the key-to-object map that DataStoreFinder uses to open a store.
 */
package com.dorvevex.config;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.geotools.data.DataStoreFactorySpi;

public class DataStoreInputParam extends DataStoreFactorySpi.Param
{
	private final static Log logger = LogFactory.getLog(DataStoreInputParam.class);
	private String value;

	public DataStoreInputParam(String key, Class type, String description, boolean required, Object sample)
	{
		super(key, type, description, required, sample);
	}
	
	public DataStoreInputParam(String key, Class type, String description, boolean required)
  {
		super(key, type, description, required);
  }
	
	public DataStoreInputParam(String key, Class type, String description)
  {
		super(key, type, description);
  }
	
	public DataStoreInputParam(String key, Class type)
  {
		super(key, type);
  }
	
	public DataStoreInputParam(String key)
  {
		super(key);
  }
			
	public DataStoreInputParam(DataStoreFactorySpi.Param param)
  {
		this(param, null);
  }
	
	/**
	 * Copies key, type, description and the required flag from the factory param, then attaches
	 * the given value, which may be null.
	 */
	public DataStoreInputParam(DataStoreFactorySpi.Param param, String value)
  {
    super(param.key, param.type, param.description, param.required);
    this.value = value;
  }
	
	public String getValue()
	{
		return value;
	}
	
	public void setValue(String value)
  {
		this.value = value;
  }
	
	/**
	 * A required param is valid only when its value is non-null, and an optional one is always
	 * valid; an empty string counts as set.
	 */
	public boolean isValid()
	{
		boolean valid = true;
		if (required)
		{
			if (value != null) valid = true;
			else valid = false;
		}
		return valid;
	}
	
	/**
	 * Parses each value with the param's own parse method and stores the result under the param's
	 * key. A param whose parse throws is logged and left out, so the map can hold fewer entries
	 * than the array.
	 */
	public static Map createMap(DataStoreInputParam[] dataStoreParams)
	{
		Map entries = new HashMap(dataStoreParams.length);
		DataStoreInputParam dataStoreParam = null;
		for (int i = 0; i < dataStoreParams.length; i++)
		{
			dataStoreParam = dataStoreParams[i];
			String key = dataStoreParam.key;
			String value = dataStoreParam.getValue();
			// URL-typed values without a scheme are treated as local file paths; an unset one is
			// left to parse, which fails and leaves the param out
			if (dataStoreParam.type.getName().endsWith("URL")
				&& value != null && value.indexOf(":") < 0)
			{
				// For example, a URL-typed value data/roads.shp becomes file:data/roads.shp, while
				// a value already containing a colon is kept as is.
				value = "file:" + value;
      }
			Object parsedValue = null;
			try
			{
				parsedValue = dataStoreParam.parse(value);
				entries.put(key, parsedValue);
			}
			catch (Throwable t)
			{
				logger.warn(t.getMessage(), new Throwable(t));
			}
		}
		return entries;
	}
	
	/**
	 * Sets the value on the first param whose key matches ignoring case and returns true; when no
	 * key matches it changes nothing and returns false.
	 */
	public static boolean addValueToParam(DataStoreInputParam[] dataStoreParams, String key, String value)
	{
		boolean added = false;
		DataStoreInputParam dataStoreParam = null;
		for (int i = 0; i < dataStoreParams.length; i++)
		{
			dataStoreParam = dataStoreParams[i];
			if (dataStoreParam.key.equalsIgnoreCase(key))
			{
				dataStoreParam.setValue(value);
				added = true;
				break;
			}
		}
		return added;
	}
}
