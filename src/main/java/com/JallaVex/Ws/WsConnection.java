/*
 * Builds SOAP requests for a set of remote service methods and sends them over HTTP with ksoap2,
 * carrying cookies from one call to the next. Each request method picks the plain or multi-DN SOAP
 * method from AppUtils.getMultiDnName(), adds credentials from encryptCredentials, fixed flag
 * strings, the remote method name, an XML parameter string and a database name from getPreference,
 * then hands the object to sendRequest. sendRequest builds one Cookie header from the static
 * cookies map, a key-version cookie and a native value, posts the envelope, and merges Set-Cookie
 * response headers back into the map. Because the map is static, every instance shares one cookie
 * set, and resolveGpaKey reads that same set to choose the key used for credential encryption.
 */
package com.JallaVex.Ws;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;

import org.ksoap2.transport.HttpTransportSE;

import android.content.Context;
import android.content.SharedPreferences;

import app.schedule.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import crypto.TextCipher;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;

/*
  Makes the SOAP calls to the PXP web services and keeps the session cookies between calls
 */
public class WsConnection {
	
	/**
	 * Cookie name to value, shared by all instances because it is static; created in the static
	 * initializer, filled from Set-Cookie headers in sendRequest, read by resolveGpaKey and sent
	 * back in every sendRequest call. It is a raw HashMap, so keys and values are cast to String
	 * wherever they are read.
	 */
	static HashMap cookies;
	
	/**
	 * Reassigned from the context on each getPreference call; nothing else in this class reads it.
	 */
	SharedPreferences preferences;
	
	/**
	 * Used by encryptCredentials and encryptWithGpa. If the constructor fails to create it, it
	 * stays null, and both callers then land in their own catch blocks, so credentials go out
	 * unencrypted and encryptWithGpa returns its date-prefixed input.
	 */
	TextCipher cipher;
	
	/**
	 * Holds the result of the most recent getPreference lookup across calls; starts as the empty
	 * string.
	 */
	private String prefValue = "";
	
	// SOAP actions, method names and namespace
	String endpointUrl = "http://service.example/webservices/ProcessWebServiceRequestMultiWeb";
	/**
	 * Method name of the request object when the multi-DN name is empty; endpointUrl is the
	 * matching SOAP action.
	 */
	String soapMethod = "ProcessWebServiceRequestMultiWeb";
	/**
	 * Used instead when AppUtils.getMultiDnName() is non-empty; such requests also carry a
	 * multiDNName property.
	 */
	String multiSoapMethod = "ProcessWebServiceRequestMultiWeb3";
	/**
	 * SOAP action handed to the transport in the multi-DN case. sendRequestWithToken points this
	 * field and endpointUrl at another action for the length of one call and then puts both back.
	 */
	String multiSoapAction = "http://service.example/webservices/ProcessWebServiceRequestMultiWeb3";
	/**
	 * Namespace given to every SoapObject built in this class.
	 */
	String baseUrl = "http://service.example/webservices/";
	
	
	
	/**
	 * Required by getPreference and getMatchingDistrictList to open the private MyPreferences
	 * store, so an instance built with a null context fails on its first request.
	 */
	Context context;
	/**
	 * Full endpoint of the latest request, rebuilt by sendRequest, sendHdInfoRequest and
	 * testWebServiceUrl by appending an .asmx path to the base URL they receive. It is
	 * per-instance state, so two threads sending through one instance overwrite each other's
	 * value.
	 */
	String serviceUrl = "";

	/**
	 * The context is stored first, so it is kept even when creating the TextCipher throws; that
	 * exception is swallowed and the instance stays usable with a null cipher.
	 */
	public WsConnection(Context ctx) {
		try {
			context = ctx;
			cipher = new TextCipher();			
		} catch (Exception e) {
		}

	}


	
	// === native key helpers ===
	public native String getNative();
	/**
	 * Native; resolveGpaKey compares its result, ignoring case, with each cookie name to find the
	 * cookie whose value supplies key parts.
	 */
	public native String getAppIdNative();
	/**
	 * Native IV passed along with the key to every encrypt call in this class.
	 */
	public native String getNativeIV();
	/**
	 * Native; resolveGpaKey calls it with positions 0 through 4 of the key cookie's value and
	 * shifts each result down by 48.
	 */
	public native int getPartCode(String x, int l);
	/**
	 * Native key source. Callers pass defaultKey true with five zeros, or false with the five
	 * parts resolveGpaKey derives from the key cookie.
	 */
	public native String GetGPA( boolean defaultKey, int k1, int k2, int k3, int k4, int k5 );

	// Static load
	static {
		// Runs once when the class is initialized, before any instance exists, so the native
		// methods are bound and the shared cookie map exists before the first request; every later
		// instance reuses the same map.
		System.loadLibrary( "GPA" );
		cookies = new HashMap();		
	}
	
	/**
	 * Returns the user ID at index 0 and the password at index 1, encrypted or plain depending on
	 * AppUtils.isCredentialEncryptionEnabled(). The list always has either zero or two entries,
	 * because both adds come after both encrypt calls and the plain branch cannot throw. Callers
	 * treat an empty list as a signal to send the raw username and password. Example: encryption
	 * on and getNativeIV throws, so the list stays empty and the caller sends the plain values.
	 */
	private List encryptCredentials( String un, String pwd )
	{
		List credentials = new ArrayList();
		
		try {
			// Check whether the credentials have to be encrypted
			boolean encrypt = AppUtils.isCredentialEncryptionEnabled();
			
			// When encryption is on, the key comes from the cookie map and the IV from native
			// code, and both values are encrypted with the same pair.
			if( encrypt == true )
			{
				// The key depends on the shared cookie map, so it can change once a response has
				// set the key cookie; requests sent before and after that point may be encrypted
				// with different keys.
				String gpaKey = resolveGpaKey();
				String iv = getNativeIV();

				// Encrypt the username and password
				String plainUser = AppUtils.formatCurrentDate( null ) + "|" + un;
				// Both values get a date prefix from AppUtils.formatCurrentDate(null) and a bar;
				// for a date text D and user alice, the plaintext is D|alice, and the password is
				// formatted the same way.
				String plainPassword = AppUtils.formatCurrentDate( null ) + "|" + pwd;
				String encryptedUser = "";
				String encryptedPassword = "";
				
				encryptedUser = cipher.encrypt( plainUser, gpaKey, iv );
				encryptedPassword = cipher.encrypt( plainPassword, gpaKey, iv );	
				
				// The adds happen only after both encryptions have succeeded, so a failure in
				// either one leaves the list empty rather than half filled.
				credentials.add( encryptedUser );
				credentials.add( encryptedPassword );
				
				encryptedUser = cipher.decrypt( encryptedUser, gpaKey, iv );
				encryptedPassword = cipher.decrypt( encryptedPassword, gpaKey, iv );					
			}
			else
			{
				// The plain path keeps the same layout, user at index 0 and password at index 1,
				// so callers index the list the same way in both modes.
				credentials.add( un );
				credentials.add( pwd );
			}			
		} catch( Exception e ) {
			// Return whatever was collected so far
		}
		
		return credentials;
	}	
	
	/**
	 * Called at the start of every sendRequest. If AppUtils.refreshEncryptedToken(false) reports a
	 * reset, the stored key-version cookie is dropped so the fresh token replaces it. Otherwise an
	 * existing entry, including one the server set through Set-Cookie, is kept, and the token from
	 * AppUtils.getEncryptedToken() only fills an absent entry.
	 */
	private void refreshKeyVersion() 
	{
		boolean reset = AppUtils.refreshEncryptedToken( false );
		if( reset == true )
		{
			removeKeyVersion();
		}
		
		String keyVersion = AppUtils.getEncryptedToken();		
		
		// Acts as put-if-absent: a value already in the map, from the server or from an earlier
		// call, wins over the local token unless the reset above removed it.
		if( cookies != null && !cookies.containsKey( "edupointkeyversion" ) )
		{
			cookies.put( "edupointkeyversion", keyVersion );
		}		
	}			

	/**
	 * Get the GB Attached doc content
	 * 
	 * @param username
	 * @param password
	 * @param serviceUrl1_
	 * @param builder
	 * @return
	 */
	public String getGBAttachedDocContent( String username, String password, String serviceUrl1_, String builder ) 
	{
		// Sends GetContentOfGBAttachedDoc with the caller's XML in builder passed through
		// unchanged as paramStr, and returns whatever sendRequest returns: service XML, an empty
		// string, or an error text.
		SoapObject request;
		
		// An empty multi-DN name selects the plain method. Otherwise the multi method is used and
		// the name is added as a property. sendRequest runs the same test to pick the matching
		// SOAP action, so the name must not change between building and sending.
		if( ( AppUtils.getMultiDnName().isEmpty() ) )
		{
			request = new SoapObject( baseUrl, soapMethod );
		}
		else
		{
			request = new SoapObject( baseUrl, multiSoapMethod );
			request.addProperty( "multiDNName", AppUtils.getMultiDnName() );				
		}				
		
		// An empty list means encryption was on and failed, so the raw values are sent instead; a
		// non-empty list always has both entries, making get(1) safe to call.
		List credentials = encryptCredentials( username, password );
		
		if( credentials.isEmpty() )
		{
			request.addProperty( "userID", username);
			request.addProperty( "password", password);	
		}
		else
		{
			request.addProperty( "userID", credentials.get(0));
			request.addProperty( "password", credentials.get(1));						
		}
		
		// Flags are sent as text. Most requests here send skipLoginLog true and parent true;
		// getChildList, sendRequestWithToken and getMatchingDistrictList send skipLoginLog false,
		// and uploadOLRDocumentData sends parent false.
		request.addProperty( "skipLoginLog", "true");
		request.addProperty( "parent", "true");
		request.addProperty( "webServiceHandleName", "PXPWebServices");
		request.addProperty( "methodName", "GetContentOfGBAttachedDoc");
		request.addProperty( "paramStr", builder);
		// The database name is read from the MyPreferences store using the service URL itself as
		// the key, so the URL must match the stored key exactly; an unknown URL gives the empty
		// string.
		request.addProperty( "webDBName", getPreference( serviceUrl1_ ));				

		// sendRequest turns every exception into a returned string, so this method never throws
		// from the network call itself.
		return sendRequest( request, serviceUrl1_ );
	}	

