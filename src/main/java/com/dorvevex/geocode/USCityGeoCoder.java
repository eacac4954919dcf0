/*
 * Looks up coordinates for a US city and state by sending an HTTP GET to a REST geocoding service
 * and parsing the response body into a JTS Coordinate. A caller gets a two-entry parameter array
 * from getParams(), fills in the city and state values, and passes it to callService().
 * callService() clears the previous result, opens the request through getGeocode(), hands the
 * response stream to ResponseParser, and always ends with closeConnection() to release the HTTP
 * objects. The outcome stays in the coordinate and error fields, read back through getCoordinate()
 * and getError(), so each call overwrites the result of the one before. isServiceAvailable() runs
 * the same path with fixed sample input and then clears both fields.
 */
package com.dorvevex.geocode;

import com.dorvevex.wms.WmsFetcher;
import com.vividsolutions.jts.geom.Coordinate;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class does geocodes based on City, State, Country.  It's only for the US.  It uses a
 * web service that's available at http://brainoff.com/geocoder/rest/.  The web service does
 * all the work of figuring out the coordinates for the given city, and your local code
 * just parses the result into a coordinate and reports it.
 * 
 *  For this implementation, both city and state are required.  You provide the state
 *  abbreviation.
 *  
 *  The constructor takes an optional parameter:  a valid path to a state abbreviations
 *  list.  If the parameter is not provided, this class requires the client application
 *  to provide a valid state abbreviation if it gets a call to getParams().  Ideally,
 *  the client would use a drop-down so that they wouldn't have to try to remember the
 *  name of the two letter state abbreviations.  The parameter allows for that.
 *  
 *  The format of the state abbreviation passed to the contructor is expected to be:
 *  full state name, a tab character, then two character abbreviation;  each state on
 *  its own line.  This class will convert the file content into <code>AcceptableValue</code>
 *  objects, ready to be used by the client.
 *  
 *  This code doesn't check whether a state name is valid, so calling getParams() needs
 *  to be done with care.
 *
 */
public class USCityGeoCoder implements GeoCoder {
	// commons-logging logger
	private static final Log logger =
		LogFactory.getLog(USCityGeoCoder.class);

	// Have to override getError();  set it to null to start
	private String error = null;
	// Have to over ride getCoordinate();  set it to null to start
	private Coordinate coordinate = null;
	
	// If non-null, this is the path to use in order to get the state abbreviations
	// for the current environment.
	private String pathToStateList = null;
	
	// Web service url
	private String mainUrl = "brainoff.com/geocoder/rest";
	// HTTP objects
	private HttpClient client = null;
	/**
	 * GET request for the call in progress; set in getGeocode() and nulled again by
	 * closeConnection().
	 */
	private HttpMethod method = null;
	/**
	 * Only assigned when executeMethod returns, so a request that throws leaves the code from an
	 * earlier call, or -1 if there was none.
	 */
	private int responseCode = -1;
	/**
	 * Response body handed to ResponseParser; because closeConnection() nulls it, it is still null
	 * when the parser receives it if the request threw.
	 */
	private InputStream response = null;
	
	// Keys for getting values from the array that's build to pass to callService()
	private static final String KEY_CITY = "City";
	/**
	 * Both keys must match the names given to the GeoCodeParam objects in getParams(), since
	 * callService() and isServiceAvailable() look values up by these names.
	 */
	private static final String KEY_STATE = "State";
	
	/**
	 * Constructor
	 *
	 */
	public USCityGeoCoder() {
		// With a null path, getStateValues() returns null, so the State parameter gets no list of
		// acceptable values.
		this(null);
	}
	
	/**
	 * Constructor
	 * @param p_fileName - full path to file whose content matches format of
	 *    standard US name abbreviations, one name per line.  Used to populate the state abbreviations
	 *    AcceptableValue list for the State param.
	 */
	public USCityGeoCoder(String p_fileName) {
		// Only the path is kept; the file is read again on every getParams() call.
		pathToStateList = p_fileName;
	}
	
	/*
	 * This method hits the web service, and waits for the response.
	 */
	private void getGeocode(String p_location, String p_state) {
		// If cleanValue leaves its input unchanged, city "Portland" and state "OR" give a query of
		// ?city=Portland,OR,US after the host part.
		StringBuffer url = new StringBuffer();
		
		url.append("http://"); 
		url.append(mainUrl);
		url.append("?city=");
		url.append(createCityString(p_location, p_state));
		// A new client and GET are made for each call and kept in fields so closeConnection() can
		// release them afterwards.
		client = WmsFetcher.createClient();
		method = new GetMethod(url.toString());

		try {
			// Exceptions are logged and swallowed, so callService() carries on and parses whatever
			// response holds.
			responseCode = client.executeMethod(method);
			response = method.getResponseBodyAsStream();
		} catch (HttpException e) {
			logger.error(e.getMessage(), new Throwable(e));
		} catch (IOException e) {
			logger.error(e.getMessage(), new Throwable(e));
		}		
	}
	
	/*
	 * Close up the connection, as a good citizen would do when finished with its
	 * Internet activity.
	 */
	private void closeConnection() {
		// Each release step is guarded separately and its errors ignored, so a failure closing the
		// stream still lets the connection be released and the fields be nulled.
		if(response != null) {
			try {
				response.close();
			} catch (IOException e) {
				// never mind
			}
		}
		
		if(method != null) {
			try {
				method.releaseConnection();
			} catch (Exception e) {
				// never mind 
			}
		}
		// set to null since HTTP stuff won't typicall be around forever
		response = null;
		// Nulling these means the next call starts with new objects, and a request that fails
		// later cannot pass an old, closed stream to the parser.
		method = null;
		client = null;
	}

