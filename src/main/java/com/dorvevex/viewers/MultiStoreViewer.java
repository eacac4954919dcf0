/*
 * Gathers feature sources into one list, either every type name offered by one or more GeoTools
 * data stores or sources passed in directly, and gives them to AbstractViewer through getFeatures
 * and addMapLayer. An optional SLD path is loaded as a style at construction or later through
 * setSldFilePath. Store sources and every layer added go through reprojectSource, which looks at
 * the CRS of the default geometry and compares it with WGS84. getMaxBounds merges each source's
 * envelope, after BoundingBoxUtils converts it, into one overall envelope.
 */
package com.dorvevex.viewers;

import com.dorvevex.viewers.utils.BoundingBoxUtils;
import com.vividsolutions.jts.geom.Envelope;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.geotools.data.DataStore;
import org.geotools.data.DefaultQuery;
import org.geotools.data.FeatureSource;
import org.geotools.feature.Feature;
import org.geotools.feature.FeatureCollection;
import org.geotools.feature.FeatureType;
import org.geotools.feature.GeometryAttributeType;
import org.geotools.feature.SchemaException;
import org.geotools.map.MapContext;
import org.geotools.referencing.crs.DefaultGeographicCRS;
import org.geotools.styling.Style;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

/**
 * A viewer that can render multiple stores and feature sources
 */
public class MultiStoreViewer extends AbstractViewer {
    
    private static final Log logger = LogFactory.getLog(MultiStoreViewer.class);
    
    /**
     * Raw list of FeatureSource objects kept in the order they were added. addStore and
     * addFeatures append to it, and getFeatures reads it.
     */
    private ArrayList features = new ArrayList();
    /**
     * Holds the last path given to setSldFilePath, or null when no style file was set.
     */
    private String sldFile = null;

    /**
     * Starts with an empty source list. Sources can be added later through addStore or
     * addFeatures.
     */
    public MultiStoreViewer() {
    }
    
    public MultiStoreViewer(DataStore store) {
        // A single store gets a null SLD path, so no style is loaded.
        this(new DataStore[] {store}, null);
    }
    
    /**
     * The stores array must be non-null. The style is added before any store is read.
     */
    public MultiStoreViewer(DataStore[] stores, String additionalSldPath) {
        setSldFilePath(additionalSldPath);
        for (int i=0; i < stores.length; i++) {
            addStore(stores[i]);
        }
    }
    
    /**
     * The path is stored even when addStyle then fails. The IOException is logged and printed but
     * not rethrown, so the viewer goes on without that style.
     */
    public void setSldFilePath(String sldFile) {
        this.sldFile = sldFile;
        if (sldFile != null ) {
            try {
                addStyle(sldFile);    
            } catch (IOException e) {
                logger.error(e.getMessage(), new Throwable(e));
                e.printStackTrace();
            }
        }    
    }
    
    /**
     * These sources are appended exactly as given and are not passed through reprojectSource,
     * unlike the sources from addStore.
     */
    public void addFeatures(FeatureSource[] sources) {
        for (int i = 0; i < sources.length; i++) {
            features.add(sources[i]);
        }
    }
    
    /**
     * Adds one source per type name and skips null sources. If a lookup fails, showError reports
     * it, and any sources added before the failure stay in the list.
     */
    public void addStore(DataStore store) {
        try {
            String[] typeNames = store.getTypeNames();
            for (int i=0; i < typeNames.length; i++) {
                FeatureSource source = store.getFeatureSource(typeNames[i]);
                if (source != null) {
                    source = reprojectSource(source);
                    features.add(source);
                }
            }
        } catch (IOException e) {
            showError(e);
        } catch (Exception e) {
            showError(e);
        }
    }
    
    /**
     * Every layer goes through reprojectSource again before the superclass adds it. A source that
     * came from addStore is therefore checked twice.
     */
    protected void addMapLayer(MapContext context, FeatureSource source, Style sty) {
        logger.debug("Adding a layer");
        source = reprojectSource(source);
        
        super.addMapLayer(context, source, sty);
    }
    