	/**
	 * Get the attached document to an assignment
	 * 
	 * @param username
	 * @param password
	 * @param serviceUrl1_
	 * @param builder
	 * @return
	 */
	public String getAttachedDocToAssignment( String username, String password, String serviceUrl1_, String builder ) 
	{
		// Same build as getGBAttachedDocContent, but with methodName GetAttachedDocToAssignment;
		// builder is forwarded as given, without escaping.
		SoapObject request;
		
		if( ( AppUtils.getMultiDnName().isEmpty() ) )
		{
			request = new SoapObject( baseUrl, soapMethod );
		}
		else
		{
			request = new SoapObject( baseUrl, multiSoapMethod );
			request.addProperty( "multiDNName", AppUtils.getMultiDnName() );				
		}				
		
		List credentials = encryptCredentials( username, password );
		
		if( credentials.isEmpty() )
		{
			request.addProperty( "userID", username);
			request.addProperty( "password", password);	
		}
		else
		{
			request.addProperty( "userID", credentials.get(0));
			request.addProperty( "password", credentials.get(1));						
		}
		
		request.addProperty( "skipLoginLog", "true");
		request.addProperty( "parent", "true");
		request.addProperty( "webServiceHandleName", "PXPWebServices");
		request.addProperty( "methodName", "GetAttachedDocToAssignment");
		request.addProperty( "paramStr", builder);
		request.addProperty( "webDBName", getPreference( serviceUrl1_ ));				

		return sendRequest( request, serviceUrl1_ );
	}
	
	/**
	 * Get the content of an attached document, empty on failure
	 * 
	 * @param username
	 * @param password
	 * @param serviceUrl1_
	 * @param builder
	 * @return
	 */
	public String getContentOfAttachedDoc( String username, String password, String serviceUrl1_, String builder ) 
	{
		// Unlike the two methods above, the whole build runs inside a try, so any exception thrown
		// while building the request returns an empty string; failures inside sendRequest still
		// come back as its own error text.
		try {
						
			SoapObject request;
			
			if( ( AppUtils.getMultiDnName().isEmpty() ) )
			{
				request = new SoapObject( baseUrl, soapMethod );
			}
			else
			{
				request = new SoapObject( baseUrl, multiSoapMethod );
				request.addProperty( "multiDNName", AppUtils.getMultiDnName() );				
			}				
			
			List credentials = encryptCredentials( username, password );
			
			if( credentials.isEmpty() )
			{
				request.addProperty( "userID", username);
				request.addProperty( "password", password);	
			}
			else
			{
				request.addProperty( "userID", credentials.get(0));
				request.addProperty( "password", credentials.get(1));						
			}
			
			request.addProperty( "skipLoginLog", "true");
			request.addProperty( "parent", "true");
			request.addProperty( "webServiceHandleName", "PXPWebServices");
			request.addProperty( "methodName", "GetContentOfAttachedDoc");
			request.addProperty( "paramStr", builder);
			request.addProperty( "webDBName", getPreference( serviceUrl1_ ));				

			return sendRequest( request, serviceUrl1_ );

		} catch (Exception ex) {
			return "";
		}
	}
	
	
	/**
	 * Encrypt the data using the default GPA key
	 * 
	 * @param data_1
	 * @return
	 */
	public String encryptWithGpa( String data_1 )
	{
		// Always uses the default key, GetGPA(true, 0, 0, 0, 0, 0), and never the cookie-derived
		// key from resolveGpaKey, but adds the same date and bar prefix that encryptCredentials
		// uses. Example: input x becomes D|x before encryption.
		String data = data_1;
		String gpaKey = GetGPA( true, 0, 0, 0, 0, 0 );
		String iv = getNativeIV();
		
		data = AppUtils.formatCurrentDate( null ) + "|" + data;
		  
		try {
			
			// If encryption throws, the date-prefixed text is returned unencrypted.
			data = cipher.encrypt( data, gpaKey, iv );
		} catch (Exception ex) {
			
		}
		
		return data;
	}
	
	/**
	 * Get the GPA key to encrypt with
	 * 
	 * @return
	 */
	String resolveGpaKey() {
		// Searches the shared cookies for a name equal to getAppIdNative(), ignoring case, and
		// stops at the first match. HashMap order is unspecified, so when two stored names differ
		// only in case, either one may be chosen. A found non-empty value yields a non-default
		// key; otherwise the default key is requested.
		String rt = "";
		String key = getAppIdNative();

		String gpakey = "";
		
		for (Object ck: cookies.keySet()) {
			String t = (String)ck;
			
			// The length check skips an empty cookie name. If getAppIdNative() returns null,
			// equalsIgnoreCase returns false for every name, no cookie matches and the default key
			// is used.
			if(t.length() > 0 && t.equalsIgnoreCase(key) )     {
		        gpakey = (String)cookies.get(t);
		    	break;
		    }
		}
		
		// A matching cookie with an empty value counts the same as no match, so the default key is
		// used.
		if(gpakey.length() > 0)
		{
			// Key parts come from the cookie value
			int t2h = getPartCode(gpakey, 0) - 48;
			int t2t = getPartCode(gpakey, 1) - 48;
			int t3a = getPartCode(gpakey, 2) - 48;
			int t3h = getPartCode(gpakey, 3) - 48;
			int t3t = getPartCode(gpakey, 4) - 48;
		
			rt = GetGPA(false, t2h, t2t, t3a, t3h, t3t);
		}
		else {
			rt = GetGPA(true, 0, 0, 0, 0, 0);
		}

		return rt;
	}	

	/**
	 * Student Calendar
	 * 
	 * @param ChildIntID
	 * @param date
	 * @param un
	 * @param pwd
	 * @param serviceUrl_
	 * @return
	 */
	public String getStudentCalendar( Integer ChildIntID, String date, String un, String pwd, String serviceUrl_ ) 
	{
		// Sends StudentCalendar with a childIntID element and a RequestDate element. Example: ID
		// 12 and date 1/2 give
		// <Parms><childIntID>12</childIntID><RequestDate>1/2</RequestDate></Parms>.
		SoapObject request;
		
		if( ( AppUtils.getMultiDnName().isEmpty() ) )
		{
			request = new SoapObject( baseUrl, soapMethod );
		}
		else
		{
			request = new SoapObject( baseUrl, multiSoapMethod );
			request.addProperty( "multiDNName", AppUtils.getMultiDnName() );				
		}
					
		StringBuilder builder = null;
		
		// The Integer ID is concatenated directly and the date is escaped. escapeXml returns null
		// for a null date, and string concatenation writes that as the text null.
		builder = new StringBuilder("<Parms>")
				.append("<childIntID>" + ChildIntID + "</childIntID>")
				.append("<RequestDate>" + escapeXml( date )
								+ "</RequestDate>").append("</Parms>");			
		
		// Credentials are encrypted after paramStr is built; the order does not matter because
		// neither step reads the other's result.
		List credentials = encryptCredentials( un, pwd );
		
		if( credentials.isEmpty() )
		{
			request.addProperty( "userID", un);
			request.addProperty( "password", pwd);	
		}
		else
		{
			request.addProperty( "userID", credentials.get(0));
			request.addProperty( "password", credentials.get(1));						
		}
		
		request.addProperty( "skipLoginLog", "true");
		request.addProperty( "parent", "true");
		request.addProperty( "webServiceHandleName", "PXPWebServices");
		request.addProperty( "methodName", "StudentCalendar");
		request.addProperty( "paramStr", builder.toString());
		request.addProperty( "webDBName", getPreference( serviceUrl_ ));				

		return sendRequest( request, serviceUrl_ );
	}
	
	/**
	 * Details of a calendar assignment
	 * 
	 * @param ChildIntID
	 * @param ClassGU
	 * @param AssignmentID
	 * @param un
	 * @param pwd
	 * @param serviceUrl_
	 * @return
	 */
	public String getStudentCalendarAssignmentDetails( String ChildIntID, String ClassGU, String AssignmentID, String un, String pwd, String serviceUrl_ ) 
	{
		// returns the data for a selected event
		SoapObject request;
		
		if( ( AppUtils.getMultiDnName().isEmpty() ) )
		{
			request = new SoapObject( baseUrl, soapMethod );
		}
		else
		{
			request = new SoapObject( baseUrl, multiSoapMethod );
			request.addProperty( "multiDNName", AppUtils.getMultiDnName() );				
		}
					
		StringBuilder builder = null;
		
		// All three values are strings and each one is escaped, so an ampersand in ClassGU arrives
		// as &amp; inside the ClassGU element. Example: ID 7, class A&B and assignment 3 give
		// <childIntID>7</childIntID><ClassGU>A&amp;B</ClassGU><AssignmentID>3</AssignmentID>
		// inside Parms.
		builder = new StringBuilder("<Parms>")
				.append("<childIntID>" + escapeXml( ChildIntID ) + "</childIntID>")
				.append("<ClassGU>" + escapeXml( ClassGU )
								+ "</ClassGU>")
				.append("<AssignmentID>" + escapeXml( AssignmentID )
								+ "</AssignmentID>")
				.append("</Parms>");					
		
		List credentials = encryptCredentials( un, pwd );
		
		if( credentials.isEmpty() )
		{
			request.addProperty( "userID", un);
			request.addProperty( "password", pwd);	
		}
		else
		{
			request.addProperty( "userID", credentials.get(0));
			request.addProperty( "password", credentials.get(1));						
		}
		
		request.addProperty( "skipLoginLog", "true");
		request.addProperty( "parent", "true");
		request.addProperty( "webServiceHandleName", "PXPWebServices");
		request.addProperty( "methodName", "StudentCalendarAssignmentDetails");
		request.addProperty( "paramStr", builder.toString());
		request.addProperty( "webDBName", getPreference( serviceUrl_ ));				

		// The result is the service XML for the selected assignment or an error text from
		// sendRequest.
		return sendRequest( request, serviceUrl_ );
	}	

