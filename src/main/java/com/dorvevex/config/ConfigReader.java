/*
 * Reads and writes an XML configuration file whose root is datasources. WMS service definitions
 * come from its prebuiltservices element, and map definitions built from GeoTools data stores come
 * from its datastorecollections element. The two public read methods parse the file with JDOM and
 * hand the root element to a private parser; if the file cannot be read or parsed, they return an
 * empty array instead of throwing. saveMapDefinition creates a file with an empty root when none
 * exists, appends one collection for the given map definition, and rewrites the whole file
 * pretty-printed. writeStyles separately serialises GeoTools styles to an SLD file.
 */
package com.dorvevex.config;

import com.dorvevex.wms.MapRequest;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.transform.TransformerException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.geotools.factory.FactoryConfigurationError;
import org.geotools.styling.SLDTransformer;
import org.geotools.styling.Style;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Text;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class ConfigReader
{
  private static final Log logger = LogFactory.getLog(ConfigReader.class);
  /**
   * Element and attribute names of the XML layout; the readers and writeDataStore share them, so
   * changing one changes both what is read and what is written.
   */
  private final static String NODE_ROOT = "datasources";
  private final static String NODE_PREBUILTSERVICES = "prebuiltservices";
  private final static String NODE_SERVICE = "service";
  private final static String NODE_URL = "url";
  private final static String NODE_MINX = "minx";
  private final static String NODE_MINY = "miny";
  private final static String NODE_MAXX = "maxx";
  private final static String NODE_MAXY = "maxy";
  private final static String NODE_INIT_BBOX = "initbbox";
  private final static String NODE_FORMAT = "format";
  private final static String NODE_VERSION = "version";
  private final static String NODE_TIME = "time";
  private final static String NODE_TRANSPARENT = "transparent";
  private final static String NODE_LAYERS = "layers";
  private final static String NODE_MAPLAYER = "layer";
  
  private final static String NODE_DATASTORECOLLECTIONS = "datastorecollections";
  private final static String NODE_COLLECTION = "collection";
  private final static String NODE_SLDFILEPATH = "sldfilepath";
  private final static String NODE_STORE = "store";
  private final static String NODE_PARAM = "param";
  private final static String NODE_KEY = "key";
  private final static String NODE_VALUE = "value";
  private final static String ATTR_DISPLAYNAME = "displayname";

  
  /**
   * Spatial reference code set on every parsed WMS map request, whatever the service element
   * contains.
   */
  private final static String EPSG_CODE = "EPSG:4326";
  private final static String ATTR_NAME = "name";
  private final static String ATTR_DESCRIPTION = "description";
  private final static String ATTR_ICON = "icon";
    
  /**
   * Returns the parsed service definitions, or a zero-length array when the file cannot be read or
   * is not well-formed XML; such errors are logged and never thrown.
   */
  public static WmsServiceDefinition[] readWmsServiceDefinitions(File source)
  {
    WmsServiceDefinition[] arrWmsDefinitions = new WmsServiceDefinition[0];
    SAXBuilder builder = new SAXBuilder();
    try
    {
      Document doc = builder.build(source);
      Element rootElement = doc.getRootElement();
      arrWmsDefinitions = parsePrebuiltSelections(rootElement);
    }
    catch (JDOMException jdomex)
    {
      logger.error(jdomex.getMessage(), new Throwable(jdomex));
    }
    catch (IOException ioex)
    {
      logger.error(ioex.getMessage(), new Throwable(ioex));
    }
    return arrWmsDefinitions;
  }
  
  /**
   * Same error handling as readWmsServiceDefinitions: failures are logged and a zero-length array
   * is returned.
   */
  public static MapDefinition[] readMultiStoreDefinitions(File source)
  {
    MapDefinition[] arrMultiStoreDefinitions = new MapDefinition[0];
    SAXBuilder builder = new SAXBuilder();
    try
    {
      Document doc = builder.build(source);
      Element rootElement = doc.getRootElement();
      arrMultiStoreDefinitions = parseDataStoreCollections(rootElement);
    }
    catch (JDOMException jdomex)
    {
      logger.error(jdomex.getMessage(), new Throwable(jdomex));
    }
    catch (IOException ioex)
    {
      logger.error(ioex.getMessage(), new Throwable(ioex));
    }
    return arrMultiStoreDefinitions;
  }
  
  
  /**
   * Returns true only when the document is both parsed and written; a JDOM or IO error is logged
   * and gives false. Each call appends a new collection element, so saving the same definition
   * twice leaves two collections with the same name attribute, and a later read yields two
   * MapDefinitions.
   */
  public static boolean saveMapDefinition(String sourcePath, MapDefinition mapDef)
  {
    boolean saved = false;
    
    File sourceDefinitionFile = new File(sourcePath);
    try
    {
      // A missing file first gets an empty datasources root, so the build below has a document to
      // parse.
      if (!sourceDefinitionFile.exists())
      {
        createDefinitionFile(sourceDefinitionFile);
      }
      SAXBuilder builder = new SAXBuilder();
      Document doc = builder.build(sourcePath);
      Element rootElement = doc.getRootElement();
      writeDataStore(rootElement, mapDef);
      
      //serialize xml document
      try (FileWriter writer = new FileWriter(new File(sourcePath))) {
        // The file is overwritten from the in-memory document, so the elements parsed above are
        // written back along with the new collection.
        XMLOutputter serializer = new XMLOutputter();
        serializer.setFormat(Format.getPrettyFormat());
      
        serializer.output(doc, writer);
      }
      saved = true;
    }
    catch (JDOMException jdomex)
    {
      logger.error(jdomex.getMessage(), new Throwable(jdomex));
    }
    catch (IOException ioex)
    {
      logger.error(ioex.getMessage(), new Throwable(ioex));
    }
    
    return saved;
  }
  
  /**
   * Writes a document holding only an empty datasources root element, which writeDataStore later
   * fills.
   */
  private static void createDefinitionFile(File sourceDefinitionFile)
    throws IOException
  {
    sourceDefinitionFile.createNewFile();
    //create initial xml document
    Document doc = new Document(new Element(NODE_ROOT));
     
    //serialize xml document
    try (FileWriter writer = new FileWriter(sourceDefinitionFile)) {
      XMLOutputter serializer = new XMLOutputter();
      serializer.setFormat(Format.getPrettyFormat());
    
      serializer.output(doc, writer);
    }
  }
  
  /**
   * Builds one MapDefinition for each collection element that has a non-empty name attribute and
   * at least one store child. Each store's displayname selects a GeoTools factory, its param
   * children fill that factory's parameters, and addDataStore opens the store. Collections that
   * fail these checks are skipped silently, and the result keeps document order.
   */
  private static MapDefinition[] parseDataStoreCollections(Element rootElement)
  {
    MapDefinition[] mapDefinitions = new MapDefinition[0];
    ArrayList arrMapDefinitions = new ArrayList();
    
    Element collectionsNode = rootElement.getChild(NODE_DATASTORECOLLECTIONS);
    if (collectionsNode != null)
    {
      List collections = collectionsNode.getChildren(NODE_COLLECTION);
      if ((collections != null) && (collections.size() > 0))
      {
        Iterator iter = collections.iterator();
        Element collection = null;
        while (iter.hasNext())
        {
          collection = (Element)iter.next();
          if (collection != null)
          {
            String mapDefinitionName = collection.getAttributeValue(ATTR_NAME);
            List dataStores = collection.getChildren(NODE_STORE);
            if (dataStores != null && dataStores.size() > 0 && mapDefinitionName != null && mapDefinitionName.length() > 0)
            {
              MapDefinition mapDefinition = new MapDefinition(mapDefinitionName);
              // A blank or whitespace-only sldfilepath is ignored, leaving the definition's path
              // null.
              Element sldFilePathElement = collection.getChild(NODE_SLDFILEPATH);
              if (sldFilePathElement != null)
              {
                String sldFilePath = sldFilePathElement.getText();
                if (sldFilePath != null && sldFilePath.trim().length() > 0)
                  mapDefinition.setSldFilePath(sldFilePath);
              }
              Iterator collectionsIter = dataStores.iterator();
              boolean collectionAdded = false;
              Element storeElement;
              while (collectionsIter.hasNext())
              {
                storeElement = (Element)collectionsIter.next();
                if (storeElement != null)
                {
                  String displayName = storeElement.getAttributeValue(ATTR_DISPLAYNAME);
                  if (displayName != null)
                  {
                    // Null means no available factory has exactly this display name; the store is
                    // logged and skipped, and the other stores of the collection are still tried.
                    DataStoreInputParam[] params = MapDefinition.getDataStoreInputParams(displayName);
                    if (params != null)
                    {
                      List dataStoreParams = storeElement.getChildren(NODE_PARAM);
                      // Copies the XML values into the factory-derived params by key; params whose
                      // key does not appear keep a null value.
                      evalParamList(dataStoreParams, params);
                      if (params != null && params.length > 0 )
                      {
                        try
                        {
                          mapDefinition.addDataStore(displayName, params);
                          // Set even when addDataStore returns false because no store was created,
                          // so a collection is kept once any addDataStore call finishes without
                          // IOException.
                          collectionAdded = true;
                        }
                        catch (IOException ioex)
                        {
                          logger.error(ioex.getMessage(), new Throwable(ioex));
                        }
                      }
                    }
                    else
                    {
                      logger.error("Could not locate a datastore for " + displayName);
                    }
                  }
                }
              } //eo while(stores iterator)
              if (collectionAdded)
                arrMapDefinitions.add(mapDefinition);
            } //eo if (dataStores != null && dataStores.size() > 0 && mapDefinitionName != null && mapDefinitionName.length() > 0)
          } //eo if (collection != null)
        } //eo while
      } //eo if ((collections != null) && (collections.size() > 0))
    } //eo if (collectionsNode != null)
    // Zero-length when no collection qualifies.
    mapDefinitions = (MapDefinition[])arrMapDefinitions.toArray(new MapDefinition[arrMapDefinitions.size()]);
    return mapDefinitions;
  }
  
  /**
   * Reads only the first prebuiltservices element. For each service element it builds a
   * WmsServiceDefinition from the url child, sets the name, description and icon attributes, and
   * fills its MapRequest from the child elements. A service is dropped when its URL is malformed,
   * a bound is missing or not a number, or it has no layers element.
   */
  private static WmsServiceDefinition[] parsePrebuiltSelections(Element rootElement)
  {
    WmsServiceDefinition[] prebuiltDefinitions = new WmsServiceDefinition[0];
    ArrayList arrPrebuiltDefinitions = new ArrayList();
        
    List prebuiltServicesNodes = rootElement.getChildren(NODE_PREBUILTSERVICES);
    if (prebuiltServicesNodes != null && prebuiltServicesNodes.size() > 0)
    {
      Element prebuiltServicesNode = (Element)prebuiltServicesNodes.get(0);
      List serviceElements = prebuiltServicesNode.getChildren(NODE_SERVICE);
      Element serviceElement = null;
      for (Iterator serviceElemIter = serviceElements.iterator(); serviceElemIter.hasNext();)
      {
        serviceElement = (Element)serviceElemIter.next();
        WmsServiceDefinition wmsServiceDef = null;
        boolean addParsedSelection = true;
        try
        {
          URL url = new URL(serviceElement.getChildTextTrim(NODE_URL));
          wmsServiceDef = new WmsServiceDefinition(url);
          
          wmsServiceDef.setName(serviceElement.getAttributeValue(ATTR_NAME));
          wmsServiceDef.setDescription(serviceElement.getAttributeValue(ATTR_DESCRIPTION));
          wmsServiceDef.setIcon(serviceElement.getAttributeValue(ATTR_ICON));
          
          MapRequest mapRequest = wmsServiceDef.getMapRequest();
          
          String minX = serviceElement.getChildTextTrim(NODE_MINX);
          String minY = serviceElement.getChildTextTrim(NODE_MINY);
          String maxX = serviceElement.getChildTextTrim(NODE_MAXX);
          String maxY = serviceElement.getChildTextTrim(NODE_MAXY);
          
          // The four bounds become the maximum envelope; text such as "abc", or a missing bound,
          // throws and drops the service. For example, minx 0, miny 0, maxx 10,
          // maxy 5 gives a box from (0,0) to (10,5); JTS Envelope takes the smaller and larger
          // value on each axis, so swapped corners give the same box.
          double dMinX = new Double(minX).doubleValue();
          double dMinY = new Double(minY).doubleValue();
          double dMaxX = new Double(maxX).doubleValue();
          double dMaxY = new Double(maxY).doubleValue();
          
          Coordinate lowerLeft = new Coordinate(dMinX, dMinY);
          Coordinate upperRight = new Coordinate(dMaxX, dMaxY);
          Envelope env = new Envelope(lowerLeft, upperRight);
          mapRequest.setMaxEnvelope(env);
          
          // The optional initbbox child uses the same four child names to set the request's
          // initial bounding box; without it no bounding box is set here.
          Element bBoxElement = serviceElement.getChild(NODE_INIT_BBOX);
          if (bBoxElement != null)
          {
            minX = bBoxElement.getChildTextTrim(NODE_MINX);
            minY = bBoxElement.getChildTextTrim(NODE_MINY);
            maxX = bBoxElement.getChildTextTrim(NODE_MAXX);
            maxY = bBoxElement.getChildTextTrim(NODE_MAXY);
              
            dMinX = new Double(minX).doubleValue();
            dMinY = new Double(minY).doubleValue();
            dMaxX = new Double(maxX).doubleValue();
            dMaxY = new Double(maxY).doubleValue();
            
            lowerLeft = new Coordinate(dMinX, dMinY);
            upperRight = new Coordinate(dMaxX, dMaxY);
            env = new Envelope(lowerLeft, upperRight);        
            mapRequest.setBBox(env);
          }
          
          // Format and time are passed through even when the element is absent, in which case the
          // value is null.
          mapRequest.setFormat(serviceElement.getChildTextTrim(NODE_FORMAT));
          mapRequest.setTime(serviceElement.getChildTextTrim(NODE_TIME));
          
          String transparent = serviceElement.getChildTextTrim(NODE_TRANSPARENT);
          // Boolean(String) is true only for "true" in any letter case, so text such as "yes" or
          // "1" gives false; a missing element leaves transparency untouched.
          if (transparent != null)
          {
            mapRequest.setTransparent(new Boolean(transparent).booleanValue());
          }
          
          mapRequest.setVersion(serviceElement.getChildTextTrim(NODE_VERSION));
          mapRequest.setSRS(EPSG_CODE);
          
          //layers
          Element layersNode = serviceElement.getChild(NODE_LAYERS);
          // A service with no layers element is not added, while an empty layers element still
          // adds the service, with no layers.
          if (layersNode != null)
          {
            List children = layersNode.getChildren(NODE_MAPLAYER);
            Iterator layersIter = children.iterator();
            
            while (layersIter.hasNext())
            {
              Element childElement = (Element)layersIter.next();
              mapRequest.addLayer(childElement.getTextTrim());
            }
          }
          else
          {
            addParsedSelection = false;
          }
          
        }
        catch(MalformedURLException mfe)
        {
          logger.error(mfe.getMessage(), new Throwable(mfe));
          wmsServiceDef = null;
          addParsedSelection = false;
        }
        catch(NumberFormatException | NullPointerException nfe)
        {
          logger.error(nfe.getMessage(), new Throwable(nfe));
          wmsServiceDef = null;
          addParsedSelection = false;
        }
        // A service caught by either handler, or lacking layers, is skipped, and parsing continues
        // with the next service.
        if (addParsedSelection)
          arrPrebuiltDefinitions.add(wmsServiceDef);
      }
    }
    if (arrPrebuiltDefinitions.size() > 0)
    {
      logger.debug("There are " + arrPrebuiltDefinitions.size() + " prebuilt selections to choose from");
      prebuiltDefinitions = (WmsServiceDefinition[])arrPrebuiltDefinitions.toArray(new WmsServiceDefinition[arrPrebuiltDefinitions.size()]);
    }
    else
    {
      logger.debug("There are no prebuilt selections");
    }
    
    return prebuiltDefinitions;
  }
  
  /**
   * For each param element that has both key and value children and a non-blank value, sets that
   * value on the first entry of params whose key matches ignoring case. Unknown keys are ignored,
   * a repeated key overwrites the earlier value, and the value is stored untrimmed even though the
   * blank check trims it.
   */
  private static void evalParamList(List dataStoreParams, DataStoreInputParam[] params)
  {
    Iterator dataStoreIter = dataStoreParams.iterator();
    while (dataStoreIter.hasNext())
    {
      Element dataStoreElement = (Element)dataStoreIter.next();
      if (dataStoreElement != null)
      {
        String key = dataStoreElement.getChildText(NODE_KEY);
        String value = dataStoreElement.getChildText(NODE_VALUE);
        if (key != null && value != null)
        {
          if (value.trim().length() > 0)
          {
            for (int i = 0; i < params.length; i++)
            {
              DataStoreInputParam dataStoreInputParam = params[i];
              if (dataStoreInputParam.key.equalsIgnoreCase(key))
              {
                dataStoreInputParam.setValue(value);
                break;
              }
            }
          }
        }
      }
    }
  }
  
  /**
   * Appends a collection named after the map definition to datastorecollections, creating that
   * element if absent. The collection holds one store element per recorded store, each with one
   * param of key and value per input parameter, which is the layout parseDataStoreCollections
   * reads back. Only stores that addDataStore actually opened are recorded, so only those are
   * written.
   */
  private static void writeDataStore(Element rootElement, MapDefinition mapDef)
  {
    Element collectionsElement = rootElement.getChild(NODE_DATASTORECOLLECTIONS);
    if (collectionsElement == null)
    {
      collectionsElement = new Element(NODE_DATASTORECOLLECTIONS);
      rootElement.addContent(collectionsElement);
    }
    if (collectionsElement != null)
    {
      Element collElement = new Element(NODE_COLLECTION);
      collElement.setAttribute(new Attribute(ATTR_NAME, mapDef.getName()));
      collectionsElement.addContent(collElement);
      int storeCount = mapDef.getStoreCount();
      for (int i = 0; i < storeCount; i++)
      {
        String displayName = mapDef.getStoreDisplayName(i);
        DataStoreInputParam[] datastoreParams = mapDef.getDataStoreInputParamValues(i);
        Element storeElement = new Element(NODE_STORE);
        storeElement.setAttribute(new Attribute(ATTR_DISPLAYNAME,displayName));
        collElement.addContent(storeElement);
        
        for (int j = 0; j < datastoreParams.length; j++)
        {
          Element param = new Element(NODE_PARAM);
          storeElement.addContent(param);
          Element key = new Element(NODE_KEY);
          Text keyText = new Text(datastoreParams[j].key);
          Element value = new Element(NODE_VALUE);
          Text valueText = new Text(datastoreParams[j].getValue());
          key.addContent(keyText);
          value.addContent(valueText);
          param.addContent(key);
          param.addContent(value);
        }
      }
    }
    else logger.debug("Couldn't create nodes");
  }
  
  /**
   * Writes the styles as SLD XML with five-space indentation, replacing any existing file content.
   * Every caught failure is printed to standard error and not returned or rethrown, so callers
   * cannot tell whether the write succeeded.
   */
  public static void writeStyles(Style[] styles, String sldPath)
  {
    try
    {
      File sldFile = new File(sldPath);
      
      if (!sldFile.exists())
      {
        sldFile.createNewFile();
      }
      
      try (FileWriter writer = new FileWriter(sldFile)) {
        SLDTransformer styleTransform = new SLDTransformer();
        styleTransform.setIndentation(5);
        styleTransform.transform(styles, writer);
        writer.flush();
      }
    }
    catch (FileNotFoundException e)
    {
      e.printStackTrace();
    }
    catch (FactoryConfigurationError e)
    {
      e.printStackTrace();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    catch (TransformerException e)
    {
      e.printStackTrace();
    }
  }
  
}
