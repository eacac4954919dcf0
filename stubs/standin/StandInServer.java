/*
 * Stand-in for the outside servers the code names (the terraservice, lifemapper and local geoserver
 * WMS services and the brainoff city geocoder). The programs reach it as an HTTP proxy
 * (-Dhttp.proxyHost=localhost -Dhttp.proxyPort=8999), or directly on localhost:8999.
 * GetMap draws a graticule, spaced to suit the box, and the world shapefile outlines for the asked
 * BBOX, WIDTH and HEIGHT;
 * GetCapabilities lists the layers; /geocoder/rest?city=City,ST,US looks the city up in a table.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.vividsolutions.jts.geom.Envelope;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.geotools.data.shapefile.ShapefileDataStore;
import org.geotools.map.MapContext;
import org.geotools.renderer.MapRenderer;
import org.geotools.styling.StyleBuilder;

/**
 * Answers geocoder, GetMap and GetCapabilities requests from one handler using fixed data. A real
 * WMS renders the layers named in LAYERS; here every GetMap gets the same graticule and
 * world-shapefile outlines, with the LAYERS value only printed as text, and SRS is never read.
 */
public class StandInServer implements HttpHandler {
    private static final String[][] CITIES = {
        {"Portland,OR", "-122.676", "45.523"}, {"Seattle,WA", "-122.332", "47.606"},
        {"Denver,CO", "-104.990", "39.739"}, {"Chicago,IL", "-87.630", "41.878"},
        {"New York,NY", "-74.006", "40.713"}, {"Austin,TX", "-97.743", "30.267"},
        {"Boston,MA", "-71.059", "42.360"}, {"San Francisco,CA", "-122.419", "37.775"}};
    private static final String[] LAYERS = {"DRG", "County+USA", "Political+Boundaries", "Rivers", "Roads", "Lakes", "rrm:tiger_hwys"};
    private final MapContext world = new MapContext();

    public StandInServer(String shapefile) throws IOException {
        ShapefileDataStore store = new ShapefileDataStore(new File(shapefile).toURI().toURL());
        world.addLayer(store.getFeatureSource(store.getTypeNames()[0]),
            new StyleBuilder().createStyle());
        StyleBuilder sb = new StyleBuilder();
        ((org.geotools.styling.Style) world.styles.get(0)).addFeatureTypeStyle(sb.createFeatureTypeStyle(sb.createLineSymbolizer(new Color(0x804000))));
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8999;
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", new StandInServer(args.length > 1 ? args[1] : "data/shapefiles/world_adm0.shp"));
        server.start();
        System.out.println("Stand-in server on localhost:" + port);
    }

    public void handle(HttpExchange ex) throws IOException {
        Map q = query(ex.getRequestURI().getRawQuery());
        try {
            if (ex.getRequestURI().getPath().endsWith("/geocoder/rest")) {
                geocode(ex, (String) q.get("CITY"));
            } else if ("GetMap".equalsIgnoreCase((String) q.get("REQUEST"))) {
                map(ex, q);
            } else if ("GetCapabilities".equalsIgnoreCase((String) q.get("REQUEST"))) {
                capabilities(ex);
            } else {
                reply(ex, 400, "application/vnd.ogc.se_xml", "<ServiceExceptionReport><ServiceException>Unknown request</ServiceException></ServiceExceptionReport>");
            }
        } catch (RuntimeException e) {
            reply(ex, 400, "application/vnd.ogc.se_xml", "<ServiceExceptionReport><ServiceException>" + e + "</ServiceException></ServiceExceptionReport>");
        }
    }

    private static Map query(String raw) throws IOException {
        Map q = new HashMap();
        if (raw == null) return q;
        String[] pairs = raw.split("&");
        for (int i = 0; i < pairs.length; i++) {
            int eq = pairs[i].indexOf('=');
            if (eq > 0) q.put(pairs[i].substring(0, eq).toUpperCase(), URLDecoder.decode(pairs[i].substring(eq + 1), "UTF-8"));
        }
        return q;
    }

    private void geocode(HttpExchange ex, String city) throws IOException {
        StringBuffer body = new StringBuffer("<?xml version=\"1.0\"?>\n<rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\" xmlns:geo=\"http://www.w3.org/2003/01/geo/wgs84_pos#\">\n");
        for (int i = 0; city != null && i < CITIES.length; i++) {
            if ((city.toLowerCase() + ",").startsWith(CITIES[i][0].toLowerCase() + ",")) {
                body.append(" <geo:Point><geo:long>" + CITIES[i][1] + "</geo:long><geo:lat>" + CITIES[i][2] + "</geo:lat></geo:Point>\n");
                break;
            }
        }
        reply(ex, 200, "text/xml", body.append("</rdf:RDF>\n").toString());
    }

    private void capabilities(HttpExchange ex) throws IOException {
        StringBuffer body = new StringBuffer("<?xml version=\"1.0\"?>\n<WMT_MS_Capabilities version=\"1.1.1\">\n <Service><Name>OGC:WMS</Name><Title>Stand-in map server</Title></Service>\n <Capability><Layer><Title>Stand-in layers</Title><SRS>EPSG:4326</SRS>\n");
        for (int i = 0; i < LAYERS.length; i++) {
            body.append("  <Layer><Name>" + LAYERS[i] + "</Name><Title>" + LAYERS[i] + "</Title><LatLonBoundingBox minx=\"-180\" miny=\"-90\" maxx=\"180\" maxy=\"90\"/></Layer>\n");
        }
        reply(ex, 200, "application/vnd.ogc.wms_xml", body.append(" </Layer></Capability>\n</WMT_MS_Capabilities>\n").toString());
    }

    private void map(HttpExchange ex, Map q) throws IOException {
        int width = Integer.parseInt((String) q.get("WIDTH"));
        int height = Integer.parseInt((String) q.get("HEIGHT"));
        String[] b = ((String) q.get("BBOX")).split(",");
        Envelope view = new Envelope(Double.parseDouble(b[0]), Double.parseDouble(b[2]), Double.parseDouble(b[1]), Double.parseDouble(b[3]));
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xf0f0e0));
        g.fillRect(0, 0, width, height);
        g.setColor(new Color(0xa0c0e0));
        double step = 10;
        while (step > Math.max(view.getWidth(), view.getHeight()) / 4) step /= 10;
        for (double d = Math.floor(view.getMinX() / step) * step; d <= view.getMaxX(); d += step) {
            int x = (int) ((d - view.getMinX()) / view.getWidth() * width);
            g.drawLine(x, 0, x, height);
        }
        for (double d = Math.floor(view.getMinY() / step) * step; d <= view.getMaxY(); d += step) {
            int y = (int) ((view.getMaxY() - d) / view.getHeight() * height);
            g.drawLine(0, y, width, y);
        }
        MapRenderer renderer = new MapRenderer();
        renderer.setContext(world);
        renderer.paint(g, new Rectangle(0, 0, width, height), view);
        g.setColor(Color.BLACK);
        g.drawString(String.valueOf(q.get("LAYERS")), 5, 15);
        g.dispose();
        String format = String.valueOf(q.get("FORMAT")).toLowerCase();
        // Any format other than gif or jpeg gets PNG here, whereas a WMS server answers an
        // unsupported FORMAT with a service exception.
        String kind = format.endsWith("gif") ? "gif" : format.endsWith("jpeg") || format.endsWith("jpg") ? "jpeg" : "png";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, kind, out);
        reply(ex, 200, "image/" + kind, out.toByteArray());
    }

    private static void reply(HttpExchange ex, int status, String type, String body) throws IOException {
        reply(ex, status, type, body.getBytes("UTF-8"));
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
