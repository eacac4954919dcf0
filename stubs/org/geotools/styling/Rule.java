/* Stand-in for the GeoTools 2.x type of this name: only the members this project calls. */
package org.geotools.styling;

import java.util.ArrayList;

public class Rule {
    private String name;
    private double minScaleDenominator;
    public final ArrayList symbolizers = new ArrayList();

    public void setName(String name) { this.name = name; }

    public String getName() { return name; }

    public void setMinScaleDenominator(double scale) { minScaleDenominator = scale; }

    public double getMinScaleDenominator() { return minScaleDenominator; }
}