	/**
	 * Send a SOAP request to the PXP communication service, passing and collecting cookies
	 * 
	 * @param request SOAP request
	 * @param serviceUrl1_ Base URL of the service
	 * @return XML response or an error text
	 */
	public String sendRequest( SoapObject request, String serviceUrl1_ ) 
	{
		// Update the webservice url
		serviceUrl = serviceUrl1_ + "/Service/PXPCommunication.asmx";
		
		// Builds a SOAP 1.1 envelope, refreshes the key-version cookie, joins every stored cookie
		// into one Cookie header after a fixed app-identification pair and before the native
		// value, and calls the transport with the action chosen by the multi-DN name. It then
		// merges Set-Cookie headers into the shared map and returns the response text. Every
		// exception becomes a returned string, so callers get service XML, an empty string, an
		// <Exception> text or Unknown Error, and never a thrown error.
		List headers = new ArrayList();

		// Send the request
		try {

			// Create SOAPEnvelope
			SoapSerializationEnvelope env = new SoapSerializationEnvelope( SoapEnvelope.VER11 );

			env.setOutputSoapObject(request);

			// Switches ksoap2 to its .NET serialization style, matching the .asmx endpoint built
			// above.
			env.dotNet = true;
			HttpTransportSE t = null;

			// Must run before the header is assembled so that the key-version cookie appears in
			// this request's Cookie header.
			refreshKeyVersion();
			
			String cstring = null;
			// Each cookie becomes a name=value text, in HashMap iteration order, so the order of
			// cookies in the header is not fixed from call to call.
			List altCookieList = new ArrayList();
			
			// Alt cookie string
			Iterator itmc= cookies.keySet().iterator();
			while( itmc.hasNext() )
			{
				String key = (String) itmc.next();
				StringBuilder kv = new StringBuilder();
				
				kv.append(key).append("=").append( (String) cookies.get(key) );						
				
				altCookieList.add( kv.toString() );
			}
			
			// The header always begins with this fixed pair, so every stored cookie is appended
			// after a semicolon.
			cstring = "AppNameOSAndVersion=ParentVUE|Android|8.14.1";
						
			// Example: stored cookies A=1 and B=2 produce the prefix, then ;A=1;B=2 (or ;B=2;A=1),
			// and the native value is appended after that.
			Iterator itcks = altCookieList.iterator();
			while( itcks.hasNext() )
			{
				if( cstring.length() == 0 )
				{
					cstring = (String)( itcks.next() );
				}
				else
				{
					cstring += ";" + (String)( itcks.next() );
				}
			}
		
			// Native key value
			String gpaString = getNative();
			
			// Append the key to the cookie string
			cstring += ";" + gpaString;
						
			// The native value is appended as is after a final semicolon; with no stored cookies,
			// the header is just the prefix, a semicolon and that value. This is the only header
			// sent.
			headers.add( new HeaderProperty("Cookie", cstring ) );
			// A new transport is created for every call, bound to the endpoint just rebuilt from
			// the base URL.
			t = new HttpTransportSE(serviceUrl);			
			
			List responseHeaders;
			// The action must match the method chosen when the request was built: endpointUrl when
			// the multi-DN name is empty, multiSoapAction otherwise. sendRequestWithToken points
			// both fields at one action before calling here, so its choice holds on either branch.
			if( AppUtils.getMultiDnName().isEmpty() ){
				responseHeaders = t.call( endpointUrl, env, headers );
			}
			else
			{
				responseHeaders = t.call( multiSoapAction, env, headers );
			}
			
			int i = 0;
			for (i=0; i<responseHeaders.size(); i++) {
			    HeaderProperty hd = (HeaderProperty)responseHeaders.get(i);
			    System.out.println("Header" + i + "=" + hd.getKey());
			}		
			
			// Only Set-Cookie headers are read, with the name compared ignoring case. Attributes
			// after the first semicolon, such as Path, are dropped, and the name and value split
			// at the first equals sign. Example: sid=abc=1; Path=/ stores the key sid with the
			// value abc=1.
			for (i=0; i<responseHeaders.size(); i++) {
			   HeaderProperty hd = (HeaderProperty)responseHeaders.get(i);
			   String hn = hd.getKey();
			   String hv = hd.getValue();
			   
			   // Entries with a null key or value are skipped before any string method is called
			   // on them.
			   if( hn == null || hv == null)
			   {
				   continue;
			   }
			   			   
			   if( hn.equalsIgnoreCase("Set-Cookie") )  
			   {
				   // Add cookies ( well update cookies or add depending on whats there )
				   int end = hv.indexOf(";");
				   String cookieLine = end >= 0 ? hv.substring(0, end) : hv;
				   // A cookie without a name=value pair is not kept.
				   if( cookieLine.indexOf("=") < 0 )
				   {
					   continue;
				   }
				   // A repeated name replaces the stored value, so the last Set-Cookie for a name
				   // in one response wins, and every later request on any instance sends that
				   // value.
				   if( cookies.containsKey( cookieLine.substring( 0, cookieLine.indexOf("=") ) ) )
				   {
					   cookies.remove( cookieLine.substring( 0, cookieLine.indexOf("=") ) );
				   }
				   
				   cookies.put(cookieLine.substring( 0, cookieLine.indexOf("=") ), cookieLine.substring( cookieLine.indexOf("=") + 1 ) );
			   }
			}
				
			// Read the XML response
			SoapPrimitive rt = (SoapPrimitive) env.getResponse();

			// A response that is not a SoapPrimitive fails the cast and returns through the catch;
			// a null response becomes an empty string.
			String xmlString = null;

			if (rt != null) {
				xmlString = rt.toString();
			} else {
				xmlString = "";
			}

			return xmlString;

		} catch (Exception e) {
			e.printStackTrace();
			String errorMsg;
			// A message equal to timeout, ignoring case, becomes a fixed timed-out text; any other
			// message is wrapped in Exception tags; a null message gives the untagged text Unknown
			// Error.
			if (e.getMessage() != null) {
				if (e.getMessage().equalsIgnoreCase("timeout"))
					errorMsg = "<Exception>The request timed out.</Exception>";
				else
					errorMsg = "<Exception>" + e.getMessage().toString()
							+ "</Exception>";
			} else {
				errorMsg = "Unknown Error.";
			}
			
			return errorMsg;
		}
	}
	
	/**
	 * Send a SOAP request to the HD info communication service
	 * 
	 * @param request SOAP request
	 * @param serviceUrl1_ Base URL of the service
	 * @param p_ Not used
	 * @return XML response or an error text
	 */
	public String sendHdInfoRequest( SoapObject request, String serviceUrl1_, boolean p_ ) 
	{
		// Update the webservice url
		serviceUrl = serviceUrl1_ + "/Service/HDInfoCommunication.asmx";

		// Send the request
		try {

			// Create SOAPEnvelope
			SoapSerializationEnvelope env = new SoapSerializationEnvelope( SoapEnvelope.VER11 );

			// Compared with sendRequest, this posts to HDInfoCommunication.asmx, sends no Cookie
			// header, does not read response headers so the shared cookies are left alone, and has
			// no timeout case. It still picks endpointUrl or multiSoapAction by the multi-DN name.
			env.setOutputSoapObject(request);

			env.dotNet = true;
			HttpTransportSE t = null;

			t =  new HttpTransportSE(serviceUrl);

			if( AppUtils.getMultiDnName().isEmpty() )
			{
				t.call( endpointUrl, env );
			}
			else
			{
				t.call( multiSoapAction, env );
			}

			// Read the XML response
			SoapPrimitive rt = (SoapPrimitive) env.getResponse();

			// Unlike sendRequest, a null response is not turned into an empty string: calling
			// toString on it throws, and the catch returns the error text.
			return rt.toString();

		} catch (Exception e) {
			e.printStackTrace();
			String errorMsg;
			if (e.getMessage() != null) {
				errorMsg = "<Exception>" + e.getMessage().toString()
						+ "</Exception>";
			} else {
				errorMsg = "Unknown Error.";
			}
			
			return errorMsg;
		}
	}	
	
	/**
	 * Empties the map shared by all instances, so every later request from any instance starts
	 * without session cookies; the next sendRequest adds the key-version cookie back through
	 * refreshKeyVersion, and resolveGpaKey falls back to the default key until a response sets the
	 * key cookie again.
	 */
	public void clearCookies()
	{
		cookies.clear();
	}
	
	/**
	 * Removes only the key-version cookie; the next sendRequest fills it again from
	 * AppUtils.getEncryptedToken().
	 */
	public void removeKeyVersion()
	{	
		if( cookies != null )
		{
			cookies.remove("edupointkeyversion");
		}
	}

	/**
	 * Sends Attendance with the child ID only; for example, id 42 gives
	 * <Parms><ChildIntID>42</ChildIntID></Parms>. The int needs no escaping.
	 */
	public String getAttendance(int id, String aun, String apwd, String serviceUrl1_) 
	{
		SoapObject request;
		
		if( ( AppUtils.getMultiDnName().isEmpty() ) )
		{
			request = new SoapObject( baseUrl, soapMethod );
		}
		else
		{
			request = new SoapObject( baseUrl, multiSoapMethod );
			request.addProperty( "multiDNName", AppUtils.getMultiDnName() );				
		}
								
		// This ChildIntID-only shape is repeated by many methods below, which differ mainly in
		// methodName, so a change to the shared properties has to be made in each of them.
		StringBuilder childBuilder = new StringBuilder().append("<Parms>")
				.append("<ChildIntID>" + id + "</ChildIntID>")
				.append("</Parms>");
		
		List credentials = encryptCredentials( aun, apwd );
		
		if( credentials.isEmpty() )
		{
			request.addProperty( "userID", aun);
			request.addProperty( "password", apwd);	
		}
		else
		{
			request.addProperty( "userID", credentials.get(0));
			request.addProperty( "password", credentials.get(1));						
		}
		
		request.addProperty( "skipLoginLog", "true");
		request.addProperty( "parent", "true");
		request.addProperty( "webServiceHandleName", "PXPWebServices");
		request.addProperty( "methodName", "Attendance");
		request.addProperty( "paramStr", childBuilder.toString());
		request.addProperty( "webDBName", getPreference( serviceUrl1_ ));				

		return sendRequest( request, serviceUrl1_ );
	}
	
	/**
	 * Chooses one of four parameter shapes depending on which optional values are present, where
	 * present means non-null and not equal, ignoring case, to the empty string. Example:
	 * reportPeriodItem 2 and an empty concurrentSchOrgYearGU give only ChildIntID and
	 * ReportPeriod.
	 */
	public String getGradebook(int id, String aun, String apwd, String reportPeriodItem, String concurrentSchOrgYearGU, String serviceUrl1_) 
	{
		SoapObject request;
		
		if( ( AppUtils.getMultiDnName().isEmpty() ) )
		{
			request = new SoapObject( baseUrl, soapMethod );
		}
		else
		{
			request = new SoapObject( baseUrl, multiSoapMethod );
			request.addProperty( "multiDNName", AppUtils.getMultiDnName() );				
		}
		
		StringBuilder childBuilder = null;
		
		// The tests run in order: both values first, then the GU alone, then the period alone, and
		// finally the ID-only shape, so exactly one branch builds the parameters.
		if( reportPeriodItem != null && !reportPeriodItem.equalsIgnoreCase("") && concurrentSchOrgYearGU != null && !concurrentSchOrgYearGU.equalsIgnoreCase( "" ) )
		{
			childBuilder = new StringBuilder().append("<Parms>")
					.append("<ChildIntID>" + id + "</ChildIntID>")
					.append("<ReportPeriod>" + escapeXml( reportPeriodItem ) + "</ReportPeriod>")
					.append("<ConcurrentSchOrgYearGU>" + escapeXml( concurrentSchOrgYearGU ) + "</ConcurrentSchOrgYearGU>")
					.append("</Parms>");				
		}
		else if( concurrentSchOrgYearGU != null && !concurrentSchOrgYearGU.equalsIgnoreCase( "" ) )
		{
			childBuilder = new StringBuilder().append("<Parms>")
					.append("<ChildIntID>" + id + "</ChildIntID>")
					.append("<ConcurrentSchOrgYearGU>" + escapeXml( concurrentSchOrgYearGU ) + "</ConcurrentSchOrgYearGU>")
					.append("</Parms>");				
		}
		else if( reportPeriodItem != null && !reportPeriodItem.equalsIgnoreCase( "" ) )
		{
			childBuilder = new StringBuilder().append("<Parms>")
					.append("<ChildIntID>" + id + "</ChildIntID>")
					.append("<ReportPeriod>" + escapeXml( reportPeriodItem ) + "</ReportPeriod>")
					.append("</Parms>");				
		}
		else
		{
			childBuilder = new StringBuilder().append("<Parms>")
					.append("<ChildIntID>" + id + "</ChildIntID>")
					.append("</Parms>");				
		}						
		
		// childBuilder is never null at this point, because the final else always assigns it.
		List credentials = encryptCredentials( aun, apwd );
		
		if( credentials.isEmpty() )
		{
			request.addProperty( "userID", aun);
			request.addProperty( "password", apwd);	
		}
		else
		{
			request.addProperty( "userID", credentials.get(0));
			request.addProperty( "password", credentials.get(1));						
		}
		
		request.addProperty( "skipLoginLog", "true");
		request.addProperty( "parent", "true");
		request.addProperty( "webServiceHandleName", "PXPWebServices");
		request.addProperty( "methodName", "Gradebook");
		request.addProperty( "paramStr", childBuilder.toString());
		request.addProperty( "webDBName", getPreference( serviceUrl1_ ));				

		return sendRequest( request, serviceUrl1_ );
	}
	
