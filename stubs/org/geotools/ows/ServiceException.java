/* Stand-in for the GeoTools 2.x type of this name: only the members this project calls. */
package org.geotools.ows;

public class ServiceException extends Exception {
    public ServiceException(String message) { super(message); }
}
