/* Stand-in for the GeoTools 2.x type of this name: only the members this project calls. */
package org.geotools.styling;

import java.util.ArrayList;

public class FeatureTypeStyle {
    public final ArrayList rules = new ArrayList();

    public void addRule(Rule rule) { rules.add(rule); }
}
