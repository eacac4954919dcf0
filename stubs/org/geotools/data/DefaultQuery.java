/* Stand-in for the GeoTools 2.x type of this name: only the members this project calls. */
package org.geotools.data;

import org.opengis.referencing.crs.CoordinateReferenceSystem;

public class DefaultQuery {
    private final String typeName;
    private CoordinateReferenceSystem crs;
    private CoordinateReferenceSystem reproject;

    public DefaultQuery(String typeName) { this.typeName = typeName; }

    public String getTypeName() { return typeName; }

    public void setCoordinateSystem(CoordinateReferenceSystem crs) { this.crs = crs; }

    public void setCoordinateSystemReproject(CoordinateReferenceSystem reproject) { this.reproject = reproject; }

    public CoordinateReferenceSystem getCoordinateSystemReproject() { return reproject; }
}
