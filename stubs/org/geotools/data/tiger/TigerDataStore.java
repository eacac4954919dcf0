/* Stand-in for the GeoTools 2.x type of this name: only the members this project calls. */
package org.geotools.data.tiger;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.geotools.data.CollectionDataStore;
import org.geotools.data.FeatureSource;
import org.geotools.feature.AttributeType;
import org.geotools.feature.AttributeTypeFactory;
import org.geotools.feature.DefaultFeature;
import org.geotools.feature.DefaultFeatureCollection;
import org.geotools.feature.DefaultFeatureType;
import org.geotools.feature.IllegalAttributeException;

/**
 * Reads the TIGER/Line complete chains (record type 1, with the shape points of record type 2) of
 * every .RT1 file in a directory into six layers, one per feature class letter of the CFCC code.
 */
public class TigerDataStore extends CollectionDataStore {
    private static final String[] CLASSES = {"A", "B", "C", "D", "E", "H"};
    private static final String[] NAMES = {"Roads", "Railroads", "Miscellaneous", "Landmarks", "Physical", "Hydrography"};
    private static final GeometryFactory GF = new GeometryFactory();
    private final String location;

    public TigerDataStore(String location) {
        this.location = location;
    }

    public String[] getTypeNames() {
        return NAMES.clone();
    }

    public FeatureSource getFeatureSource(String typeName) throws IOException {
        if (layers.isEmpty()) load();
        return super.getFeatureSource(typeName);
    }

    private void load() throws IOException {
        File[] files = new File(location).listFiles();
        if (files == null) throw new IOException(location + " is not a directory");
        AttributeType[] types = {
            AttributeTypeFactory.newAttributeType("the_geom", Geometry.class),
            AttributeTypeFactory.newAttributeType("TLID", String.class),
            AttributeTypeFactory.newAttributeType("CFCC", String.class),
            AttributeTypeFactory.newAttributeType("FENAME", String.class)};
        DefaultFeatureCollection[] collections = new DefaultFeatureCollection[NAMES.length];
        for (int i = 0; i < NAMES.length; i++) {
            collections[i] = new DefaultFeatureCollection(NAMES[i], new DefaultFeatureType(NAMES[i], types));
        }
        for (int f = 0; f < files.length; f++) {
            String name = files[f].getPath();
            if (!name.toUpperCase().endsWith(".RT1")) continue;
            HashMap shapes = readShapePoints(new File(name.substring(0, name.length() - 1) + "2"));
            for (String line : lines(files[f])) {
                if (line.length() < 228 || line.charAt(0) != 0x31) continue;
                String tlid = line.substring(5, 15).trim();
                String cfcc = line.substring(55, 58).trim();
                ArrayList coords = new ArrayList();
                coords.add(point(line, 190, 200, 209));
                ArrayList middle = (ArrayList) shapes.get(tlid);
                if (middle != null) coords.addAll(middle);
                coords.add(point(line, 209, 219, 228));
                int layer = java.util.Arrays.asList(CLASSES).indexOf(cfcc.length() > 0 ? cfcc.substring(0, 1) : "");
                if (layer < 0) continue;
                DefaultFeatureType schema = (DefaultFeatureType) collections[layer].getSchema();
                Object[] values = {GF.createLineString((Coordinate[]) coords.toArray(new Coordinate[coords.size()])),
                    tlid, cfcc, line.substring(19, 49).trim()};
                try {
                    collections[layer].add(new DefaultFeature(schema, values));
                } catch (IllegalAttributeException e) {
                    throw new IOException(e.getMessage());
                }
            }
        }
        for (int i = 0; i < NAMES.length; i++) layers.put(NAMES[i], collections[i]);
    }

    /** Shape points by chain id, in their sequence order. */
    private static HashMap readShapePoints(File rt2) throws IOException {
        HashMap shapes = new HashMap();
        if (!rt2.exists()) return shapes;
        for (String line : lines(rt2)) {
            if (line.length() < 208 || line.charAt(0) != 0x32) continue;
            String tlid = line.substring(5, 15).trim();
            ArrayList points = (ArrayList) shapes.get(tlid);
            if (points == null) shapes.put(tlid, points = new ArrayList());
            for (int at = 18; at + 19 <= 208; at += 19) {
                Coordinate c = point(line, at, at + 10, at + 19);
                if (c.x == 0 && c.y == 0) break;
                points.add(c);
            }
        }
        return shapes;
    }

    /** Longitude and latitude are signed integers with six implied decimals. */
    private static Coordinate point(String line, int start, int mid, int end) {
        return new Coordinate(Integer.parseInt(line.substring(start, mid).trim()) / 1e6,
            Integer.parseInt(line.substring(mid, end).trim()) / 1e6);
    }

    private static ArrayList<String> lines(File file) throws IOException {
        ArrayList<String> lines = new ArrayList<String>();
        BufferedReader in = new BufferedReader(new FileReader(file));
        try {
            for (String line; (line = in.readLine()) != null;) lines.add(line);
        } finally {
            in.close();
        }
        return lines;
    }
}