	/**
	 * Get the child list 
	 * 
	 * @param aun
	 * @param apwd
	 * @param serviceUrl1_
	 * @return
	 */
	public String getChildList(String aun, String apwd, String serviceUrl1_) 
	{
		// Sends ChildList with an empty <Parms></Parms> element and no child ID, and with
		// skipLoginLog false, unlike the per-child requests.
		SoapObject request;
		
		if( ( AppUtils.getMultiDnName().isEmpty() ) )
		{
			request = new SoapObject( baseUrl, soapMethod );
		}
		else
		{
			request = new SoapObject( baseUrl, multiSoapMethod );
			request.addProperty( "multiDNName", AppUtils.getMultiDnName() );				
		}
					
		// The empty Parms element is still sent, so paramStr is never the empty string here.
		StringBuilder childBuilder = new StringBuilder().append("<Parms>")
				.append("</Parms>");
		
		List credentials = encryptCredentials( aun, apwd );
		
		if( credentials.isEmpty() )
		{
			request.addProperty( "userID", aun);
			request.addProperty( "password", apwd);	
		}
		else
		{
			request.addProperty( "userID", credentials.get(0));
			request.addProperty( "password", credentials.get(1));						
		}
		
		request.addProperty( "skipLoginLog", "false");
		request.addProperty( "parent", "true");
		request.addProperty( "webServiceHandleName", "PXPWebServices");
		request.addProperty( "methodName", "ChildList");
		request.addProperty( "paramStr", childBuilder.toString());
		request.addProperty( "webDBName", getPreference( serviceUrl1_ ));				

		return sendRequest( request, serviceUrl1_ );
	}

