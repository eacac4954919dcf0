/*
 * Builds GeoTools Style objects for map layers. Instance methods draw on a per-instance color
 * list: one makes a batch of plain line styles, one per layer, cycling through the colors, and the
 * other makes an outline style with text labels for a given FeatureType, choosing the label
 * attribute from its schema. The two static methods each open a shapefile from a URL, print its
 * feature count and return a fixed style for land areas or for roads. FeatureTypeStyles are added
 * in drawing order, so later entries paint over earlier ones.
 */
package com.dorvevex.viewers.utils;

import java.awt.Color;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.geotools.data.DataStore;
import org.geotools.data.FeatureResults;
import org.geotools.data.FeatureSource;
import org.geotools.data.shapefile.ShapefileDataStore;
import org.geotools.feature.AttributeType;
import org.geotools.feature.FeatureType;
import org.geotools.filter.AttributeExpression;
import org.geotools.filter.FilterFactory;
import org.geotools.filter.IllegalFilterException;
import org.geotools.styling.FeatureTypeStyle;
import org.geotools.styling.Font;
import org.geotools.styling.LineSymbolizer;
import org.geotools.styling.Rule;
import org.geotools.styling.Style;
import org.geotools.styling.StyleBuilder;
import org.geotools.styling.TextSymbolizer;

/**
 * A helper class to create or initialize Styles from different data types.
 * 
 * The colors used in generating different styles for the map viewers are kept
 * per instance. To change the color range, you can set another array of Color
 * objects.
 */
public class SLDFactory {

	private static final Log logger = LogFactory.getLog(SLDFactory.class);

	/**
	 * The color range to use when creating styles.
	 */
	private Color[] colors = new Color[] { Color.BLACK, Color.YELLOW,
			Color.BLUE, Color.MAGENTA, Color.CYAN, Color.RED, Color.GREEN };

	/**
	 * Sets the List of colors which will be used to draw different Feature
	 * colors.
	 * 
	 * @param colors
	 *            The new set of colors that the maps will use to represent
	 *            different layers and polygons.
	 */
	public void setColors(Color[] colors) {
		this.colors = colors;
	}

	/**
	 * Gets the List of colors which will be used to draw different Feature
	 * colors.
	 * 
	 * @return The list of colors being used to draw different layers
	 */
	public Color[] getColors() {
		// A null color list is reported as a single black entry rather than as null.
		return (this.colors != null) ? this.colors : new Color[] { Color.BLACK };
	}

	/**
	 * Creates a line style for every layer, cycling through the configured
	 * colors.
	 * 
	 * The returned Style array should be used with the layers array to
	 * generate the MapContext.
	 * 
	 * @param numberLayers
	 *            The number of styles to return (number of layers to create)
	 * @return n default styles for n layers
	 */
	public Style[] createDefaultStyle(int numberLayers) {
		// styles[i] is meant to pair with layer i of the caller's layer array.
		Style[] styles = new Style[numberLayers];
		StyleBuilder sb = new StyleBuilder();
		int curColor = 0;
		for (int i = 0; i < numberLayers; i++) {
			// Wrap around when the colors run out
			if (curColor == colors.length)
				curColor = 0;
			// With the seven default colors and nine layers, layers 0 to 6 get BLACK through
			// GREEN; curColor then reaches 7 and is reset, so layer 7 is BLACK and layer 8 YELLOW.
			styles[i] = sb.createStyle();
			FeatureTypeStyle s = sb
					.createFeatureTypeStyle(sb.createLineSymbolizer(colors[curColor]));
			styles[i].addFeatureTypeStyle(s);
			curColor++;
		}
		return styles;
	}

	/**
	 * Creates a default style for the multi-layer map viewer.
	 * 
	 * @param type
	 *            - the FeatureType for the layer to create a Style for
	 * 
	 * @return a default outline style with labels for the given feature type
	 */
	public Style createDefaultStyle(FeatureType type) {
		Style style = null;
		StyleBuilder sb = new StyleBuilder();
		style = sb.createStyle();
		// The outline always uses the first configured color.
		LineSymbolizer line = sb.createLineSymbolizer(colors[0]);
		TextSymbolizer text = null;
		FilterFactory ff = sb.getFilterFactory();
		String name = null;

		// If this feature type has an attribute of type "String", then use it
		// as the name
		AttributeType[] at = type.getAttributeTypes();
		// The first attribute whose type is String wins; for a schema of a geometry, an Integer ID
		// and then two String fields, the earlier String field becomes the label.
		for (int i = 0; i < at.length; i++) {
			if (at[i].getType().equals(String.class)) {
				name = at[i].getName();
				break;
			}
		}
        if (name == null)
        {
			// Without any String attribute the label falls back to an attribute called "name"; if
			// the schema has none, the expression below fails and the style keeps only its
			// outline.
			name = "name";
        }
		logger.debug("Using " + name + " for text");

		AttributeExpression nameExpression;
		try {
			// This will cause an IllegalFilterException if there is no
			// attribute with that name
			nameExpression = ff.createAttributeExpression(type, name);
			// The label uses the builder's default fill, font and halo, anchored by a point
			// placement.
			text = sb.createTextSymbolizer(sb.createFill(), 
					new Font[] { sb.getStyleFactory().getDefaultFont() },
					sb.createHalo(), nameExpression, sb.createPointPlacement(),
					null);
		} catch (IllegalFilterException exception) {
			// The exception is logged and not rethrown, so text stays null and the caller still
			// gets a style.
			logger.error(exception.getMessage(), new Throwable(exception));
		}
		FeatureTypeStyle fType = sb.createFeatureTypeStyle(line);
		FeatureTypeStyle tType = null;
		if (text != null) {
			tType = sb.createFeatureTypeStyle(text);
		}
		style.addFeatureTypeStyle(fType);
		if (tType != null)
			style.addFeatureTypeStyle(tType);

		return style;
	}

