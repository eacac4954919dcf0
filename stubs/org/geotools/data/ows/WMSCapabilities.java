/* Stand-in for the GeoTools 2.x type of this name: only the members this project calls. */
package org.geotools.data.ows;

import java.util.ArrayList;

/** Service title and the named layers of a WMS capabilities document. */
public class WMSCapabilities {
    public String title;
    public final ArrayList layerNames = new ArrayList();
}
