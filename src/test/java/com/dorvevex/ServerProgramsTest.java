/*
 * Runs the WMS fetcher, the configuration reader, WmsViewer and the city geocoder against a local
 * server that the class starts and through which all HTTP is routed as a proxy, so the programs
 * keep their own URLs. The viewer test drives one viewer through zoom in, size increase, last view
 * and a failed fetch, waiting after each action for the report that its background fetch posts.
 * The geocoder test covers a known, an unknown and a blank city, and checks that reading the state
 * file releases its file handle.
 */
package com.dorvevex;

import static org.junit.Assert.*;

import com.dorvevex.config.ConfigReader;
import com.dorvevex.core.DisplayUpdateListener;
import com.dorvevex.core.Viewer;
import com.dorvevex.geocode.GeoCodeParam;
import com.dorvevex.geocode.USCityGeoCoder;
import com.dorvevex.wms.MapRequest;
import com.dorvevex.viewers.WmsViewer;
import com.dorvevex.wms.WmsFetcher;
import com.vividsolutions.jts.geom.Envelope;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.geotools.data.ows.WMSCapabilities;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The WMS and geocoding programs against the stand-in server, reached as the programs reach it. */
public class ServerProgramsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // The port given to the server must match http.proxyPort below.
        standin.StandInServer.main(new String[] {"8998"});
        // The standard proxy properties send each java.net HTTP request to this server, whatever
        // host its URL names.
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", "8998");
    }

    @AfterClass
    public static void clearProxy() {
        System.clearProperty("http.proxyHost");
    }

    private static MapRequest request(double minx, double maxx) throws Exception {
        MapRequest request = new MapRequest(new URL("http://terraservice.net/ogcmap.ashx?"));
        request.setBBox(new Envelope(minx, maxx, -10, 10));
        request.setWidth(200);
        request.setHeight(100);
        request.setFormat("image/gif");
        request.addLayer("DRG");
        return request;
    }

    @Test
    public void getMapDrawsTheAskedBox() throws Exception {
        // The two boxes lie on opposite sides of the map, so the images must differ somewhere in
        // the compared rows.
        BufferedImage a = WmsFetcher.getMap(request(-130, -60));
        BufferedImage b = WmsFetcher.getMap(request(60, 130));
        assertEquals(200, a.getWidth());
        assertEquals(100, a.getHeight());
        boolean differs = false;
        for (int x = 0; x < 200 && !differs; x++)
            for (int y = 20; y < 100 && !differs; y++)
                differs = a.getRGB(x, y) != b.getRGB(x, y);
        assertTrue(differs);
    }

    @Test
    public void getCapabilitiesListsLayers() throws Exception {
        WMSCapabilities caps = WmsFetcher.getCapabilities(request(0, 1));
        assertEquals("Stand-in map server", caps.title);
        assertTrue(caps.layerNames.contains("DRG"));
    }

    /** Collects what a viewer reports after each fetch: "done" or the error message. */
    static class Updates extends LinkedBlockingQueue implements DisplayUpdateListener {
        public void displayUpdateInitiated() {}
        public void displayUpdateCompleted() { add("done"); }
        public void displayUpdateError(String message) { add(message); }
        /**
         * Waits up to 20 seconds; a report that never comes gives null, so the next assertEquals
         * fails instead of hanging.
         */
        Object next() throws InterruptedException { return poll(20, TimeUnit.SECONDS); }
    }

    @Test
    public void prebuiltServiceViewerFetchesEachViewAndReportsAStoppedServer() throws Exception {
        // a service that lacks a bound is dropped and the others are read
        File defs = File.createTempFile("definitions", ".xml");
        String xml = new String(Files.readAllBytes(Paths.get("data/sampledefinitions.xml")), "UTF-8");
        Files.write(defs.toPath(), xml.replace("<maxy>71.55</maxy>", "").getBytes("UTF-8"));
        assertEquals(2, ConfigReader.readWmsServiceDefinitions(defs).length);
        MapRequest request = ConfigReader.readWmsServiceDefinitions(new File("data/sampledefinitions.xml"))[1].getMapRequest();
        request.setWidth(300);
        request.setHeight(150);
        WmsViewer viewer = new WmsViewer(request);
        Updates updates = new Updates();
        viewer.addDisplayUpdateListener(updates);
        viewer.init();
        assertEquals("done", updates.next());
        BufferedImage world = viewer.getBufferedImage();
        viewer.doAction(Viewer.ACTION_ZOOM_IN);
        // The fetch is still running, so busy disables every action until finish runs on the event
        // thread.
        assertFalse(viewer.isActionEnabled(Viewer.ACTION_ZOOM_IN));
        assertEquals("done", updates.next());
        // Zoom in trims a quarter of the width and height from each side: -180..180 by -90..90
        // becomes -90..90 by -45..45.
        assertEquals(new Envelope(-90, 90, -45, 45), viewer.getCurrentView());
        assertNotSame(world, viewer.getBufferedImage());
        // a larger image keeps the scale, so the box grows right and down
        viewer.doAction(Viewer.ACTION_SIZE_INCREASE);
        assertEquals("done", updates.next());
        // Width is 300*5/4 = 375 and height 150*5/4 = 187 by integer division; at 180/300 degrees
        // per pixel the box spans 225 degrees from minX -90 to 135, and 90/150*187 degrees down
        // from maxY 45.
        assertEquals(135, viewer.getCurrentView().getMaxX(), 1e-9);
        assertEquals(45 - 90 / 150.0 * 187, viewer.getCurrentView().getMinY(), 1e-9);
        assertEquals(375, viewer.getBufferedImage().getWidth());
        // Size increase pushed nothing, so last view returns to the box pushed by the zoom, which
        // empties the history.
        viewer.doAction(Viewer.ACTION_LAST_VIEW);
        assertEquals("done", updates.next());
        assertEquals(new Envelope(-180, 180, -90, 90), viewer.getCurrentView());
        assertFalse(viewer.isActionEnabled(Viewer.ACTION_LAST_VIEW));
        // setProperty returns the old port so that finally can restore it; port 1 makes the fetch
        // fail, and finish then reports the message with the request URL.
        String port = System.setProperty("http.proxyPort", "1");
        try {
            viewer.doAction(Viewer.ACTION_PAN_LEFT);
            assertEquals("Could not get a map from http://www.lifemapper.org/Services/WMS?", updates.next());
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    private static USCityGeoCoder call(String city, String state) {
        USCityGeoCoder coder = new USCityGeoCoder("data/StateAbbreviations.txt");
        GeoCodeParam[] params = coder.getParams();
        GeoCodeParam.setValue(params, "City", city);
        GeoCodeParam.setValue(params, "State", state);
        coder.callService(params);
        return coder;
    }

    @Test
    public void geocodesKnownUnknownAndEmptyCities() {
        USCityGeoCoder known = call("San Francisco", "CA");
        assertEquals(-122.419, known.getCoordinate().x, 1e-9);
        assertEquals(37.775, known.getCoordinate().y, 1e-9);
        assertEquals(200, known.getResponseCode());
        USCityGeoCoder unknown = call("Nowhere", "OR");
        assertNull(unknown.getCoordinate());
        assertEquals("Couldn't geocode Nowhere,OR,US", unknown.getError());
        assertEquals("Not enough information provided to get coordinates", call(" ", "OR").getError());
        // reading the state list leaves no file open
        int open = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 50; i++)
            new USCityGeoCoder("data/StateAbbreviations.txt").getParams();
        assertTrue(new File("/proc/self/fd").list().length < open + 10);
    }
}