	/**
	 * The parameter serviceUrl hides the field of the same name, so getPreference and sendRequest
	 * receive the caller's base URL, not the last endpoint. The whole build runs inside a try, so
	 * an exception thrown while building returns the empty string held in rt.
	 */
	public String getPXPMessages(int id, String aun, String apwd, String serviceUrl) {
		// List messages from the service
		String rt = "";
		try {
			SoapObject request;
			if( ( AppUtils.getMultiDnName().isEmpty() ) )
			{
				request = new SoapObject( baseUrl, soapMethod );
			}
			else
			{
				request = new SoapObject( baseUrl, multiSoapMethod );
				request.addProperty( "multiDNName", AppUtils.getMultiDnName() );
			}

			StringBuilder childBuilder = new StringBuilder().append("<Parms>")
					.append("<ChildIntID>" + id + "</ChildIntID>")
					.append("</Parms>");

			List credentials = encryptCredentials( aun, apwd );
			
			if( credentials.isEmpty() )
			{
				request.addProperty( "userID", aun);
				request.addProperty( "password", apwd);	
			}
			else
			{
				request.addProperty( "userID", credentials.get(0));
				request.addProperty( "password", credentials.get(1));						
			}

			request.addProperty( "skipLoginLog", "true");
			request.addProperty( "parent", "true");
			request.addProperty( "webServiceHandleName", "PXPWebServices");
			request.addProperty( "methodName", "GetPXPMessages");
			request.addProperty( "paramStr", childBuilder.toString());
			request.addProperty( "webDBName", getPreference( serviceUrl ));
			rt = sendRequest( request, serviceUrl );
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rt;
	}	
	
	/**
	 * Get the class web site data
	 * 
	 * @param id
	 * @param aun
	 * @param apwd
	 * @param serviceUrl
	 * @return
	 */
	public String getClassWebSiteData(int id, String aun, String apwd, String serviceUrl) {
		// Same ChildIntID-only request, for GetClassWebSiteData; there is no try, so exceptions
		// thrown while building reach the caller.
		SoapObject request;
		if( ( AppUtils.getMultiDnName().isEmpty() ) )
		{
			request = new SoapObject( baseUrl, soapMethod );
		}
		else
		{
			request = new SoapObject( baseUrl, multiSoapMethod );
			request.addProperty( "multiDNName", AppUtils.getMultiDnName() );
		}

		StringBuilder childBuilder = new StringBuilder().append("<Parms>")
				.append("<ChildIntID>" + id + "</ChildIntID>")
				.append("</Parms>");

		List credentials = encryptCredentials( aun, apwd );
		
		if( credentials.isEmpty() )
		{
			request.addProperty( "userID", aun);
			request.addProperty( "password", apwd);	
		}
		else
		{
			request.addProperty( "userID", credentials.get(0));
			request.addProperty( "password", credentials.get(1));						
		}

		request.addProperty( "skipLoginLog", "true");
		request.addProperty( "parent", "true");
		request.addProperty( "webServiceHandleName", "PXPWebServices");
		request.addProperty( "methodName", "GetClassWebSiteData");
		request.addProperty( "paramStr", childBuilder.toString());
		request.addProperty( "webDBName", getPreference( serviceUrl ));
		return sendRequest( request, serviceUrl );
	}
	
	/**
	 * Get the content file XMl
	 * 
	 * @param aun
	 * @param apwd
	 * @param serviceUrl
	 * @param childBuilder
	 * @return
	 */
	public String getContentFileXml(String aun, String apwd, String serviceUrl, String childBuilder) {
		// Forwards the caller's XML string, named childBuilder, unchanged as paramStr for
		// PXPContentCLassWebSiteGetFileXML; no escaping is applied, so any values inside it must
		// already be escaped.
		SoapObject request;
		if( ( AppUtils.getMultiDnName().isEmpty() ) )
		{
			request = new SoapObject( baseUrl, soapMethod );
		}
		else
		{
			request = new SoapObject( baseUrl, multiSoapMethod );
			request.addProperty( "multiDNName", AppUtils.getMultiDnName() );
		}

		List credentials = encryptCredentials( aun, apwd );
		
		if( credentials.isEmpty() )
		{
			request.addProperty( "userID", aun);
			request.addProperty( "password", apwd);	
		}
		else
		{
			request.addProperty( "userID", credentials.get(0));
			request.addProperty( "password", credentials.get(1));						
		}

		request.addProperty( "skipLoginLog", "true");
		request.addProperty( "parent", "true");
		request.addProperty( "webServiceHandleName", "PXPWebServices");
		request.addProperty( "methodName", "PXPContentCLassWebSiteGetFileXML");
		request.addProperty( "paramStr", childBuilder);
		request.addProperty( "webDBName", getPreference( serviceUrl ));
		return sendRequest( request, serviceUrl );
	}	
	
	/**
	 * Student content for content user defined module
	 * 
	 * @param aun
	 * @param apwd
	 * @param serviceUrl
	 * @param childBuilder
	 * @return
	 */
	public String getContentUserDefinedModule(String aun, String apwd, String serviceUrl, String childBuilder) {
		// Same pass-through shape as getContentFileXml, calling GetContentUserDefinedModule with
		// the caller's XML string as paramStr.
		SoapObject request;
		if( ( AppUtils.getMultiDnName().isEmpty() ) )
		{
			request = new SoapObject( baseUrl, soapMethod );
		}
		else
		{
			request = new SoapObject( baseUrl, multiSoapMethod );
			request.addProperty( "multiDNName", AppUtils.getMultiDnName() );
		}
					
		List credentials = encryptCredentials( aun, apwd );
		
		if( credentials.isEmpty() )
		{
			request.addProperty( "userID", aun);
			request.addProperty( "password", apwd);	
		}
		else
		{
			request.addProperty( "userID", credentials.get(0));
			request.addProperty( "password", credentials.get(1));						
		}
		
		request.addProperty( "skipLoginLog", "true");
		request.addProperty( "parent", "true");
		request.addProperty( "webServiceHandleName", "PXPWebServices");
		request.addProperty( "methodName", "GetContentUserDefinedModule");
		request.addProperty( "paramStr", childBuilder);
		request.addProperty( "webDBName", getPreference( serviceUrl ));
		return sendRequest( request, serviceUrl );
	}
	
	/**
	 * Get the student info
	 * 
	 * @param id
	 * @param aun
	 * @param apwd
	 * @param serviceUrl
	 * @return
	 */
	public String getStudentInfo(int id, String aun, String apwd, String serviceUrl) {
		// ChildIntID-only request for StudentInfo; the result is the service XML or an error text
		// from sendRequest.
		SoapObject request;
		if( ( AppUtils.getMultiDnName().isEmpty() ) )
		{
			request = new SoapObject( baseUrl, soapMethod );
		}
		else
		{
			request = new SoapObject( baseUrl, multiSoapMethod );
			request.addProperty( "multiDNName", AppUtils.getMultiDnName() );
		}

		StringBuilder childBuilder = new StringBuilder().append("<Parms>")
				.append("<ChildIntID>" + id + "</ChildIntID>")
				.append("</Parms>");

		List credentials = encryptCredentials( aun, apwd );
		
		if( credentials.isEmpty() )
		{
			request.addProperty( "userID", aun);
			request.addProperty( "password", apwd);	
		}
		else
		{
			request.addProperty( "userID", credentials.get(0));
			request.addProperty( "password", credentials.get(1));						
		}

		request.addProperty( "skipLoginLog", "true");
		request.addProperty( "parent", "true");
		request.addProperty( "webServiceHandleName", "PXPWebServices");
		request.addProperty( "methodName", "StudentInfo");
		request.addProperty( "paramStr", childBuilder.toString());
		request.addProperty( "webDBName", getPreference( serviceUrl ));
		return sendRequest( request, serviceUrl );
	}	
	
	/**
	 * Get the student school info
	 * 
	 * @param id
	 * @param aun
	 * @param apwd
	 * @param serviceUrl
	 * @return
	 */
	public String getStudentSchoolInfo(int id, String aun, String apwd, String serviceUrl) {
		// ChildIntID-only request for StudentSchoolInfo, sent with the same fixed flags as
		// StudentInfo.
		SoapObject request;
		if( ( AppUtils.getMultiDnName().isEmpty() ) )
		{
			request = new SoapObject( baseUrl, soapMethod );
		}
		else
		{
			request = new SoapObject( baseUrl, multiSoapMethod );
			request.addProperty( "multiDNName", AppUtils.getMultiDnName() );
		}

		StringBuilder childBuilder = new StringBuilder().append("<Parms>")
				.append("<ChildIntID>" + id + "</ChildIntID>")
				.append("</Parms>");

		List credentials = encryptCredentials( aun, apwd );
		
		if( credentials.isEmpty() )
		{
			request.addProperty( "userID", aun);
			request.addProperty( "password", apwd);	
		}
		else
		{
			request.addProperty( "userID", credentials.get(0));
			request.addProperty( "password", credentials.get(1));						
		}

		request.addProperty( "skipLoginLog", "true");
		request.addProperty( "parent", "true");
		request.addProperty( "webServiceHandleName", "PXPWebServices");
		request.addProperty( "methodName", "StudentSchoolInfo");
		request.addProperty( "paramStr", childBuilder.toString());
		request.addProperty( "webDBName", getPreference( serviceUrl ));
		return sendRequest( request, serviceUrl );
	}	
	
	/**
	 * Get student conferences
	 * 
	 * @param id
	 * @param aun
	 * @param apwd
	 * @param serviceUrl
	 * @return
	 */
	public String getStudentConference(int id, String aun, String apwd, String serviceUrl) {
		// ChildIntID-only request for StudentConference.
		SoapObject request;
		if( ( AppUtils.getMultiDnName().isEmpty() ) )
		{
			request = new SoapObject( baseUrl, soapMethod );
		}
		else
		{
			request = new SoapObject( baseUrl, multiSoapMethod );
			request.addProperty( "multiDNName", AppUtils.getMultiDnName() );
		}

		StringBuilder childBuilder = new StringBuilder().append("<Parms>")
				.append("<ChildIntID>" + id + "</ChildIntID>")
				.append("</Parms>");

		List credentials = encryptCredentials( aun, apwd );
		
		if( credentials.isEmpty() )
		{
			request.addProperty( "userID", aun);
			request.addProperty( "password", apwd);	
		}
		else
		{
			request.addProperty( "userID", credentials.get(0));
			request.addProperty( "password", credentials.get(1));							
		}

		request.addProperty( "skipLoginLog", "true");
		request.addProperty( "parent", "true");
		request.addProperty( "webServiceHandleName", "PXPWebServices");
		request.addProperty( "methodName", "StudentConference");
		request.addProperty( "paramStr", childBuilder.toString());
		request.addProperty( "webDBName", getPreference( serviceUrl ));
		return sendRequest( request, serviceUrl );
	}		

	/**
	 * Get the report card initial data
	 * 
	 * @param id
	 * @param aun
	 * @param apwd
	 * @param serviceUrl
	 * @return
	 */
	public String getReportCardInitialData(int id, String aun, String apwd, String serviceUrl) 
	{
		// ChildIntID-only request for GetReportCardInitialData.
		SoapObject request;
		if( ( AppUtils.getMultiDnName().isEmpty() ) )
		{				
			request = new SoapObject( baseUrl, soapMethod );
		}
		else
		{
			request = new SoapObject( baseUrl, multiSoapMethod );
			request.addProperty( "multiDNName", AppUtils.getMultiDnName() );
		}

		StringBuilder childBuilder = new StringBuilder().append("<Parms>")
				.append("<ChildIntID>" + id + "</ChildIntID>")
				.append("</Parms>");

		List credentials = encryptCredentials( aun, apwd );
		
		if( credentials.isEmpty() )
		{
			request.addProperty( "userID", aun);
			request.addProperty( "password", apwd);	
		}
		else
		{
			request.addProperty( "userID", credentials.get(0));
			request.addProperty( "password", credentials.get(1));							
		}

		request.addProperty( "skipLoginLog", "true");
		request.addProperty( "parent", "true");
		request.addProperty( "webServiceHandleName", "PXPWebServices");
		request.addProperty( "methodName", "GetReportCardInitialData");
		request.addProperty( "paramStr", childBuilder.toString());
		request.addProperty( "webDBName", getPreference( serviceUrl ));
		return sendRequest( request, serviceUrl );
	}
	
	/**
	 * Get the report card document data
	 * 
	 * @param aun
	 * @param apwd
	 * @param serviceUrl
	 * @param childBuilder
	 * @return
	 */
	public String getReportCardDocumentData(String aun, String apwd, String serviceUrl, String childBuilder) 
	{
		// Pass-through request for GetReportCardDocumentData; the caller's XML string goes out
		// unchanged as paramStr.
		SoapObject request;
		if( ( AppUtils.getMultiDnName().isEmpty() ) )
		{
			request = new SoapObject( baseUrl, soapMethod );
		}
		else
		{
			request = new SoapObject( baseUrl, multiSoapMethod );
			request.addProperty( "multiDNName", AppUtils.getMultiDnName() );
		}
								
		List credentials = encryptCredentials( aun, apwd );
		
		if( credentials.isEmpty() )
		{
			request.addProperty( "userID", aun);
			request.addProperty( "password", apwd);	
		}
		else
		{
			request.addProperty( "userID", credentials.get(0));
			request.addProperty( "password", credentials.get(1));						
		}

		request.addProperty( "skipLoginLog", "true");
		request.addProperty( "parent", "true");
		request.addProperty( "webServiceHandleName", "PXPWebServices");
		request.addProperty( "methodName", "GetReportCardDocumentData");
		request.addProperty( "paramStr", childBuilder);
		request.addProperty( "webDBName", getPreference( serviceUrl ));
		return sendRequest( request, serviceUrl );
	}	
	
	/**
	 * Get the student document initial data
	 * 
	 * @param id
	 * @param aun
	 * @param apwd
	 * @param serviceUrl
	 * @return
	 */
	public String getStudentDocumentInitialData(int id, String aun, String apwd, String serviceUrl) 
	{
		// ChildIntID-only request for GetStudentDocumentInitialData.
		SoapObject request;
		if( ( AppUtils.getMultiDnName().isEmpty() ) )
		{
			request = new SoapObject( baseUrl, soapMethod );
		}
		else
		{
			request = new SoapObject( baseUrl, multiSoapMethod );
			request.addProperty( "multiDNName", AppUtils.getMultiDnName() );
		}

		StringBuilder childBuilder = new StringBuilder().append("<Parms>")
				.append("<ChildIntID>" + id + "</ChildIntID>")
				.append("</Parms>");

		List credentials = encryptCredentials( aun, apwd );
		
		if( credentials.isEmpty() )
		{
			request.addProperty( "userID", aun);
			request.addProperty( "password", apwd);	
		}
		else
		{
			request.addProperty( "userID", credentials.get(0));
			request.addProperty( "password", credentials.get(1));							
		}

		request.addProperty( "skipLoginLog", "true");
		request.addProperty( "parent", "true");
		request.addProperty( "webServiceHandleName", "PXPWebServices");
		request.addProperty( "methodName", "GetStudentDocumentInitialData");
		request.addProperty( "paramStr", childBuilder.toString());
		request.addProperty( "webDBName", getPreference( serviceUrl ));
		return sendRequest( request, serviceUrl );
	}	
	
	/**
	 * Get the special ed data
	 * 
	 * @param id
	 * @param aun
	 * @param apwd
	 * @param serviceUrl
	 * @return
	 */
	public String getSpecialEdData(int id, String aun, String apwd, String serviceUrl) 
	{
		// ChildIntID-only request for GetSpecialEdData.
		SoapObject request;
		if( ( AppUtils.getMultiDnName().isEmpty() ) )
		{
			request = new SoapObject( baseUrl, soapMethod );
		}
		else
		{
			request = new SoapObject( baseUrl, multiSoapMethod );
			request.addProperty( "multiDNName", AppUtils.getMultiDnName() );
		}

		StringBuilder childBuilder = new StringBuilder().append("<Parms>")
				.append("<ChildIntID>" + id + "</ChildIntID>")
				.append("</Parms>");

		List credentials = encryptCredentials( aun, apwd );
		
		if( credentials.isEmpty() )
		{
			request.addProperty( "userID", aun);
			request.addProperty( "password", apwd);	
		}
		else
		{
			request.addProperty( "userID", credentials.get(0));
			request.addProperty( "password", credentials.get(1));	
		}

		request.addProperty( "skipLoginLog", "true");
		request.addProperty( "parent", "true");
		request.addProperty( "webServiceHandleName", "PXPWebServices");
		request.addProperty( "methodName", "GetSpecialEdData");
		request.addProperty( "paramStr", childBuilder.toString());
		request.addProperty( "webDBName", getPreference( serviceUrl ));
		return sendRequest( request, serviceUrl );
	}		
	
	/**
	 * Get student fee
	 * 
	 * @param id
	 * @param aun
	 * @param apwd
	 * @param serviceUrl
	 * @return
	 */
	public String getStudentFee( int id, String aun, String apwd, String serviceUrl ) {
		// ChildIntID-only request for StudentFee.
		SoapObject request;
		if( ( AppUtils.getMultiDnName().isEmpty() ) )
		{
			request = new SoapObject( baseUrl, soapMethod );
		}
		else
		{
			request = new SoapObject( baseUrl, multiSoapMethod );
			request.addProperty( "multiDNName", AppUtils.getMultiDnName() );				
		}

		StringBuilder childBuilder = new StringBuilder().append("<Parms>")
				.append("<ChildIntID>" + id + "</ChildIntID>")
				.append("</Parms>");

		List credentials = encryptCredentials( aun, apwd );
		
		if( credentials.isEmpty() )
		{
			request.addProperty( "userID", aun);
			request.addProperty( "password", apwd);	
		}
		else
		{
			request.addProperty( "userID", credentials.get(0));
			request.addProperty( "password", credentials.get(1));						
		}

		request.addProperty( "skipLoginLog", "true");
		request.addProperty( "parent", "true");
		request.addProperty( "webServiceHandleName", "PXPWebServices");
		request.addProperty( "methodName", "StudentFee");
		request.addProperty( "paramStr", childBuilder.toString());
		request.addProperty( "webDBName", getPreference( serviceUrl ));
		return sendRequest( request, serviceUrl );
	}	
	
	/**
	 * Get the student discipline info
	 * 
	 * @param id
	 * @param aun
	 * @param apwd
	 * @param serviceUrl
	 * @return
	 */
	public String getStudentDisciplineInfo( int id, String aun, String apwd, String serviceUrl ) 
	{
		// ChildIntID-only request for StudentDisciplineInfo.
		SoapObject request;
		if( ( AppUtils.getMultiDnName().isEmpty() ) )
		{
			request = new SoapObject( baseUrl, soapMethod );
		}
		else
		{
			request = new SoapObject( baseUrl, multiSoapMethod );
			request.addProperty( "multiDNName", AppUtils.getMultiDnName() );				
		}

		StringBuilder childBuilder = new StringBuilder().append("<Parms>")
				.append("<ChildIntID>" + id + "</ChildIntID>")
				.append("</Parms>");

		List credentials = encryptCredentials( aun, apwd );
		
		if( credentials.isEmpty() )
		{
			request.addProperty( "userID", aun);
			request.addProperty( "password", apwd);	
		}
		else
		{
			request.addProperty( "userID", credentials.get(0));
			request.addProperty( "password", credentials.get(1));						
		}

		request.addProperty( "skipLoginLog", "true");
		request.addProperty( "parent", "true");
		request.addProperty( "webServiceHandleName", "PXPWebServices");
		request.addProperty( "methodName", "StudentDisciplineInfo");
		request.addProperty( "paramStr", childBuilder.toString());
		request.addProperty( "webDBName", getPreference( serviceUrl ));
		return sendRequest( request, serviceUrl );
	}	
	
	/**
	 * Get the student class list
	 * 
	 * @param id
	 * @param aun
	 * @param apwd
	 * @param termIndex
	 * @param serviceUrl
	 * @param loadAllTerms
	 * @param conSchTermIndex
	 * @param conSchOrgYearGU
	 * @return
	 */
	public String getStudentClassList(int id, String aun, String apwd, String termIndex, String serviceUrl, boolean loadAllTerms, String conSchTermIndex, String conSchOrgYearGU) 
	{
		// Chooses one of five parameter shapes in order: loadAllTerms true overrides everything
		// else; next, both indexes present; next, the concurrent index alone; next, the term index
		// alone; otherwise the ID only. Present means non-null and not equal, ignoring case, to
		// the empty string.
		SoapObject request;
		if( ( AppUtils.getMultiDnName().isEmpty() ) )
		{
			request = new SoapObject( baseUrl, soapMethod );
		}
		else
		{
			request = new SoapObject( baseUrl, multiSoapMethod );
			request.addProperty( "multiDNName", AppUtils.getMultiDnName() );
		}

		StringBuilder childBuilder = null;
		
		// With loadAllTerms true, both indexes and the GU are ignored, even when they are set.
		if( loadAllTerms == true )
		{
			childBuilder = new StringBuilder()
						.append( "<Parms>" )
						.append("<ChildIntID>" + id + "</ChildIntID>")
						.append("<LoadAllTerms>true</LoadAllTerms>")
						.append("</Parms>");				
		}
		else if( termIndex != null && !termIndex.equalsIgnoreCase("") && conSchTermIndex != null && !conSchTermIndex.equalsIgnoreCase("") )
		{
			// Example: termIndex 1, conSchTermIndex 0 and GU g1 give
			// <TermIndex>1</TermIndex><ConSchTermIndex>0</ConSchTermIndex><ConSchOrgYearGU>g1</ConSchOrgYearGU>
			// after ChildIntID.
			childBuilder = new StringBuilder()
						.append( "<Parms>" )
						.append("<ChildIntID>" + id + "</ChildIntID>")
						.append("<TermIndex>" + escapeXml( termIndex ) + "</TermIndex>")
						.append("<ConSchTermIndex>" + escapeXml( conSchTermIndex ) + "</ConSchTermIndex>")
						.append("<ConSchOrgYearGU>" + escapeXml( conSchOrgYearGU ) + "</ConSchOrgYearGU>")
						.append("</Parms>");				
		}
		else if( conSchTermIndex != null && !conSchTermIndex.equalsIgnoreCase("") )
		{
			// Reached when termIndex is missing or empty; the GU is sent next to the concurrent
			// index.
			childBuilder = new StringBuilder()
								.append( "<Parms>" )
								.append("<ChildIntID>" + id + "</ChildIntID>")
								.append("<ConSchTermIndex>" + escapeXml( conSchTermIndex ) + "</ConSchTermIndex>")
								.append("<ConSchOrgYearGU>" + escapeXml( conSchOrgYearGU ) + "</ConSchOrgYearGU>")
								.append("</Parms>");				
		}
		else if( termIndex != null && !termIndex.equalsIgnoreCase("") )
		{
			// Reached only when the concurrent index is missing or empty, so no ConSch elements
			// are written.
			childBuilder = new StringBuilder()
						.append( "<Parms>" )
						.append("<ChildIntID>" + id + "</ChildIntID>")
						.append("<TermIndex>" + escapeXml( termIndex ) + "</TermIndex>")
						.append("</Parms>");				
		}
		else
		{
			childBuilder = new StringBuilder()
						.append( "<Parms>" )
						.append("<ChildIntID>" + id + "</ChildIntID>")
						.append("</Parms>");				
		}
		
		List credentials = encryptCredentials( aun, apwd );
		
		if( credentials.isEmpty() )
		{
			request.addProperty( "userID", aun);
			request.addProperty( "password", apwd);	
		}
		else
		{
			request.addProperty( "userID", credentials.get(0));
			request.addProperty( "password", credentials.get(1));					
		}

		request.addProperty( "skipLoginLog", "true");
		request.addProperty( "parent", "true");
		request.addProperty( "webServiceHandleName", "PXPWebServices");
		request.addProperty( "methodName", "StudentClassList");
		request.addProperty( "paramStr", childBuilder.toString());
		request.addProperty( "webDBName", getPreference( serviceUrl ));
		return sendRequest( request, serviceUrl );
	}	
	
	/**
	 * Get the student homework notes
	 * 
	 * @param id
	 * @param aun
	 * @param apwd
	 * @param serviceUrl
	 * @return
	 */
	public String getStudentHWNotes(int id, String aun, String apwd, String serviceUrl) {
		// ChildIntID-only request for StudentHWNotes.
		SoapObject request;
		if( ( AppUtils.getMultiDnName().isEmpty() ) )
		{
			request = new SoapObject( baseUrl, soapMethod );
		}
		else
		{
			request = new SoapObject( baseUrl, multiSoapMethod );
			request.addProperty( "multiDNName", AppUtils.getMultiDnName() );
		}

		StringBuilder childBuilder = new StringBuilder().append("<Parms>")
				.append("<ChildIntID>" + id + "</ChildIntID>")
				.append("</Parms>");

		List credentials = encryptCredentials( aun, apwd );
		
		if( credentials.isEmpty() )
		{
			request.addProperty( "userID", aun);
			request.addProperty( "password", apwd);	
		}
		else
		{
			request.addProperty( "userID", credentials.get(0));
			request.addProperty( "password", credentials.get(1));							
		}

		request.addProperty( "skipLoginLog", "true");
		request.addProperty( "parent", "true");
		request.addProperty( "webServiceHandleName", "PXPWebServices");
		request.addProperty( "methodName", "StudentHWNotes");
		request.addProperty( "paramStr", childBuilder.toString());
		request.addProperty( "webDBName", getPreference( serviceUrl ));
		return sendRequest( request, serviceUrl );
	}
	
	/**
	 * Get the student health info
	 * 
	 * @param id
	 * @param aun
	 * @param apwd
	 * @param healthConditions
	 * @param healthVisits
	 * @param healthImmunizations
	 * @param serviceUrl
	 * @return
	 */
	public String getStudentHealthInfo(int id, String aun, String apwd, Boolean healthConditions, Boolean healthVisits, Boolean healthImmunizations, String serviceUrl) 
	{
		// Sends StudentHealthInfo with the child ID and three flags that select which health
		// sections are requested.
		SoapObject request;
		if( ( AppUtils.getMultiDnName().isEmpty() ) )
		{
			request = new SoapObject( baseUrl, soapMethod );
		}
		else
		{
			request = new SoapObject( baseUrl, multiSoapMethod );
			request.addProperty( "multiDNName", AppUtils.getMultiDnName() );
		}

		// Each Boolean is unboxed by the == true comparison, so a null flag throws
		// NullPointerException before any request is sent; otherwise each one is written as the
		// text true or false.
		StringBuilder childBuilder = new StringBuilder().append("<Parms>")
				.append("<ChildIntID>" + id + "</ChildIntID>")
				.append("<HealthConditions>" + (healthConditions==true?"true":"false") + "</HealthConditions>")
				.append("<HealthVisits>" + (healthVisits==true?"true":"false") + "</HealthVisits>")
				.append("<HealthImmunizations>" + (healthImmunizations==true?"true":"false") + "</HealthImmunizations>")
				.append("</Parms>");

		List credentials = encryptCredentials( aun, apwd );
		
		if( credentials.isEmpty() )
		{
			request.addProperty( "userID", aun);
			request.addProperty( "password", apwd);	
		}
		else
		{
			request.addProperty( "userID", credentials.get(0));
			request.addProperty( "password", credentials.get(1));						
		}

		request.addProperty( "skipLoginLog", "true");
		request.addProperty( "parent", "true");
		request.addProperty( "webServiceHandleName", "PXPWebServices");
		request.addProperty( "methodName", "StudentHealthInfo");
		request.addProperty( "paramStr", childBuilder.toString());
		request.addProperty( "webDBName", getPreference( serviceUrl ));			
		return sendRequest( request, serviceUrl );
	}
	
	/**
	 * Get the stored sound file data
	 * 
	 * @param aun
	 * @param apwd
	 * @param serviceUrl
	 * @param builder
	 * @return
	 */
	public String getSoundFileData( String aun, String apwd, String serviceUrl, String builder )
	{
		// Pass-through request for GetSoundFileData; builder goes out unchanged as paramStr.
		SoapObject request;
		if( ( AppUtils.getMultiDnName().isEmpty() ) )
		{
			request = new SoapObject( baseUrl, soapMethod );
		}
		else
		{
			request = new SoapObject( baseUrl, multiSoapMethod );
			request.addProperty( "multiDNName", AppUtils.getMultiDnName() );
		}

		List credentials = encryptCredentials( aun, apwd );
		
		if( credentials.isEmpty() )
		{
			request.addProperty( "userID", aun);
			request.addProperty( "password", apwd);	
		}
		else
		{
			request.addProperty( "userID", credentials.get(0));
			request.addProperty( "password", credentials.get(1));						
		}

		request.addProperty( "skipLoginLog", "true");
		request.addProperty( "parent", "true");
		request.addProperty( "webServiceHandleName", "PXPWebServices");
		request.addProperty( "methodName", "GetSoundFileData");
		request.addProperty( "paramStr", builder);
		request.addProperty( "webDBName", getPreference( serviceUrl ));
		return sendRequest( request, serviceUrl );
	}
	
	/**
	 * Send student sound 
	 * 
	 * @param aun
	 * @param apwd
	 * @param serviceUrl
	 * @param studentGU
	 * @param soundType
	 * @param childId
	 * @param soundContent
	 * @return
	 */
	public String saveSoundFileData( String aun, String apwd, String serviceUrl, String studentGU, String soundType, int childId, String soundContent )
	{
		// Sends SaveSoundFileData with the sound passed as attributes of a single SoundFileListing
		// element.
		SoapObject request;
		if( ( AppUtils.getMultiDnName().isEmpty() ) )
		{				
			request = new SoapObject( baseUrl, soapMethod );
		}
		else
		{
			request = new SoapObject( baseUrl, multiSoapMethod );
			request.addProperty( "multiDNName", AppUtils.getMultiDnName() );
		}

		// Every string attribute is escaped, including double quotes, so the content cannot end
		// its attribute early. Example: type mp3, GU g and ID 5 give FileTypeExt="mp3"
		// StudentGU="g" ChildIntID="5", followed by SoundContent.
		StringBuilder childBuilder = new StringBuilder().append("<Parms>")
				.append("<SoundFileListing xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" FileTypeExt=\"" + escapeXml( soundType ) + "\" StudentGU=\"" + escapeXml( studentGU ) + "\" ChildIntID=\"" + childId + "\" SoundContent=\"" + escapeXml( soundContent ) +"\"></SoundFileListing>")
				.append("</Parms>");
		
		List credentials = encryptCredentials( aun, apwd );
		
		if( credentials.isEmpty() )
		{
			request.addProperty( "userID", aun);
			request.addProperty( "password", apwd);	
		}
		else
		{
			request.addProperty( "userID", credentials.get(0));
			request.addProperty( "password", credentials.get(1));					
		}

		request.addProperty( "skipLoginLog", "true");
		request.addProperty( "parent", "true");
		request.addProperty( "webServiceHandleName", "PXPWebServices");
		request.addProperty( "methodName", "SaveSoundFileData");
		request.addProperty( "paramStr", childBuilder.toString());
		request.addProperty( "webDBName", getPreference( serviceUrl ));			
		return sendRequest( request, serviceUrl );
	}
	
	/**
	 * Builds the same listing as saveSoundFileData, with a DeleteRecord attribute added.
	 */
	public String saveSoundFileDataWithDelete( int id, String aun, String apwd, final String studentGU, final String fileType, String data, final Boolean del, final String serviceUrl ) { 
		// del == true unboxes the Boolean, so a null del throws NullPointerException before the
		// request is built.
		String str = del==true?"true":"false";

		SoapObject request;
		if( ( AppUtils.getMultiDnName().isEmpty() ) )
		{				
			request = new SoapObject( baseUrl, soapMethod );
		}
		else
		{
			request = new SoapObject( baseUrl, multiSoapMethod );
			request.addProperty( "multiDNName", AppUtils.getMultiDnName() );
		}

		StringBuilder childBuilder = new StringBuilder()
		.append("<Parms><SoundFileListing xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" FileTypeExt=\"" + escapeXml( fileType ) + "\" StudentGU=\"" + escapeXml( studentGU ) + "\" ChildIntID=\"" + id + "\" DeleteRecord=\"" + str + "\" SoundContent=\"" + escapeXml( data ) +"\"></SoundFileListing></Parms>");

		
		List credentials = encryptCredentials( aun, apwd );
		
		if( credentials.isEmpty() )
		{
			request.addProperty( "userID", aun);
			request.addProperty( "password", apwd);	
		}
		else
		{
			request.addProperty( "userID", credentials.get(0));
			request.addProperty( "password", credentials.get(1));					
		}

		request.addProperty( "skipLoginLog", "true");
		request.addProperty( "parent", "true");
		request.addProperty( "webServiceHandleName", "PXPWebServices");
		request.addProperty( "methodName", "SaveSoundFileData");
		request.addProperty( "paramStr", childBuilder.toString());
		request.addProperty( "webDBName", getPreference( serviceUrl ));			
		return sendRequest( request, serviceUrl );
	}
	
	/**
	 * Upload a document for a gradebook assignment
	 * 
	 * @param aun
	 * @param apwd
	 * @param serviceUrl
	 * @param studentId
	 * @param teacherId
	 * @param gradeBookId
	 * @param fileName
	 * @param category
	 * @param comment
	 * @param base64Code
	 * @return
	 */
	public String uploadGBDocumentData( String aun, String apwd, String serviceUrl, String studentId, String teacherId, String gradeBookId, String fileName, String category, String comment, String base64Code )
	{
		// Sends UploadGBDocumentDataForStudentAssigment with one DocumentData element whose
		// attributes carry the seven values.
		SoapObject request;
		if( ( AppUtils.getMultiDnName().isEmpty() ) )
		{				
			request = new SoapObject( baseUrl, soapMethod );
		}
		else
		{
			request = new SoapObject( baseUrl, multiSoapMethod );
			request.addProperty( "multiDNName", AppUtils.getMultiDnName() );
		}

		List credentials = encryptCredentials( aun, apwd );
		
		if( credentials.isEmpty() )
		{
			request.addProperty( "userID", aun);
			request.addProperty( "password", apwd);	
		}
		else
		{
			request.addProperty( "userID", credentials.get(0));
			request.addProperty( "password", credentials.get(1));					
		}

		request.addProperty( "skipLoginLog", "true");
		request.addProperty( "parent", "true");
		request.addProperty( "webServiceHandleName", "PXPWebServices");
		request.addProperty( "methodName", "UploadGBDocumentDataForStudentAssigment");
		// Every value is escaped. Standard Base64 text passes through unchanged, because its
		// alphabet contains none of the five characters escapeXml replaces.
		request.addProperty( "paramStr", "<Parms><GBDocumentData xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><DocumentDatas><DocumentData GBStudentID=\"" + escapeXml( studentId ) + "\" GBTeacherID=\"" + escapeXml( teacherId ) + "\" GBGradeBookID=\"" + escapeXml( gradeBookId ) + "\" FileName=\"" + escapeXml( fileName ) + "\" Category=\"" + escapeXml( category ) + "\" Comment=\"" + escapeXml( comment ) + "\" Base64Code=\"" + escapeXml( base64Code ) + "\"/></DocumentDatas></GBDocumentData></Parms>");
		request.addProperty( "webDBName", getPreference( serviceUrl ));			
		return sendRequest( request, serviceUrl );
	}
	
	/**
	 * Upload an online registration document, sent without a database name
	 * 
	 * @param aun
	 * @param apwd
	 * @param serviceUrl
	 * @param pxpOenPrgGU
	 * @param fileName
	 * @param docType
	 * @param documentId
	 * @param base64Code
	 * @return
	 */
	public String uploadOLRDocumentData( String aun, String apwd, String serviceUrl, String pxpOenPrgGU, String fileName, String docType, String documentId, String base64Code )
	{
		// Sends UploadOLRDocumentData with one DocumentData element holding five escaped
		// attributes.
		SoapObject request;
		if( ( AppUtils.getMultiDnName().isEmpty() ) )
		{				
			request = new SoapObject( baseUrl, soapMethod );
		}
		else
		{
			request = new SoapObject( baseUrl, multiSoapMethod );
			request.addProperty( "multiDNName", AppUtils.getMultiDnName() );
		}

		List credentials = encryptCredentials( aun, apwd );
		
		if( credentials.isEmpty() )
		{
			request.addProperty( "userID", aun);
			request.addProperty( "password", apwd);	
		}
		else
		{
			request.addProperty( "userID", credentials.get(0));
			request.addProperty( "password", credentials.get(1));					
		}

		request.addProperty( "skipLoginLog", "true");
		// parent goes out as false here, unlike the gradebook upload above.
		request.addProperty( "parent", "false");
		request.addProperty( "webServiceHandleName", "PXPWebServices");
		request.addProperty( "methodName", "UploadOLRDocumentData");
		request.addProperty( "paramStr", "<Parms><OLRDocumentData xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><DocumentDatas><DocumentData PxpOenPrgGU=\"" + escapeXml( pxpOenPrgGU ) + "\" FileName=\"" + escapeXml( fileName ) + "\" DocType=\"" + escapeXml( docType ) + "\" DocumentID=\"" + escapeXml( documentId ) + "\" Base64Code=\"" + escapeXml( base64Code ) + "\"/></DocumentDatas></OLRDocumentData></Parms>");
		return sendRequest( request, serviceUrl );
	}
	
	/**
	 * Sends UpdateDeviceToken, with deviceToken as the whole paramStr, without wrapping or
	 * escaping.
	 */
	public String updateDeviceToken( String aun, String apwd, String serviceUrl, String deviceToken )
	{
		SoapObject request;
		if( ( AppUtils.getMultiDnName().isEmpty() ) )
		{				
			request = new SoapObject( baseUrl, soapMethod );
		}
		else
		{
			request = new SoapObject( baseUrl, multiSoapMethod );
			request.addProperty( "multiDNName", AppUtils.getMultiDnName() );
		}

		List credentials = encryptCredentials( aun, apwd );
		
		if( credentials.isEmpty() )
		{
			request.addProperty( "userID", aun);
			request.addProperty( "password", apwd);	
		}
		else
		{
			request.addProperty( "userID", credentials.get(0));
			request.addProperty( "password", credentials.get(1));						
		}

		request.addProperty( "skipLoginLog", "true");
		request.addProperty( "parent", "true");
		request.addProperty( "webServiceHandleName", "PXPWebServices");
		request.addProperty( "methodName", "UpdateDeviceToken");
		request.addProperty( "paramStr", deviceToken);
		request.addProperty( "webDBName", getPreference( serviceUrl ));			
		return sendRequest( request, serviceUrl );
	}
	
	/**
	 * Test whether the service URL answers
	 * 
	 * @param serviceUrl
	 * @return
	 */
	public String testWebServiceUrl( String serviceUrl ) 
	{
		// Update the service URL
		this.serviceUrl = serviceUrl + "/Service/PXPCommunication.asmx";
		
		// Store the service URL
		AppUtils.setDistrictUrl( serviceUrl );
		
		// By this point the URL has already been stored through AppUtils.setDistrictUrl, whatever
		// the probe returns. The request always uses the plain method, empty credentials, and
		// flags written as 1 and 0 rather than true and false.
		SoapObject request = new SoapObject( baseUrl, soapMethod );

		StringBuilder childBuilder = new StringBuilder().append("");
		
		request.addProperty( "userID", "");
		request.addProperty( "password", "");					

		request.addProperty( "skipLoginLog", "1");
		request.addProperty( "parent", "0");
		request.addProperty( "webServiceHandleName", "PXPWebServices");
		request.addProperty( "methodName", "TestWebServiceURL");
		request.addProperty( "paramStr", childBuilder.toString());
		request.addProperty( "webDBName", getPreference( serviceUrl ));
		return sendRequest( request, serviceUrl );
	}
	
	/**
	 * Call any PXP web service method
	 * 
	 * @param aun
	 * @param apwd
	 * @param serviceUrl
	 * @param builder
	 * @param parent
	 * @param methodName
	 * @return
	 */
	public String callWebService( String aun, String apwd, String serviceUrl, String builder, String parent, String methodName ) 
	{
		// Generic form of the request methods above: the caller supplies methodName, the parent
		// text and paramStr, and the remaining properties are filled in the same way.
		SoapObject request;
		if( ( AppUtils.getMultiDnName().isEmpty() ) )
		{
			request = new SoapObject( baseUrl, soapMethod );
		}
		else
		{
			request = new SoapObject( baseUrl, multiSoapMethod );
			request.addProperty( "multiDNName", AppUtils.getMultiDnName() );
		}

		// Encrypt if needed
		List credentials = encryptCredentials( aun, apwd );
		
		if( credentials.isEmpty() )
		{
			request.addProperty( "userID", aun);
			request.addProperty( "password", apwd);	
		}
		else
		{
			request.addProperty( "userID", credentials.get(0));
			request.addProperty( "password", credentials.get(1));							
		}

		request.addProperty( "skipLoginLog", "true");
		request.addProperty( "parent", parent);
		request.addProperty( "webServiceHandleName", "PXPWebServices");
		request.addProperty( "methodName", methodName);
		request.addProperty( "paramStr", builder);
		request.addProperty( "webDBName", getPreference( serviceUrl ));
		return sendRequest( request, serviceUrl );
	}
	
	
	/**
	 * Call a PXP web service method with a token; switches the endpoint action to the MultiWeb2 one
	 * 
	 * @param aun
	 * @param apwd
	 * @param serviceUrl
	 * @param xmlRequestData
	 * @param parent_
	 * @param methodName_
	 * @param token_
	 * @param salu_
	 * @param decode_
	 * @param resFlag_
	 * @return
	 */
	public String sendRequestWithToken( String aun, String apwd, String serviceUrl, String xmlRequestData, String parent_, 
										String methodName_, String token_, String salu_, String decode_, String resFlag_ ) 
	{
		// The MultiWeb2 action is used for this request only; later requests keep their own action.
		String plainAction = this.endpointUrl;
		// Both actions are saved before the fields are changed, so they can be put back after the
		// call. Pointing both fields at one action makes sendRequest use it on either branch of
		// its multi-DN test.
		String plainMultiAction = this.multiSoapAction;
		this.endpointUrl = "http://service.example/webservices/ProcessWebServiceRequestMultiWeb2";
		this.multiSoapAction = this.endpointUrl;
		
		SoapObject request = null;
		
		// Always uses this method name and never adds a multiDNName property, whatever
		// AppUtils.getMultiDnName() returns.
		request = new SoapObject( baseUrl, "ProcessWebServiceRequestMultiWeb2" );
	
		// Encrypt if needed
		List credentials = encryptCredentials( aun, apwd );
		
		if( credentials.isEmpty() )
		{
			request.addProperty( "userID", aun);
			request.addProperty( "password", apwd);	
		}
		else
		{
			request.addProperty( "userID", credentials.get(0));
			request.addProperty( "password", credentials.get(1));							
		}

		request.addProperty( "skipLoginLog", "false");
		request.addProperty( "parent", parent_);
		request.addProperty( "webServiceHandleName", "PXPWebServices");
		request.addProperty( "methodName", methodName_);
		request.addProperty( "paramStr", xmlRequestData);
		request.addProperty( "webDBName", getPreference( serviceUrl ));
		// Four extra properties follow webDBName in this order; the caller's salu_ value is sent
		// under the name solu.
		request.addProperty( "token", token_);
		request.addProperty( "solu", salu_);
		request.addProperty( "decode", decode_);
		request.addProperty( "regenerateSessionID", resFlag_);
		
		String answer = sendRequest( request, serviceUrl );
		// Restoring the saved actions puts later requests on this instance back on their usual
		// actions.
		this.endpointUrl = plainAction;
		this.multiSoapAction = plainMultiAction;
		return answer;
	}
	
	/**
	 * Get the districts 
	 * 
	 * @param aun
	 * @param apwd
	 * @param districtToMatchZip
	 * @return
	 */
	public String getMatchingDistrictList( String aun, String apwd, String districtToMatchZip )
	{
		// Goes to the support host through sendHdInfoRequest, so no Cookie header is sent, no
		// response cookie is stored and no webDBName is added; the handle name is HDInfoServices
		// here.
		String rt = "";
		
		// Create the SoapObject request
		SoapObject request = null;
		
		if( ( AppUtils.getMultiDnName().isEmpty() ) )
		{				
			request = new SoapObject( this.baseUrl, this.soapMethod );
		}
		else
		{
			request = new SoapObject( this.baseUrl, this.multiSoapMethod );
			request.addProperty( "multiDNName", AppUtils.getMultiDnName() );				
		}
									
		// Only the zip code comes from the caller, and it is escaped; the Key element text is
		// fixed in code.
		StringBuilder childBuilder = new StringBuilder().append("<Parms>")
				.append("<Key>YOUR_SERVICE_KEY</Key>")
				.append("<MatchToDistrictZipCode>" + escapeXml( districtToMatchZip ) + "</MatchToDistrictZipCode>")
				.append("</Parms>");
		
		List credentials = encryptCredentials( aun, apwd );
		
		if( credentials.isEmpty() )
		{
			request.addProperty( "userID", aun);
			request.addProperty( "password", apwd);	
		}
		else
		{
			request.addProperty( "userID", credentials.get(0));
			request.addProperty( "password", credentials.get(1));						
		}
		
		request.addProperty( "skipLoginLog", "false");
		request.addProperty( "parent", "true");
		request.addProperty( "webServiceHandleName", "HDInfoServices");
		request.addProperty( "methodName", "GetMatchingDistrictList");
		// The support host is read from MyPreferences at call time, so changing SupportServiceURL
		// takes effect on the next call.
		request.addProperty( "paramStr", childBuilder.toString());		
		
		// The support host: the MyPreferences setting SupportServiceURL, else the fixed host
		rt = sendHdInfoRequest( request, context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE).getString("SupportServiceURL", "https://support.service.example"), true );
		
		return rt;
	}
	
	
	/**
	 * Auth token
	 * 
	 * @param aun
	 * @param apwd
	 * @param serviceUrl
	 * @param builder
	 * @return
	 */
	public String generateAuthToken( String aun, String apwd, String serviceUrl, String builder ) 
	{		
		// Request with methodName fixed to GenerateAuthToken; builder is forwarded unchanged as
		// paramStr.
		SoapObject request;
		if( ( AppUtils.getMultiDnName().isEmpty() ) )
		{
			request = new SoapObject( baseUrl, soapMethod );
		}
		else
		{
			request = new SoapObject( baseUrl, multiSoapMethod );
			request.addProperty( "multiDNName", AppUtils.getMultiDnName() );				
		}
		
		List credentials = encryptCredentials( aun, apwd );
		
		if( credentials.isEmpty() )
		{
			request.addProperty( "userID", aun);
			request.addProperty( "password", apwd);	
		}
		else
		{
			request.addProperty( "userID", credentials.get(0));
			request.addProperty( "password", credentials.get(1));						
		}
		
		request.addProperty( "skipLoginLog", "true");
		request.addProperty( "parent", "true");
		request.addProperty( "webServiceHandleName", "PXPWebServices");
		request.addProperty( "methodName", "GenerateAuthToken");
		request.addProperty( "paramStr", builder);
		request.addProperty( "webDBName", getPreference( serviceUrl ));				

		return sendRequest( request, serviceUrl );
	}

