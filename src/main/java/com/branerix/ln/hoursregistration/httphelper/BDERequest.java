package com.branerix.ln.hoursregistration.httphelper;

/**
 * BDERequest is a Java Bean holding the parameters of a request
 * 
 * 
 */
public class BDERequest {
	/** Constant used for HTTP get method request */
	public static final String GET_METHOD = "GET";

	/** Constant used for JSON Content. */
	public static final String JSON_CONTENT = "application/json";
	
	/** Holds the reqURL */
	public String reqURL = "";
	
	/** Holds the type of request*/
	public String requestType = "";
	
	/** Holds the request body */
	public String requestBody = "";

	/** Holds the request body content type */
	public String requestContentType = "text/xml";

	/** Holds the accepted response body content type */
	public String acceptContentType = "text/xml";

	/** Holds the type of request like POST/GET */
	public String requestMethod = "POST";

}
