/* Stand-in for the GeoTools 2.x type of this name: only the members this project calls. */
package org.geotools.feature;

import com.vividsolutions.jts.geom.Envelope;

import java.util.ArrayList;
import java.util.Iterator;

public class DefaultFeatureCollection implements FeatureCollection {
    private final String id;
    private final FeatureType schema;
    private final ArrayList features = new ArrayList();

    public DefaultFeatureCollection(String id, FeatureType schema) {
        this.id = id;
        this.schema = schema;
    }

    public boolean add(Object feature) { return features.add((Feature) feature); }

    public Iterator iterator() { return features.iterator(); }

    /** The features are held in memory, so an iterator holds nothing open. */
    public void close(Iterator iterator) {}

    public int getCount() { return features.size(); }

    public FeatureType getSchema() { return schema; }

    public String getID() { return id; }

    public Envelope getBounds() {
        Envelope bounds = null;
        for (Iterator it = features.iterator(); it.hasNext();) {
            Envelope e = ((Feature) it.next()).getBounds();
            if (bounds == null) bounds = new Envelope(e); else bounds.expandToInclude(e);
        }
        return bounds;
    }
}