	/**
	 * Get the supported languages list
	 * 
	 * @param aun
	 * @param apwd
	 * @param serviceUrl
	 * @return
	 */ 
	public String getSupportedLanguagesList( String aun, String apwd, String serviceUrl ) 
	{		
		// Sends GetSupportedLanguages with an empty paramStr; getSupportedLanguages sends the same
		// request when its lang is null or empty.
		SoapObject request;
		if( ( AppUtils.getMultiDnName().isEmpty() ) )
		{
			request = new SoapObject( baseUrl, soapMethod );
		}
		else
		{
			request = new SoapObject( baseUrl, multiSoapMethod );
			request.addProperty( "multiDNName", AppUtils.getMultiDnName() );					
		}
	
		StringBuilder childBuilder = new StringBuilder().append("");
		
		List credentials = encryptCredentials( aun, apwd );
		
		if( credentials.isEmpty() )
		{
			request.addProperty( "userID", aun);
			request.addProperty( "password", apwd);	
		}
		else
		{
			request.addProperty( "userID", credentials.get(0));
			request.addProperty( "password", credentials.get(1));						
		}
		
		request.addProperty( "skipLoginLog", "true");
		request.addProperty( "parent", "true");
		request.addProperty( "webServiceHandleName", "PXPWebServices");
		request.addProperty( "methodName", "GetSupportedLanguages");
		request.addProperty( "paramStr", childBuilder.toString());
		request.addProperty( "webDBName", getPreference( serviceUrl ));				

		return sendRequest( request, serviceUrl );
	}	
	
