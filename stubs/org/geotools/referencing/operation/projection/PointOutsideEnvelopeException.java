/* Stand-in for the GeoTools 2.x type of this name: only the members this project calls. */
package org.geotools.referencing.operation.projection;

public class PointOutsideEnvelopeException extends Exception {
    public PointOutsideEnvelopeException(String message) { super(message); }
}
