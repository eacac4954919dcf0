/*
 * Fetches WMS maps and capabilities over HTTP with Commons HttpClient, taking only the service URL
 * and, for maps, the queryString from a MapRequest. getMap decodes the GetMap response body with
 * ImageIO. getCapabilities parses the GetCapabilities response with GeoTools'
 * GetCapabilitiesResponse. Each call uses a new HttpClient, logs HTTP and I/O errors instead of
 * throwing them, returns null when nothing was read, and releases its connection in a finally
 * block.
 */
package com.dorvevex.wms;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.geotools.data.ows.WMSCapabilities;
import org.geotools.data.wms.response.GetCapabilitiesResponse;
import org.geotools.ows.ServiceException;
import org.xml.sax.SAXException;

/**
 * Class that fetches map info and images given a service URL
 */
public class WmsFetcher {
	private static final Log logger = LogFactory.getLog(WmsFetcher.class);

	/**
	 * Passed to GetCapabilitiesResponse as the body's type; it is not read from the response.
	 */
	private static final String CONTENT_TYPE = "application/vnd.ogc.wms_xml";
	private static final String CONTENT_ERROR = "application/vnd.ogc.se_xml";
	private static final String CAPABILITIES_QUERY = "Service=WMS&Request=GetCapabilities";
	/**
	 * A new HttpClient that goes through the proxy named by the http.proxyHost and http.proxyPort
	 * system properties, when they are set.
	 */
	public static HttpClient createClient(){
		HttpClient client = new HttpClient();
		String proxyHost = System.getProperty("http.proxyHost");
		if (proxyHost != null && proxyHost.length() > 0)
			client.getHostConfiguration().setProxy(proxyHost, Integer.getInteger("http.proxyPort", 80).intValue());
		return client;
	}
	/**
	 * Fetches the actual map by using the passed MapRequest.  Will return null if there
	 * is an error.
	 * @param request A MapRequest that defines the result 
	 * class returned from this request.
	 * @return The BufferedImage representing the map if the fetch was a success.  Returns null if
	 * not.
	 */
	public static BufferedImage getMap(MapRequest request){
		BufferedImage img = null;

		String qString = "";
		if (request!=null) qString = request.queryString();
		String q = request.getUrl().toString();

        HttpClient client = createClient();
        // Service URL and query string are joined as is, so the URL must already end where
        // parameters can start, such as with '?'.
        HttpMethod method = new GetMethod(q+qString);
        InputStream is = null;
        try {
            //Execute the method.
            int statusCode = client.executeMethod(method);
            // The status is only logged; a non-200 body is still decoded.
            logger.debug(q+qString + " returned " + statusCode);

			//Read the response body.
            try {
	            is = method.getResponseBodyAsStream();
	            // This is the Header's string form with its name included, kept to compare against
	            // a second attempt; with no Content-type header it is "null".
	            String ct = String.valueOf(method.getResponseHeader("Content-type"));
	            logger.debug(ct);
	            //convert the input stream to a usable image
	            img = ImageIO.read(is);
	            
	            // ImageIO.read returns null when no reader recognises the data. The same GetMethod
	            // is then executed again and the new Content-type is compared with the first.
	            if( img == null ){ // response could not be read as an image
            		is.close();
	            	statusCode = client.executeMethod(method);
		            is = method.getResponseBodyAsStream();
		            String cErr = String.valueOf(method.getResponseHeader("Content-type"));
	            	// If the type matches, the body is read as text in 4 KiB chunks in the
	            	// platform charset and logged, and img stays null. If the type differs, the
	            	// body is decoded again.
	            	if( cErr.equals(ct) ){
	            		logger.error("Trying to read error");
	            		StringBuffer error = new StringBuffer();
			            byte[] readBytes = new byte[4 * 1024]; 
	            		int bytesRead;
			            while ((bytesRead = is.read(readBytes)) != -1) 
			                 error.append(new String(readBytes, 0, bytesRead));
						logger.error(error.toString());
		            } else { 
	            		logger.warn("Trying to reprocess the image.  New response type is " + cErr);
	            		img = ImageIO.read(is);
		            }
	            }
            } finally{
				// Closes the stream read last, which is the second response's after a retry.
				is.close();
            }
        } catch (HttpException e) {
			logger.error(e, new Throwable(e));
        } catch (IOException e) {
			logger.error(e, new Throwable(e));
        } finally {
            //Release the connection.
            method.releaseConnection();  
        }
		// Null after two failed decodes or an HTTP or I/O error.
		return img;
	}
	/**
	 * Fetches the capabilities from the service 
	 * represented by the passed MapRequest.  Will return null if there
	 * is an error.
	 * @param request A MapRequest that defines the result 
	 * @return The capabilities document represented in a Capabilities file.
	 */
	public static WMSCapabilities getCapabilities(MapRequest request){
		WMSCapabilities capabilities = null;

		String q = request.getUrl().toString();

        HttpClient client = createClient();
        HttpMethod method = new GetMethod( q+CAPABILITIES_QUERY );
        InputStream is = null;
        try {
            //Execute the method.
            int statusCode = client.executeMethod(method);
            // The status is not checked; any body goes to the parser.
            logger.debug(method.getQueryString() + " returned " + statusCode);

			//Read the response body.
            is = method.getResponseBodyAsStream();
            try {
				// ServiceException or SAXException here is logged and leaves capabilities null,
				// and the stream is closed either way.
				GetCapabilitiesResponse wms = 
					new GetCapabilitiesResponse(CONTENT_TYPE, is);
				capabilities = wms.getCapabilities();
			} catch (ServiceException e) {
				logger.error(e, new Throwable(e));
			} catch (SAXException e) {
				logger.error(e, new Throwable(e));
			} finally{
				is.close();
			}
        } catch (HttpException e) {
            logger.error(e, new Throwable(e));
        } catch (IOException e) {
            logger.error(e, new Throwable(e));
        } finally {
            //Release the connection.
            method.releaseConnection();  
        }
        return capabilities;
	}

}