	/**
	 * Get the supported languages for a language code
	 * 
	 * @param aun
	 * @param apwd
	 * @param lang
	 * @param serviceUrl
	 * @return
	 */ 
	public String getSupportedLanguages( String aun, String apwd, String lang, String serviceUrl ) 
	{		
		// The if has no braces, so it controls only the single SoapObject assignment that follows
		// it.
		SoapObject request;
		if( ( AppUtils.getMultiDnName().isEmpty() ) )

			request = new SoapObject( baseUrl, soapMethod );
		else
		{
			request = new SoapObject( baseUrl, multiSoapMethod );
			request.addProperty( "multiDNName", AppUtils.getMultiDnName() );					
		}
	
		StringBuilder childBuilder = new StringBuilder();			
		
		// Example: lang en gives <Parms><LanguageCode>en</LanguageCode></Parms>; a null or empty
		// lang gives an empty paramStr.
		if( lang != null && !lang.equalsIgnoreCase("") )
		{
			childBuilder.append("<Parms><LanguageCode>" + escapeXml( lang ) + "</LanguageCode></Parms>");						
		}
		else
		{
			childBuilder.append("");				
		}		
		
		List credentials = encryptCredentials( aun, apwd );
		
		if( credentials.isEmpty() )
		{
			request.addProperty( "userID", aun);
			request.addProperty( "password", apwd);	
		}
		else
		{
			request.addProperty( "userID", credentials.get(0));
			request.addProperty( "password", credentials.get(1));						
		}
		
		request.addProperty( "skipLoginLog", "true");
		request.addProperty( "parent", "true");
		request.addProperty( "webServiceHandleName", "PXPWebServices");
		request.addProperty( "methodName", "GetSupportedLanguages");
		request.addProperty( "paramStr", childBuilder.toString());
		request.addProperty( "webDBName", getPreference( serviceUrl ));				

		return sendRequest( request, serviceUrl );
	}		
	

