/* Stand-in for the GeoTools 2.x type of this name: only the members this project calls. */
package org.geotools.factory;

public class FactoryRegistryException extends RuntimeException {
    public FactoryRegistryException(String message) { super(message); }
}
