package com.dorvevex.geocode;

import com.vividsolutions.jts.geom.Coordinate;

/**
 Interface for all geocoding service that return
 the lat/long based on some other data.
 */
public interface GeoCoder
{
    /** @return True if this is available for use. */
    boolean isServiceAvailable();
    
    /** @return The entire set of parameters used to call the service. */
    GeoCodeParam[] getParams();
    
    /** 
     Makes the actual call to the service with the given named 
     parameters. 
     */
    void callService(GeoCodeParam[] geocodeParams);
    
    /** Return the error, if set, from the last call. */
    String getError();
    
    
    /** 
     Return the response code for the result. This may never be 0, 
     and it shouldn't vary across arbitrary server-dependent cases, 
     such as different HTTP and SOAP error codes.
     */
    int getResponseCode();
    
    /** 
     @return The coordinate for the service or NULL if none found.
     This should make a call to {@link #callService(GeoCodeParam[])}
     if necessary.  If the service call was already made, then the
     coordinate corresponding to the most recently made service call
     should be returned.
     */
    Coordinate getCoordinate();
}
