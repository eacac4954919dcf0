/* Stand-in for the GeoTools 2.x type of this name: only the members this project calls. */
package org.geotools.feature;

public class SchemaException extends Exception {
    public SchemaException(String message) { super(message); }
}