	/**
	 * Builds a plain style.
	 * 
	 * @param urlPlain
	 *            the url of the plain shapefile
	 * @return a default plain style
	 * @throws IllegalFilterException
	 *             If there is an exception building the base filter
	 * @throws MalformedURLException
	 *             If the url for the shapefile is malformed
	 * @throws IOException
	 *             if there is an io exception
	 */
	public static Style createPlainStyle(URL urlPlain)
			throws IllegalFilterException, MalformedURLException, IOException {

		DataStore basePlainData = new ShapefileDataStore(urlPlain);

		// Only the first feature type of the shapefile is used; a store with no types throws
		// ArrayIndexOutOfBoundsException here.
		FeatureSource basePlainInfo = basePlainData.getFeatureSource(basePlainData.getTypeNames()[0]);

		FeatureResults plainFeatureResults = basePlainInfo.getFeatures();

		// The feature results are read only to print their count on standard output.
		System.out.println(plainFeatureResults.getCount()
				+ " features found in shapefile.");

		FeatureType ft = basePlainInfo.getSchema();

		StyleBuilder sb = new StyleBuilder();
		FilterFactory ff = sb.getFilterFactory();

		// Labels come from the NAME attribute; a schema without it raises the
		// IllegalFilterException this method declares.
		AttributeExpression nameExpression = ff.createAttributeExpression(ft, "NAME");

		Style style = sb.createStyle();
		style.setName("LANDMASSES");
		FeatureTypeStyle ftstyle;
		// A filled polygon layer comes first, black outlines are drawn over it, and the labels are
		// added last so they paint on top.
		ftstyle = sb.createFeatureTypeStyle(sb.createPolygonSymbolizer(new Color(0xaeae4e)));
		style.addFeatureTypeStyle(ftstyle);

		ftstyle = sb.createFeatureTypeStyle(sb.createLineSymbolizer(new Color(0x000000)));
		style.addFeatureTypeStyle(ftstyle);

		Font f = sb.createFont("Times New Roman", false, true, 18);
		TextSymbolizer text = sb.createTextSymbolizer(sb.createFill(Color.BLACK), new Font[] { f }, sb.createHalo(Color.WHITE, 1, 2), nameExpression, null, null);

		// make this rule apply only when drawing big scale
		Rule labelRule = sb.createRule(text);
		labelRule.setName("Label Rule");
		// Renderers skip this rule when the map's scale denominator falls below this minimum.
		labelRule.setMinScaleDenominator(10);
		
		// we put the big scale stuff into its own FTS, holding only the label rule
		ftstyle = sb.getStyleFactory().createFeatureTypeStyle();
		ftstyle.addRule(labelRule);
		style.addFeatureTypeStyle(ftstyle);

		return style;
	}

	/**
	 * Builds a road style.
	 * 
	 * @param urlPlain
	 *            the url of the road shapefile
	 * @return a default road style
	 * @throws IllegalFilterException
	 *             If there is an exception building the base filter
	 * @throws MalformedURLException
	 *             If the url for the shapefile is malformed
	 * @throws IOException
	 *             if there is an io exception
	 */
	public static Style createRoadStyle(URL urlPlain)
			throws IllegalFilterException, MalformedURLException, IOException 
	{
		DataStore baseRoadData;
		
        baseRoadData = new ShapefileDataStore(urlPlain);

		// Same first-type lookup as createPlainStyle, with the same need for at least one type.
		FeatureSource baseRoadInfo = baseRoadData.getFeatureSource(baseRoadData.getTypeNames()[0]);

		FeatureResults roadFeatureResults = baseRoadInfo.getFeatures();

		System.out.println(roadFeatureResults.getCount()
				+ " features found in shapefile.");

		StyleBuilder sb = new StyleBuilder();

		Style style = sb.createStyle();
		style.setName("ROADS");
		FeatureTypeStyle ftstyle;
		// Road features get a fill and then a black outline, with no label layer.
		ftstyle = sb.createFeatureTypeStyle(sb.createPolygonSymbolizer(new Color(0x0fffff)));
		style.addFeatureTypeStyle(ftstyle);

		ftstyle = sb.createFeatureTypeStyle(sb.createLineSymbolizer(new Color(0x000000)));
		style.addFeatureTypeStyle(ftstyle);

		return style;
	}
}
