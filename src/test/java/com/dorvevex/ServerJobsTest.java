package com.dorvevex;

import static org.junit.Assert.*;

import com.dorvevex.geocode.GeoCodeParam;
import com.dorvevex.geocode.USCityGeoCoder;
import com.dorvevex.wms.MapRequest;
import com.dorvevex.wms.WmsFetcher;
import com.vividsolutions.jts.geom.Envelope;

import java.awt.image.BufferedImage;
import java.net.URL;

import org.geotools.data.ows.WMSCapabilities;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The WMS and geocoding jobs against the stand-in server, reached as the programs reach it. */
public class ServerJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        standin.StandInServer.main(new String[] {"8998"});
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
    }
}
