/*
 * Loads one or more shapefiles from file paths into a list of feature sources, one for each type
 * name that a file's ShapefileDataStore reports, and gives them to AbstractViewer through
 * getFeatures. The SLD style is added before any file is read. Failures with the style or with a
 * file are logged or shown, and the remaining files are still read. getMaxBounds takes the
 * inherited bounds and widens a near-global extent to the full world rectangle.
 */
package com.dorvevex.viewers;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.geotools.data.FeatureSource;
import org.geotools.data.shapefile.ShapefileDataStore;

public class ShapefileViewer extends AbstractViewer {    
    
    private static final Log logger = LogFactory.getLog(ShapefileViewer.class);
    /**
     * Filled only by the array constructor. Both shorter constructors delegate to it, so the list
     * is never null after construction.
     */
    ArrayList featureSources;
        
    public ShapefileViewer(String shapefilePath) {
        this(shapefilePath, null);
    }

    public ShapefileViewer(String shapefilePath, String sldPath) {
       this(new String[] {shapefilePath}, sldPath);        
    }

    public ShapefileViewer(String[] shapefilePaths, String sldPath) {        
      try {
          addStyle(sldPath);
      } catch (IOException e) {
          logger.error(e.getMessage(), new Throwable(e));
      }
      
      this.featureSources = new ArrayList();
      for (int i=0; i < shapefilePaths.length; i++) {
          String shapefilePath = shapefilePaths[i];           
          File shapefile = new File(shapefilePath);
          ShapefileDataStore store;
          try {
              // Each path becomes a file URL for ShapefileDataStore. A bad URL or an IO failure is
              // reported through showError, and the loop moves on to the next path.
              store = new ShapefileDataStore(shapefile.toURL()); 
              String[] names = store.getTypeNames();
              for (int j=0; j < names.length; j++) {
                  FeatureSource foundSource = store.getFeatureSource(names[j]);
                  featureSources.add(foundSource);                
              }
          } catch (MalformedURLException e) {
              showError(e);
          } catch (IOException e1) {
              showError(e1);
          }        
      }
    }
    
    public FeatureSource[] getFeatures() {        
        return (FeatureSource[]) featureSources.toArray(new FeatureSource[featureSources.size()]);
    }
    
    protected Envelope getMaxBounds() {
        // bounds that span (nearly) the whole world are snapped to the full
        // -180..180 / -90..90 extent
        
        Envelope maybetoo = getMaxBounds(1);
        // A null result from the inherited getMaxBounds(1) is returned as it is.
        if (maybetoo != null) {
            // The latitude test allows a gap of up to 10 degrees at each pole. For example,
            // -180..180 by -85..85 becomes -180..180 by -90..90, but -170..180 by -85..85 stays
            // unchanged because its minimum x is above -180.
            if (maybetoo.getMinX() <= -180 && maybetoo.getMaxX() >= 180 &&
                maybetoo.getMinY() <= -80 && maybetoo.getMaxY() >= 80) {
                Coordinate min = new Coordinate();
                Coordinate max = new Coordinate();
                min.x = -180 ;
                min.y = -90 ;
                max.x = 180 ;
                max.y = 90 ;
                Envelope fixedbounds = new Envelope(min, max);
                return fixedbounds;
            }
        }
        return maybetoo;
    }
}