    private FeatureSource reprojectSource(FeatureSource source) {
        FeatureSource derivedSource = source;
        FeatureType schema = source.getSchema();
        String name = schema.getTypeName();
        if (schema != null) {
            // Reprojection is only considered when there is a default geometry with a known CRS.
            // In every other case the source passes through untouched.
            GeometryAttributeType geomType = schema.getDefaultGeometry();
            if (geomType != null) {
                CoordinateReferenceSystem dataCRS = geomType.getCoordinateSystem();
                if (dataCRS != null) {
                    CoordinateReferenceSystem latLongCRS = DefaultGeographicCRS.WGS84;
                    if (!latLongCRS.equals(dataCRS)) {
                        DefaultQuery query = new DefaultQuery(name);
                        query.setCoordinateSystem(dataCRS);
                        query.setCoordinateSystemReproject(latLongCRS);
                        
                        // A failure to build the view is only logged, and the method still returns
                        // normally.
                        try {
                            // the returned view is not used; the original source is returned
                            source.getDataStore().getView(query);
                            logger.debug("Using reprojection");
                        } catch (IOException e) {
                            logger.error(e.getMessage(), new Throwable(e));
                        } catch (SchemaException e) {
                            logger.error(e.getMessage(), new Throwable(e));
                        }
                    }
                }
            }                        
        }
        return derivedSource;
    }
    
    protected Envelope getMaxBounds() {
        
        double minx = 0, miny = 0, maxx = 0, maxy = 0;
        Envelope bounds = null;        
        FeatureSource[] sources = getFeatures();
        if (sources != null) {
            try {            
                for (int i=0, m = sources.length; i < m; i++) {
                    // init is reset for each source, so the per-feature extremes start again from
                    // that source's first feature.
                    boolean init = false;
                    FeatureSource source = sources[i];                             
                    Envelope refBounds = source.getBounds();
                    
                    // Bounds are found in steps: first the source's own bounds, then the feature
                    // collection's bounds, then each feature's bounds in turn.
                    if (refBounds == null) {
                        FeatureCollection fc = source.getFeatures();
                        refBounds = fc.getBounds();
                        if (refBounds == null) {
                            Iterator it = fc.iterator();
                            while (it.hasNext()) {
                                Feature feature = (Feature) it.next();
                                refBounds = feature.getBounds();
                                if (init) {
                                    minx = Math.min(minx, refBounds.getMinX());
                                    miny = Math.min(miny, refBounds.getMinY());
                                    maxx = Math.max(maxx, refBounds.getMaxX());
                                    maxy = Math.max(maxy, refBounds.getMaxY());
                                } else {
                                    minx = refBounds.getMinX();
                                    miny = refBounds.getMinY();
                                    maxx = refBounds.getMaxX();
                                    maxy = refBounds.getMaxY();
                                    init = true;
                                }
                            }                                
                            fc.close(it);
                            // the box around every feature, not only the last one
                            if (init) refBounds = new Envelope(minx, maxx, miny, maxy);
                        }
                    }                                                            
                    
                    // The source and its envelope are handed to BoundingBoxUtils. The envelope it
                    // returns is what gets tested and merged.
                    Envelope maybeGood = BoundingBoxUtils.convertEnvelopeToWGS84(source, refBounds);
                    if (isGoodBounds(maybeGood)) {
                        // The first good envelope object becomes the result itself, so later
                        // expandToInclude calls change that object in place.
                        if (bounds == null) {
                            bounds = maybeGood;
                        } else {
                            bounds.expandToInclude(maybeGood);
                        }                        
                    }
                }
                
                // bounds may still be null here if no source gave a good envelope.
                logger.debug("Bounds set to " + BoundingBoxUtils.formatForPrint(bounds));                
                
            } catch (IOException e) {
                logger.error(e.getMessage(), new Throwable(e));
            }            
        }    
        
        // Returns null when there are no sources or no good envelope. After an IOException, it
        // returns whatever was merged before the failure.
        return bounds;
    }
    
    /**
     * Returns true as soon as any coordinate is neither 0 nor -1. For example, (0,0,0,0) and
     * (-1,-1,0,0) are rejected, while (0,0,10,0) is accepted.
     */
    private boolean isGoodBounds(Envelope bounds) {
        double[] vals = new double[] {bounds.getMinX(), bounds.getMinY(), bounds.getMaxX(), bounds.getMaxY()};
        boolean isGood = false;
        for (int i=0; i < vals.length; i++) {
            if (vals[i] != 0 && vals[i] != -1) {
                isGood = true;
                break;
            }
        }
        
        return isGood;
    }

    /**
     * Builds a new array on each call, in insertion order. Later additions do not show up in an
     * array already returned.
     */
    public FeatureSource[] getFeatures() {
        return (FeatureSource[]) features.toArray(new FeatureSource[features.size()]);
    }
}
