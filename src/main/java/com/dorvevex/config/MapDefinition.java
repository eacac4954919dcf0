/*
 * Holds a named set of opened GeoTools data stores, each with the factory display name and
 * parameter values it was opened from, plus an optional SLD file path and a default-styles flag.
 * addDataStore opens a store from filled parameters and records it only when opening succeeds,
 * adding to both lists together so that index i in each refers to the same store. ConfigReader
 * reads those definitions by index to write them back. getMultiStoreViewer hands the stores and
 * style settings to a viewer, and the static helpers look up available factories by display name.
 */
package com.dorvevex.config;

import com.dorvevex.viewers.MultiStoreViewer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.geotools.data.DataStore;
import org.geotools.data.DataStoreFactorySpi;
import org.geotools.data.DataStoreFinder;

public class MapDefinition
{
  
  final private static Log logger = LogFactory.getLog(MapDefinition.class);
  private String name;
  private String sldFilePath = null;
  /**
   * Parallel to dataStores: entry i records how store i was opened.
   */
  private ArrayList storeDefinitions;
  private ArrayList dataStores;
  private boolean provideDefaultStyles = true;
  /**
   * Running total of type names across all added stores, increased in addDataStore.
   */
  private int layerCount = 0;
  
  public MapDefinition(String name)
  {
    this.name = name;
    storeDefinitions = new ArrayList();
    dataStores = new ArrayList();
  }
  public void setProvideDefaultStyles(boolean provideDefaultStyles)
  {
    this.provideDefaultStyles = provideDefaultStyles;
  }
  public boolean isProvideDefaultStyles()
  {
    return provideDefaultStyles;
  }
  public void setSldFilePath(String sldFilePath)
  {
    this.sldFilePath = sldFilePath;
  }
  public String getSldFilePath()
  {
    return sldFilePath;
  }
  
  /**
   * Returns true when DataStoreFinder yields a store. An exception while building the param map or
   * finding the store is logged and gives false, as does a null result when no factory accepts the
   * params. The declared IOException can come from getTypeNames, which runs outside the try.
   */
  public boolean addDataStore(String storeSourceDisplayName, DataStoreInputParam[] params)
    throws IOException
  {
    boolean storeAdded = false;
    DataStore geotoolsStore = null;
    try
    {
      geotoolsStore = DataStoreFinder.getDataStore(DataStoreInputParam.createMap(params));
    }
    catch (Exception ex)
    {
      logger.error(ex.getMessage(), new Throwable(ex));
      ex.printStackTrace();
    }
    
    if (geotoolsStore != null)
    {
      layerCount = layerCount + geotoolsStore.getTypeNames().length;
      dataStores.add(geotoolsStore);
      StoreDefinition storeDef = new StoreDefinition(storeSourceDisplayName, params);
      storeDefinitions.add(storeDef);
      storeAdded = true;
    }
    
    return storeAdded;
  }
  
  /**
   * Builds a new viewer on every call; it shares the same store objects, added in the order they
   * were added here.
   */
  public MultiStoreViewer getMultiStoreViewer()
  {
    MultiStoreViewer viewer = new MultiStoreViewer();
    viewer.setProvideDefaultStyles(isProvideDefaultStyles());
    viewer.setSldFilePath(getSldFilePath());
    Iterator iter = dataStores.iterator();
    while (iter.hasNext())
    {
      DataStore datastore = (DataStore)iter.next();
      viewer.addStore(datastore);
    }
    return viewer;
  }
  
  public void setName(String name)
  {
    this.name = name;
  }
  
  public String getName()
  {
    return name;
  }
  
  /**
   * Lists the display name of each factory DataStoreFinder reports as available, in its iteration
   * order.
   */
  public static String[] getSupportedDataStores()
  {
    Vector storesDisplayNames = new Vector();
    Iterator iter = DataStoreFinder.getAvailableDataStores();
    DataStoreFactorySpi dataStoreFactory = null;
    while (iter.hasNext())
    {
      dataStoreFactory = (DataStoreFactorySpi)iter.next();
      storesDisplayNames.add(dataStoreFactory.getDisplayName());
    }
    return (String[])storesDisplayNames.toArray(new String[storesDisplayNames.size()]);
  }
  
  /**
   * Returns new params copied from the first factory whose display name matches exactly, all with
   * null values. Returns null when no factory matches, which ConfigReader treats as an unknown
   * store.
   */
  public static DataStoreInputParam[] getDataStoreInputParams(String displayName)
  {
    DataStoreInputParam[] params = null;
    DataStoreFactorySpi dataStoreFactory = null;
    Iterator iter = DataStoreFinder.getAvailableDataStores();
    while (iter.hasNext())
    {
      dataStoreFactory = (DataStoreFactorySpi)iter.next();
      if (dataStoreFactory.getDisplayName().equals(displayName))
      {
        DataStoreFactorySpi.Param[] dataStoreFactoryParams = dataStoreFactory.getParametersInfo();
        params = new DataStoreInputParam[dataStoreFactoryParams.length];
        for (int i = 0; i < dataStoreFactoryParams.length; i++)
        {
          params[i] = new DataStoreInputParam(dataStoreFactoryParams[i]);
        }
        break;
      }
    }
    return params;
  }
  
  public int getStoreCount()
  {
    return storeDefinitions.size();
  }
  
  public int getLayerCount()
  {
    return layerCount;
  }
  
  /**
   * storeIndex must be below getStoreCount, otherwise ArrayList throws IndexOutOfBoundsException.
   */
  public String getStoreDisplayName(int storeIndex)
  {
    return ((StoreDefinition)storeDefinitions.get(storeIndex)).displayname;
  }
  
  public DataStoreInputParam[] getDataStoreInputParamValues(int storeIndex)
  {
    // Returns the stored array itself, so changing its params changes what writeDataStore later
    // saves.
    return ((StoreDefinition)storeDefinitions.get(storeIndex)).dataStoreInputParams;
  }  
  
  /**
   * Pairs a factory display name with the params a store was opened with.
   */
  class StoreDefinition
  {
    String displayname;
    DataStoreInputParam dataStoreInputParams[];
    
    public StoreDefinition(String displayname, DataStoreInputParam[] dataStoreInputParams)
    {
      this.displayname = displayname;
      this.dataStoreInputParams = dataStoreInputParams;
    }
  }
  
}