	/**
	 * Replaces the five XML special characters with entities so a value can sit inside element
	 * text or a double-quoted attribute. Example: a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
	 * Each character is handled once, so &amp; in the input becomes &amp;amp;. Null in gives null
	 * out, which the callers' concatenation writes as the text null, and all other characters are
	 * copied unchanged.
	 */
	private static String escapeXml( String value )
	{
		if( value == null )
		{
			return null;
		}
		StringBuilder sb = new StringBuilder( value.length() );
		for( int i = 0; i < value.length(); i++ )
		{
			char c = value.charAt( i );
			switch( c )
			{
				case '&': sb.append( "&amp;" ); break;
				case '<': sb.append( "&lt;" ); break;
				case '>': sb.append( "&gt;" ); break;
				case '"': sb.append( "&quot;" ); break;
				case '\'': sb.append( "&apos;" ); break;
				default: sb.append( c );
			}
		}
		return sb.toString();
	}

	/**
	 * Reads the database name stored under the full service URL in the private MyPreferences file,
	 * with the empty string as the default. The result is also kept in prefValue, which the method
	 * returns, so the value from the latest lookup is what the caller gets.
	 */
	private String getPreference(String enterURL) {
		preferences = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
		if(preferences!=null){
			prefValue = preferences.getString(enterURL,"");
		}
		
		return prefValue;
	}

}