	/*
	 * Used to build the location string required by the web service hit for data.
	 * You'll get a geocode back based on United States:  your configured locale won't
	 * be used for this method. 
	 */
	private String createCityString(String p_location, String p_state) {
		StringBuffer url = new StringBuffer();
		
		// Both values go through ResponseParser.cleanValue before being joined with commas, and
		// the country is always fixed to US.
		url.append(ResponseParser.cleanValue(p_location));
		url.append(",");
		url.append(ResponseParser.cleanValue(p_state));
		url.append(",US");
		
		return url.toString();
	}
	
	/*
	 * Hit the service with arbitrary data, to make sure that the web service can be reached.
	 */
	public boolean isServiceAvailable() {
		// Returns true only if the sample lookup produced a coordinate, so an unreachable service
		// and an unparsable reply both give false.
		boolean status = false;
		GeoCodeParam[] params = getParams();
		GeoCodeParam.setValue(params, KEY_CITY, "Portland");
		GeoCodeParam.setValue(params, KEY_STATE, "OR");
		callService(params);
		status = (coordinate != null);
		
		// reset 
		error = null;
		coordinate = null;
		return status;
	}

	/*
	 * Client supplies the following for this implementation:
	 * 
	 * City name (marked as required)
	 * State, as a state abbreviation (offered as a list of acceptable values
	 * when a state list file was given)
	 * 
	 * You'll get a geocode back based on United States:  your configured locale won't
	 * be used for this method. 
	 */
	public GeoCodeParam[] getParams() {
		// Index 0 is the city and index 1 the state; both are marked required, as callService()
		// rejects a null state.
		GeoCodeParam[] p = new GeoCodeParam[2];
		
		GeoCodeParam city = new GeoCodeParam(KEY_CITY, "City name", true);
		GeoCodeParam state = new GeoCodeParam(KEY_STATE, "State name, if in the US", true);		
		p[0] = city;
		p[1] = state;
		
		// The list is attached only when the file gave at least one valid line; otherwise the
		// state stays a free-text value.
		GeoCodeParam.AcceptableValue[] vals = getStateValues(state);
		if(vals != null) {
			if(vals.length > 0) {
				state.setAcceptableValues(vals);
			}
		}		
		return p;
	}
		
	/**
	 * Get the HTTP response code from the attempt to call the web service for geocodes.
	 * Will return the instance variable's current value, which is not necessarily the most
	 * recent value!  callService() must have been called at least once in order for this
	 * method to return anything other than -1.
	 * @return the stored HTTP response code, or -1
	 */
	public int getResponseCode() {
		return this.responseCode;
	}


	
	/**
	 * Reads the state file on every call and splits each line on tabs, keeping only lines with
	 * exactly two fields, so "Oregon\tOR" becomes a value with name Oregon and abbreviation OR.
	 * Lines with no tab or with extra fields are skipped. After a read error, the lines read
	 * before it are still used. Returns null when no path was given or no line was valid. Each
	 * value is created through p_param.new, so it is bound to the given parameter.
	 */
	private GeoCodeParam.AcceptableValue[] getStateValues(GeoCodeParam p_param) {
		GeoCodeParam.AcceptableValue[] val = null;
		
		if(pathToStateList != null) {
			ArrayList list = new ArrayList();
			
			try (BufferedReader in = 
					new BufferedReader(new FileReader(new File(pathToStateList)))) {
				String str = null;
				
				while((str = in.readLine()) != null) {
					String[] vals = str.split("\t");
					if(vals != null && vals.length == 2){
						String name = vals[0];
						String abbrev = vals[1];
						list.add(p_param.new AcceptableValue(name, abbrev));						
					}
				}
			} catch (FileNotFoundException e) {
				logger.error(e.getMessage(), new Throwable(e));
			} catch (IOException e) {
				logger.error(e.getMessage(), new Throwable(e));
			}
			
			if(list.size() > 0) {
				val = new GeoCodeParam.AcceptableValue[list.size()];
				Iterator it = list.iterator();
				int i = 0;
				while(it.hasNext()) {
					val[i++] = (GeoCodeParam.AcceptableValue) it.next();
				}
			}
		}
		
		return val;
	}
	/*
	 * Call the web service and get geocodes.
	 */
	public void callService(GeoCodeParam[] p_params) {
		// Cleared first so a failing call cannot report a stale coordinate or error from a
		// previous call.
		coordinate = null;
		error = null;		
		String city = GeoCodeParam.getValue(p_params, KEY_CITY);
		String state = GeoCodeParam.getValue(p_params, KEY_STATE);
		
		// A city that is blank after trimming is rejected, but for the state only null is
		// rejected, so an empty state string still goes to the service.
		if(city == null || city.trim().length() < 1 || state == null) {
			error = "Not enough information provided to get coordinates";
		} else {
			try {
				getGeocode(city, state);
				// The stream is null here if the HTTP call threw before it was assigned.
				Coordinate coord = ResponseParser.parseCoordinate(response);
				if(coord != null) {
					coordinate = coord;
				} else {
					// The message shows the location string as it was built for the query, after
					// cleaning.
					error = "Couldn't geocode " + createCityString(city, state);
				}
			} finally {
				// Runs even if parsing throws, so the connection is released on every path through
				// the service call.
				closeConnection();
			}
		}
	}

	/* 
	 * Get the error message that applies to the most recent call to callService().
	 *
	 */
	public String getError() {
		return this.error;
	}

	/* 
	 * Get the coordinate that applies to the most recent call to callService().
	 *
	 */
	public Coordinate getCoordinate() {
		return this.coordinate;
	}
	



}
