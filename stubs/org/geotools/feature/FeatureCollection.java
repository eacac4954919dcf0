/* Stand-in for the GeoTools 2.x type of this name: only the members this project calls. */
package org.geotools.feature;

import com.vividsolutions.jts.geom.Envelope;

import java.util.Iterator;

import org.geotools.data.FeatureResults;

public interface FeatureCollection extends FeatureResults {
    boolean add(Object feature);

    Iterator iterator();

    /** Releases what an iterator from this collection holds open. */
    void close(Iterator iterator);

    /** The bounds of all features; an empty collection gives null. */
    Envelope getBounds();

    FeatureType getSchema();
}
