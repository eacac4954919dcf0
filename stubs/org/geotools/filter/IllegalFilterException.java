/* Stand-in for the GeoTools 2.x type of this name: only the members this project calls. */
package org.geotools.filter;

public class IllegalFilterException extends Exception {
    public IllegalFilterException(String message) { super(message); }
}
