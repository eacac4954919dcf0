/* Stand-in for the GeoTools 2.x type of this name: only the members this project calls. */
package org.geotools.data.shapefile;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.Polygon;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

import org.geotools.data.CollectionDataStore;
import org.geotools.feature.AttributeType;
import org.geotools.feature.AttributeTypeFactory;
import org.geotools.feature.DefaultFeature;
import org.geotools.feature.DefaultFeatureCollection;
import org.geotools.feature.DefaultFeatureType;
import org.geotools.feature.IllegalAttributeException;

/** Reads a whole shapefile (.shp geometries, .dbf attributes) into one feature type. */
public class ShapefileDataStore extends CollectionDataStore {
    private static final GeometryFactory GF = new GeometryFactory();

    public ShapefileDataStore(URL url) throws IOException {
        String path = url.getPath();
        String base = path.substring(0, path.length() - 4);
        String name = new File(base).getName();
        ByteBuffer shp = read(url);
        ByteBuffer dbf = read(new URL(url, name + (path.endsWith(".SHP") ? ".DBF" : ".dbf")));

        dbf.order(ByteOrder.LITTLE_ENDIAN);
        int records = dbf.getInt(4);
        int headerLength = dbf.getShort(8);
        int recordLength = dbf.getShort(10);
        int fields = (headerLength - 33) / 32;
        AttributeType[] types = new AttributeType[fields + 1];
        char[] kinds = new char[fields];
        int[] widths = new int[fields];
        types[0] = AttributeTypeFactory.newAttributeType("the_geom", Geometry.class);
        for (int i = 0; i < fields; i++) {
            int at = 32 + 32 * i;
            String field = new String(dbf.array(), at, 11, "ISO-8859-1").trim();
            int nul = field.indexOf(0);
            kinds[i] = (char) dbf.get(at + 11);
            widths[i] = dbf.get(at + 16) & 0xff;
            boolean decimals = dbf.get(at + 17) != 0;
            Class type = kinds[i] == 0x4e || kinds[i] == 0x46 ? (decimals ? Double.class : Integer.class) : String.class;
            types[i + 1] = AttributeTypeFactory.newAttributeType(nul < 0 ? field : field.substring(0, nul), type);
        }
        DefaultFeatureType schema = new DefaultFeatureType(name, types);
        DefaultFeatureCollection features = new DefaultFeatureCollection(name, schema);

        int pos = 100;
        for (int r = 0; r < records && pos < shp.limit(); r++) {
            shp.order(ByteOrder.BIG_ENDIAN);
            int length = shp.getInt(pos + 4) * 2;
            shp.order(ByteOrder.LITTLE_ENDIAN);
            Object[] values = new Object[fields + 1];
            values[0] = readShape(shp, pos + 8);
            int at = headerLength + r * recordLength + 1;
            for (int i = 0; i < fields; i++) {
                String text = new String(dbf.array(), at, widths[i], "ISO-8859-1").trim();
                at += widths[i];
                values[i + 1] = parse(text, types[i + 1].getType());
            }
            try {
                features.add(new DefaultFeature(schema, values));
            } catch (IllegalAttributeException e) {
                throw new IOException(e.getMessage());
            }
            pos += 8 + length;
        }
        layers.put(name, features);
    }

    private static Object parse(String text, Class type) {
        if (text.length() == 0 || type == String.class) return type == String.class ? text : null;
        try {
            return type == Integer.class ? (Object) Integer.valueOf(text) : (Object) Double.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static ByteBuffer read(URL url) throws IOException {
        InputStream in = url.openStream();
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
            return ByteBuffer.wrap(out.toByteArray());
        } finally {
            in.close();
        }
    }

    /** Point (1), polyline (3), polygon (5) and multipoint (8) records. */
    private static Geometry readShape(ByteBuffer b, int at) throws IOException {
        int type = b.getInt(at);
        if (type == 0) return null;
        if (type == 1) return GF.createPoint(new Coordinate(b.getDouble(at + 4), b.getDouble(at + 12)));
        int parts = type == 8 ? 1 : b.getInt(at + 36);
        int points = b.getInt(at + (type == 8 ? 36 : 40));
        int first = at + (type == 8 ? 40 : 44 + 4 * parts);
        Coordinate[] all = new Coordinate[points];
        for (int i = 0; i < points; i++) {
            all[i] = new Coordinate(b.getDouble(first + 16 * i), b.getDouble(first + 16 * i + 8));
        }
        if (type == 8) return GF.createMultiPoint(all);
        ArrayList pieces = new ArrayList();
        for (int p = 0; p < parts; p++) {
            int start = b.getInt(at + 44 + 4 * p);
            int end = p + 1 < parts ? b.getInt(at + 48 + 4 * p) : points;
            Coordinate[] part = new Coordinate[end - start];
            System.arraycopy(all, start, part, 0, part.length);
            // Every part becomes its own polygon without holes in this stub, so a hole ring is
            // drawn as a filled polygon, whereas GeoTools sorts the rings into shells and holes.
            pieces.add(type == 5 ? (Object) GF.createPolygon(GF.createLinearRing(part), null) : GF.createLineString(part));
        }
        if (type == 5) return GF.createMultiPolygon((Polygon[]) pieces.toArray(new Polygon[pieces.size()]));
        if (type == 3) return GF.createMultiLineString((com.vividsolutions.jts.geom.LineString[]) pieces.toArray(new com.vividsolutions.jts.geom.LineString[pieces.size()]));
        // Only null, point, polyline, polygon and multipoint records are read here; the Z and M
        // variants, which GeoTools reads, make this stub's constructor fail with an IOException.
        throw new IOException("Unsupported shape type " + type);
    }
}
