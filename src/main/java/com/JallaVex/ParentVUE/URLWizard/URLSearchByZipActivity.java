/*
 * Lets a user find a school district by zip code or by the device's GPS position, pick one from a
 * list, and store it as the app's district before opening the login screen. A zip is sent to a web
 * service on a worker thread, and a Handler on the main thread parses the XML reply into the
 * district list. A second worker then geocodes each district's address and computes its distance
 * from the reference point held in latitude and longitude. The list is re-sorted as those
 * distances arrive. Choosing a district saves its URL and name, copies saved credentials for that
 * URL when they are flagged for saving, and asks the server for an activation status whose reply
 * selects how the login screen opens. Worker threads and the Handler share responseXml, districts
 * and zipCode, so each worker writes its reply before posting the message that reads it.
 */
package com.JallaVex.ParentVUE.URLWizard;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.JallaVex.ParentVUE.LoginActivity;
import com.JallaVex.Ws.WsConnection;

import app.schedule.AppUtils;
import app.schedule.DistrictDatabaseHelper;
import app.schedule.DayRecord;
import app.schedule.XmlResponseParser;

import model.AccountData;
import model.AckListAdapter;
import model.DistrictItem;

import gps.LocationHelper;

import com.JallaVex.ParentVUE.R;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Registered as its own LocationListener; GPS fixes only update lastLocation, and searches start
 * from detectLocation, not from each fix.
 */
public class URLSearchByZipActivity extends Activity implements LocationListener{

	 /**
	  * Shared by the zip search, the location search and the activation check; the Handler
	  * dismisses whichever dialog was shown last when any message arrives.
	  */
	 ProgressDialog progressDialog=null;
	 String progressTitle;
	 EditText zipInput;
	 String zipCode;
	 TextView locationText;
	 Button manualEntryButton;
	 WsConnection wsConnection;
	
	 /**
	  * Written by whichever worker thread ran last and read by the Handler after that thread posts
	  * its message; both message 0 and MSG_ACTIVATION_STATUS read it.
	  */
	 String responseXml = null;
	 XmlResponseParser xmlParser = new XmlResponseParser();
	 AccountData districtResult;
	 /**
	  * Copy-on-write so computeDistances can walk a snapshot iterator on its worker thread while
	  * the main thread clears and refills the list during a re-sort. A fresh list replaces it for
	  * each district reply.
	  */
	 CopyOnWriteArrayList districts;
	 AckListAdapter districtAdapter;
	 private ListView districtList;
	 ListAdapter listAdapter;
	 
	 /**
	  * Counts items since the last interim re-sort in computeDistances; being static, its count
	  * carries over between searches and between instances of this screen.
	  */
	 private static   int updateCounter=0;
	 Button helpButton;
	 Button searchButton;
	 
	 private LocationManager locationManager;
	 /**
	  * Latitude at index 0 and longitude at index 1; a zero in either slot is treated as no fix.
	  */
	 private double lastLocation[];
	
	 private boolean gpsEnabled = false;
	 private boolean networkEnabled = false;
	 /**
	  * Reference point that every district distance is measured from, set by detectLocation from
	  * the last fix or by geocodeZip from a typed zip; stays at 0,0 until one of them succeeds.
	  */
	 double latitude=0;
	 double longitude=0;
	 Geocoder geocoder =null;
	 
	 
	 SharedPreferences prefs;
	 DistrictDatabaseHelper helper;
	 SharedPreferences.Editor prefsEditor;
	 
	 /**
	  * What-codes for the Handler; the workers that fetch a district list post 0 instead, which
	  * falls to the reply-parsing branch.
	  */
	 private static int MSG_DISTANCES_DONE = 100;
	 private static int MSG_ACTIVATION_STATUS = 101;
	 Intent intent;
	    @Override
	    protected void onCreate(Bundle savedInstanceState) 
	    {
	        super.onCreate(savedInstanceState);
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setContentView(R.layout.url_search_by_zip);
	        wsConnection = new WsConnection(URLSearchByZipActivity.this);
	       
	        // Labels come from this preferences file with English defaults; saveDistrict later
	        // repoints prefs at a different file, so URL lookups after a selection read that file
	        // instead.
	        prefs = getSharedPreferences("MY_LANGUAGE", Context.MODE_PRIVATE);
	         String ios_zip_code_message = prefs.getString("IOS_ZIP_CODE_MESSAGE", "To find school district enter zip code of your school district office location: ");
	         String ios_zip_code = prefs.getString("IOS_ZIP_CODE", "Zip Code");
	         String ios_zip_code_synergy_sis_location= prefs.getString("IOS_ZIP_CODE_SYNERGY_SIS_LOCATION", "Synergy SIS school district(s) near your location:");
	         
	         String ios_entermanually = prefs.getString("IOS_ENTERMANUALLY", "Enter Manually");
	         String ios_districtsearch = prefs.getString("IOS_DISTRICTSEARCH", "District Search");
	         prefs.getString("iOS_email", "Email");
	         
	         
	         TextView myzipcode = (TextView)findViewById(R.id.textView1);
	         TextView zipcode = (TextView)findViewById(R.id.TextView01);
	         TextView synergytext = (TextView)findViewById(R.id.zipcodeText3);
	         Button districtsearch = (Button) findViewById(R.id.Button01);
	         Button enterman = (Button) findViewById(R.id.Button02);
	         
	         myzipcode.setText(ios_zip_code_message);
	         zipcode.setText(ios_zip_code);//Zip Code:
	         synergytext.setText(ios_zip_code_synergy_sis_location);
	         districtsearch.setText(ios_districtsearch);
	         enterman.setText(ios_entermanually);
	        
	        locationText=(TextView)findViewById(R.id.zipcodeText2);
	            locationText.setText("");
	        
	        zipInput = (EditText)findViewById(R.id.zipcodeInput);
	            zipInput.setText("");
	            zipInput.clearFocus();
	            
	        // The same views as enterman and districtsearch above, kept as fields for the
	        // listeners.
	        manualEntryButton=(Button)findViewById(R.id.Button02);
	        helpButton=(Button)findViewById(R.id.Button01b);
	        searchButton=(Button)findViewById(R.id.Button01);
	       helper=new DistrictDatabaseHelper(this.getBaseContext());
	        districtList=(ListView)findViewById(R.id.listDistricts);
	        // districtAdapter is still null here, so the list starts with no adapter; the Handler
	        // installs one when a district reply arrives.
	        listAdapter=districtAdapter;
	        districtList.setAdapter(listAdapter);
	        registerForContextMenu(districtList);
	     
	        districtList.setOnItemClickListener(new AdapterView.OnItemClickListener(){

	            @Override
	            public void onItemClick(AdapterView<?> parent, View v,
	                    int position, long id) {
	               // Position indexes districts directly; the adapter is constructed from this
	               // same list object.
	               final  DistrictItem item=(DistrictItem)districts.get(position);
	               
	                // Entries with an empty name or URL are ignored without a dialog.
	                if (item.getDistrictName().length() > 0 && (item.getDistrictUrl().length() > 0)) {

	                    
	                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(URLSearchByZipActivity.this);                
	                    builder.setTitle("Would you like to set this as your School District?");                
	                    builder.setMessage(item.getDistrictName());                
	                    builder.setNegativeButton("Cancel",new DialogInterface.OnClickListener(){                  
	                        public void onClick(DialogInterface dialog, int which) {                         
	                            dialog.cancel();                    
	                         }});
	                    builder.setPositiveButton("Ok",new DialogInterface.OnClickListener(){
	                        public void onClick(DialogInterface dialog, int which) {                        
	                         dialog.cancel();                        
	                         // saveDistrict must run first: it writes URL and repoints prefs at
	                         // the file where contains("URL") and fetchActivationStatus look for
	                         // it.
	                         saveDistrict(item.getDistrictName(),item.getDistrictUrl());                       
	                         if (prefs.contains("URL")==true)
	                             fetchActivationStatus();         
	                         else
	                         {
	                         Toast.makeText(getBaseContext(), "Please select district.",5).show();
	                         }
	                    }
	                    });                    
	                    Dialog alertd = builder.create();      
	                    alertd.show();

	                }

	            }
	            
	           
	            
	        });       
	        

	        searchButton.setOnClickListener(new View.OnClickListener() {            
	            public void onClick(View v) {               
	                // Requires more than three characters, so "9747" is accepted and "974" gets
	                // the toast; no digit check is made.
	                if (zipInput.getText()!=null && zipInput.getText().toString().length()>3) { 
	                	progressDialog= ProgressDialog.show(URLSearchByZipActivity.this, "Finding School Districts...", "", true,false);
	                    progressDialog.show();
	                    
	                    try {
	                    	// Runs on the main thread before the worker starts, so latitude and
	                    	// longitude already hold the typed zip's position when
	                    	// computeDistances measures distances later.
	                    	geocodeZip(zipInput.getText().toString());
						} catch (IOException e) {
							
							e.printStackTrace();
						} catch (SAXException e) {
							
							e.printStackTrace();
						} catch (ParserConfigurationException e) {
							
							e.printStackTrace();
						}
	                    // The web call runs off the main thread; message 0 then wakes the
	                    // Handler's reply branch, which reads the responseXml set just before.
	                    new Thread(new Runnable(){                                   
	                        public void run() { 
	                            // Stored in the field because computeDistances later uses it as
	                            // the second zip in every distance cache key.
	                            zipCode = zipInput.getText().toString();                    
	                            responseXml=wsConnection.getMatchingDistrictList("YOUR_DISTRICT_SERVICE_USER","YOUR_DISTRICT_SERVICE_PASSWORD",zipCode);
	                            handler.sendEmptyMessage(0);
	                        }
	                    }).start(); 

	                    

	                }
	                else{
	                	   Toast.makeText(getApplicationContext(), "Please enter zip code.", Toast.LENGTH_LONG).show();
	                	
	                }
	            }
	        });      
	        
	        
	        manualEntryButton.setOnClickListener(new View.OnClickListener() 
	        {            
	            public void onClick(View v) {
	            	intent = new Intent(URLSearchByZipActivity.this, ManualEntryOfTestUrlActivity.class);
	            	startActivity(intent);
	            }
	        });
	        
	        helpButton.setOnClickListener(new View.OnClickListener() 
	        {          
	            public void onClick(View v) { 
	            	intent = new Intent(URLSearchByZipActivity.this, URLHelpActivity.class);
		            	startActivity(intent);
	            }
	        });
	                     
	        // Starts a location-based search at launch; it may show toasts and return early
	        // without searching.
	        detectLocation();
	        
	        
	    }//onCreate ends here.
	    
	    /**
	     * Decides whether the GPS fix can drive an automatic search. It warns about a missing
	     * network, stops when GPS is off or when no location permission is held (asking for fine
	     * location with request code 2), otherwise registers for GPS updates, reads the last
	     * stored fix and searches by its zip. Any exception in the checks ends the method
	     * silently.
	     */
	    private void detectLocation()
	    {
	    	 try
	    	 {
	    	 
			    locationManager=(LocationManager) getSystemService(LOCATION_SERVICE);
	    	
			    //Note: OnResume() also monitor location change
			    if (!isNetworkAvailable())
			    {
			    	 Toast.makeText(getApplicationContext(), "Check your Network Connectivity", Toast.LENGTH_LONG).show();
			    }
			    
			    		try 
			    		{ 
	    		   
			    			gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			    		}
			    		catch(Exception ex){
			    			
			    			ex.printStackTrace();
			    		}
			    		try 
					    { 
		    		   
				    		networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
					    }
					    catch(Exception ex){
					
					    	ex.printStackTrace();
					    }
				 
					    if (!gpsEnabled && !networkEnabled) {
							// Handle no location providers
							 Toast.makeText(getApplicationContext(), "Sorry, Location is not determined. Please enable location service.", Toast.LENGTH_LONG).show();
						}
					    
				    	// Network location alone is not enough; with GPS off the method returns
				    	// even when the network provider is enabled.
				    	if (!gpsEnabled) 
				    	{
				    		Toast.makeText(getApplicationContext(), "GPS is not enabled. Please check your settings", Toast.LENGTH_LONG).show();
				    		return;
				    	}
			        
				        
				        if (ContextCompat.checkSelfPermission(this,
				                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				                && ContextCompat.checkSelfPermission(this,
				                        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				        	
				        	// Request code 2 must match the case in onRequestPermissionsResult,
				        	// which calls detectLocation again on a grant.
				        	ActivityCompat.requestPermissions(this,
				                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
				                   2);
				            Toast.makeText(this,"In order to locate your school district automatically, enable Location option in Android App permission.", Toast.LENGTH_LONG).show();
				            return;
				        }
	    	 }
	    	 catch(Exception ex){
	    		 return;
	    	 }
				        
				        try {
					    // Arguments are provider, minimum time in milliseconds and minimum
					    // distance in meters, so updates need 10 ms and 10000 m of movement;
					    // onResume registers again with its own values.
					    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10, 10000, (LocationListener) this);
	    	      lastLocation = LocationHelper.getLastLocation(this);
				        }
						catch(Exception ex){
						}
	    	    	  try {
				    	  // A fix at exactly zero latitude or longitude counts as missing and
				    	  // leads to the manual-entry dialog.
				    	  if(lastLocation!=null&&lastLocation[0]!=0&&lastLocation[1]!=0)
				    	   {
			    	  
					    	   latitude=lastLocation[0];
					    	   longitude=lastLocation[1];
					    	   // The platform Geocoder is tried first; an empty or null result
					    	   // falls back to LocationHelper.reverseGeocodeZip.
					    	   String zipcode=lookupZipCode(lastLocation[0],lastLocation[1]);
					    		
				    		
					    	   if(zipcode!=null && zipcode.length()>0){
					    		   locationText.setText("Current location: "+zipcode);
					    		   searchDistrictsByZip(zipcode);
				    	  
					    	   }else{
					    		   	 String reverseZip=LocationHelper.reverseGeocodeZip(lastLocation[0],lastLocation[1]);
					    		   	 // zipCode takes the empty or null primary result here;
					    		   	 // searchDistrictsByZip overwrites it when the fallback finds
					    		   	 // a zip.
					    		   	 zipCode=zipcode;
				    		
					    		   if (reverseZip!=null && reverseZip.length()>0) 
					    			   searchDistrictsByZip(reverseZip);
				    		
					    		   }	   
				    		
				    	   }else{
				    		   AlertDialog.Builder builder = new AlertDialog.Builder(this);                
				    		     builder.setTitle("Search School District");                
				    		     builder.setMessage("Location service is not available at this point. Please enter zip code.");                
				    		     builder.setPositiveButton("Ok",new DialogInterface.OnClickListener(){                  
				    		         public void onClick(DialogInterface dialog, int which) {                         
				    		          dialog.cancel();                    
				    		          }
				    		     });                    
				    		     Dialog alertd = builder.create();      
				    		     alertd.show();

				    	   }
	    	  	   }
	    	  
	    	  catch(Exception ex){
	    	   }
	}

	/**
	 * Reads the district URL saved by saveDistrict, asks that server for its activation link
	 * status on a worker thread and posts MSG_ACTIVATION_STATUS, whose Handler branch opens the
	 * login screen. An absent URL is sent as an empty string.
	 */
	private void fetchActivationStatus() 
    {
    	progressDialog = ProgressDialog.show(URLSearchByZipActivity.this, progressTitle,"", true,false);
		progressDialog.show();
		
		
    	final String districtUrl = prefs.getString("URL", "");	
    
    	new Thread(new Runnable(){
    		public void run() 
    		{
    			responseXml=wsConnection.callWebService("","",districtUrl,"","true","GetActivationLinkStatus_ParentVUE");
    			handler.sendEmptyMessage(MSG_ACTIVATION_STATUS);
    		}
    	}).start();	

	}
	
	

	/**
	 * Returns the distance in miles, as text, from zip1's geocoded position to the reference point
	 * in latitude and longitude. Results are cached in the DistancesBetweenZips preferences under
	 * both orders, for example "97477-97401" and "97401-97477", so either order later returns the
	 * stored value without geocoding. This runs on the distance worker thread, so the toast is
	 * posted through runOnUiThread.
	 */
	private String getZipDistance(String zip1, String zip2) throws IOException 
	{
	    double lat1 = 0.0;
	    double lon1 = 0.0; 
	    
	    String distance = "";

	    SharedPreferences distanceCache = 
	    		this.getSharedPreferences("DistancesBetweenZips",android.content.Context.MODE_PRIVATE);
	    

	    // zip2 only forms the key; the distance itself is measured to the latitude and longitude
	    // fields, so a cached value stays tied to the zip pair even if those fields change later.
	    if(distanceCache.contains(zip1 + "-" + zip2)) {

	    	distance =  distanceCache.getString(zip1 + "-" +zip2,"");

	    	return distance;

	    }

	    if(distanceCache.contains(zip2 + "-" + zip1)) {

	    	distance =  distanceCache.getString(zip2 + "-" +zip1,"");

	    	return distance;

	    }

	    geocoder = new Geocoder(this);
	    List<Address> addresses;
	    // Asks for at most one match; only the first address's coordinates are used.
	    addresses = geocoder.getFromLocationName(zip1, 1);
	    if(addresses != null && !addresses.isEmpty()){
				
				 Address address = addresses.get(0);
				 lat1 = address.getLatitude();
				 lon1 = address.getLongitude();
				 
	    }
	    else
	    {
	    	runOnUiThread(new Runnable() {
	    		public void run() {
	    			Toast.makeText(URLSearchByZipActivity.this, "Unable to geocode zipcode",
	    					Toast.LENGTH_LONG).show();
	    		}
	    	});
	    }

	    
	    String lat1str = "";
	    String lon1str = "";
			
		// A zero coordinate counts as a failed lookup, leaving lat1str empty so no distance is
		// computed.
		if((lat1 != 0.0) && (lon1 !=0.0))  {

		lat1str = Double.valueOf(lat1).toString();

		lon1str = Double.valueOf(lon1).toString();

	    } 

	    	if(lat1str != null && lat1str != "" && lon1str != null ){
	    	
	    	        // 'M' selects miles.
	    	        double d=distanceBetween(Double.parseDouble(lat1str), Double.parseDouble(lon1str),
	    					latitude, longitude, 'M');
	    	        
	    	        distance=String.valueOf(d);

		}


	// Only a computed distance is cached; a failed lookup is retried on the next call.
	if((distance != "") && (distance.length() > 0)) {


				
		SharedPreferences.Editor editDistanceCache = 
					distanceCache.edit();	

				
		editDistanceCache.putString(zip1 + "-" +zip2,distance);

		editDistanceCache.putString(zip2 + "-" +zip1,distance);


		editDistanceCache.commit();

		return  distance;

	}
	else {

		// Unknown distances get a large fixed value that is not cached; computeDistances formats
		// it as "9999999.0 mi".
		distance="9999999";

		return  distance;

	}	
}

/**
 * Spherical law of cosines: the cosine of the central angle is sinA·sinB + cosA·cosB·cos(Δlong);
 * acos gives the angle, converted to degrees, then times 60 and 1.1515 for miles. Example: two
 * points one degree apart on a meridian give 1 degree, 69.09 miles, 111.19 with 'K' or about 60.0
 * with 'N'. Any other unit char leaves miles.
 */
private double distanceBetween(double latA, double longA, double latB, double longB, char unit) 
   {
	    double theta = longA - longB;

	    double dist = (Math.sin(toRadians(latA)) * Math.sin(toRadians(latB))) 
	    		  + (Math.cos(toRadians(latA)) * 
	    				  Math.cos(toRadians(latB)) * 
	    						  Math.cos(toRadians(theta)) );

	    dist = Math.acos(dist);

	    dist = toDegrees(dist);

	    dist = dist * 60 * 1.1515;

	    if (unit == 'K') {

	      dist = dist * 1.609344;

	    } else if (unit == 'N') {

	      dist = dist * 0.8684;

	    }	

	    return (dist);

	 }
  
  
  
  private double toRadians(double degrees) 
  {
	  
	   /***** ArcCosine is in radians and not degrees  *****/	  
  	return ( (degrees*Math.PI)/180 );
  }
  
  /**
   * Inverse of toRadians; Math.acos returns radians, so distanceBetween converts back before
   * scaling by 60.
   */
  private double toDegrees(double radians) 
  {
  	return ( (radians*180) / Math.PI );
  }

	  
	/**
	 * Created during construction on the main thread, so every message from the worker threads is
	 * handled there and may touch views. Its first step dismisses the progress dialog for every
	 * message.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			progressDialog.dismiss();
			
			// Sorts a plain copy and writes it back, so the adapter shows the new order after
			// notifyDataSetChanged; DistanceComparator decides that order.
			if(msg.what == MSG_DISTANCES_DONE) {
				
				ArrayList tempList = new ArrayList();
				tempList.addAll(districts);
				
				Collections.sort(tempList, new DistanceComparator());

				districts.clear();
				districts.addAll(tempList);
				
				districtAdapter.notifyDataSetChanged();
				
				
			}
			
			else
			{
				// Every message other than MSG_DISTANCES_DONE lands here; an activation reply such
				// as "true" matches none of these markers and falls through to the block below.
				if(responseXml.indexOf("<DistrictLists ") > -1 ){
				
				  DistanceComparator nameComparator = new DistanceComparator();
				    // A new list and adapter replace the old ones for every district reply, then
				    // distances are computed on a worker thread.
				    districtResult=xmlParser.parseDistrictLists(responseXml);
				    districts=new CopyOnWriteArrayList();
				    districts.addAll(districtResult.getDistrictItems());
				
				    districtAdapter=new AckListAdapter(URLSearchByZipActivity.this,districts);
				
				    districtList.setAdapter((ListAdapter)districtAdapter);
				    registerForContextMenu(districtList);
				
				    startDistanceCalculation();
				
				}
				else if (responseXml.indexOf("<Exception>The operation timed out")>-1)
					{
						android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(URLSearchByZipActivity.this);
						builder.setTitle("Error"); 
			        
						builder.setMessage("The Network is unavailable.");
						builder.setPositiveButton("Ok",new DialogInterface.OnClickListener(){public void onClick(DialogInterface dialog, int which) { dialog.cancel();  }});
			        
						Dialog alertd = builder.create();
			        
						alertd.show();
					}
				else if (responseXml.indexOf("<Exception>")>-1&&((responseXml.indexOf("(position:START_TAG <html>"))>-1)){
					
					
					android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(URLSearchByZipActivity.this);
					builder.setTitle("Error"); 
		        
					builder.setMessage("School District Server is unavailable.");
					builder.setPositiveButton("Ok",new DialogInterface.OnClickListener(){public void onClick(DialogInterface dialog, int which) { dialog.cancel();  }});
		        
					Dialog alertd = builder.create();
		        
					alertd.show();
					
				}
				
				else if(responseXml.indexOf("<RT_ERROR")>-1){
				
					
					// Takes the text between the quotes after ERROR_MESSAGE=: the +15 skips the
					// 14-character key and its opening quote, and the end stops one before the
					// first '>'. Example: <RT_ERROR ERROR_MESSAGE="Zip not found"> gives Zip not
					// found.
					int pos=responseXml.indexOf("ERROR_MESSAGE=");
					String errorMsg=responseXml.substring(pos+15, responseXml.indexOf(">")-1);
					android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(URLSearchByZipActivity.this);
					builder.setTitle("Error"); 
		        
					builder.setMessage(errorMsg);
					builder.setPositiveButton("Ok",new DialogInterface.OnClickListener(){public void onClick(DialogInterface dialog, int which) { dialog.cancel();  }});
		        
					Dialog alertd = builder.create();
		        
					alertd.show();
				}
			}
			// Exactly "true" opens the login screen with showactivation true, any other reply with
			// false. finish removes this screen, and CLEAR_TOP clears anything above an existing
			// login screen.
			if(msg.what == MSG_ACTIVATION_STATUS){
				
				intent = new Intent(URLSearchByZipActivity.this, LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle b = new Bundle();
				b.putString("whichscreen","ActivationStatus");
				
				if(responseXml.equals("true"))
				{
			       b.putBoolean("showactivation", true);
			       intent.putExtras(b);
			       startActivity(intent);
			       finish();
				}
				else{
					
					 b.putBoolean("showactivation", false);
					 intent.putExtras(b);
				     startActivity(intent);
				     finish();
				     
				}
				
				 progressDialog.dismiss();
			}
		}
	};  
	
	/**
	 * Starts a search for a zip found from location; zipCode is set before the thread starts so
	 * both the web call and the later distance cache keys use it.
	 */
	void searchDistrictsByZip(String zipcode) 
	{
		zipCode=zipcode;
		
		progressDialog= ProgressDialog.show(this, "Finding School Districts for..."+zipCode, "", true,false);
        progressDialog.show();
        new Thread(new Runnable(){                                   
            public void run() { 
                responseXml=wsConnection.getMatchingDistrictList("YOUR_DISTRICT_SERVICE_USER","YOUR_DISTRICT_SERVICE_PASSWORD",zipCode);
                handler.sendEmptyMessage(0);
            }
        }).start(); 
	

	}
	
	
	/**
	 * Stores the chosen district as current in MyPreferences and in AppUtils, then syncs the
	 * stored login. For the first saved account whose URL matches, it copies user name and
	 * password according to their save flags; when none matches it records the district as new and
	 * clears the stored credentials. Errors are shown as a toast.
	 */
	private void saveDistrict(String dn,String url) 
    {
      try
      {
        // Read before anything is written, so the match below sees only districts saved earlier.
        List accounts=AppUtils.getSavedDistricts(this);
        // Repoints the shared prefs field; later reads of URL in the click handler and
        // fetchActivationStatus depend on this.
        prefs = getSharedPreferences("MyPreferences",android.content.Context.MODE_PRIVATE); 
       prefsEditor = prefs.edit();
   
       if (dn.length() > 0 && (url.length() > 0)) 
       {

    	   prefsEditor.putString("URL", url); 
    
    	   AppUtils.setDistrictUrl(url);       
    	   prefsEditor.putString("DISTRICTNAME", dn);       
	        
    	   AppUtils.setDistrictName(dn);
    	   prefsEditor.commit();
    	   
    	  
    	   if(accounts.size()>0)
    	   {
    		 //exist
    		 for(int i=0;i<accounts.size();i++)
    		 {
    			 DayRecord account=(DayRecord)accounts.get(i);
    			 // An existing account matches when its URL equals the district URL, ignoring case.
    			 // Its user name and password are used only when their saved flags are positive.
    			 if(account.getUrl().equalsIgnoreCase(url))
    			 {
    				 if(account.getSaveUserName()>0)
    					prefsEditor.putString("UserName",account.getUserName());
    			     else
   					    prefsEditor.remove("UserName");	
    				 if(account.getSavePassword()>0)
    				 {
    					String pwd=account.getPassword();
    					try {
    						// The stored Password is the encrypted form, and encrypted=1 marks it
    						// as such.
    						pwd=AppUtils.encryptPassword(pwd);
						} catch (Exception e) {
							
							e.printStackTrace();
						}
    					prefsEditor.putString("Password",pwd);
    					prefsEditor.putString("encrypted","1");
    				 }
    				 else
    				 {
    					 prefsEditor.remove("Password");
    					 prefsEditor.remove("encrypted");
    				 }
    							 
    				 prefsEditor.commit();
    				 // Returning skips the new-entry branch, so an existing URL is not saved a
    				 // second time.
    				 return;
    			 }
    		 }
    	   }
    		//New entry
    		 AppUtils.saveDistrict(this, url, dn);
    		 // A fresh editor after AppUtils.saveDistrict; the earlier edits were already
    		 // committed.
    		 prefsEditor = prefs.edit(); 
    		prefsEditor.remove("UserName");
    		prefsEditor.remove("Password");
    		prefsEditor.remove("encrypted");
    		prefsEditor.commit();
    	   
       } 
      }
      catch (Exception e)
      {
    	  Toast.makeText(getApplicationContext(),"error"+e, Toast.LENGTH_LONG).show();
    	  e.printStackTrace();
      }
        
    }	
	
	@Override
	public void onProviderDisabled(String arg0) {
		
	}

	@Override
	public void onProviderEnabled(String arg0) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	
		
	}

	@Override
	public void onLocationChanged(Location location) {
		
		// Writes into the array from LocationHelper.getLastLocation, or into a new one when no
		// fix was stored.
		if (lastLocation == null)
			lastLocation = new double[2];
		// Only stores the fix; no search starts until detectLocation runs again.
		lastLocation[0] = location.getLatitude();
		lastLocation[1] = location.getLongitude();
		
	    
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// Pairs with onResume's registration so GPS updates stop while the screen is hidden.
		locationManager.removeUpdates(this);
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
	    // Only request code 2, from detectLocation, is handled; other codes are ignored.
	    switch (requestCode) {
	        case 2: {
	            // If request is cancelled, the result arrays are empty.
	            if (grantResults.length > 0
	                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

	               // Runs the whole check again, now with permission, which registers updates and
	               // searches by the last fix.
	               detectLocation();
	                

	            } else {

	            	Toast.makeText(this, "In order to locate your school district automatically, enable Location option in Android App permission.",
	    	                Toast.LENGTH_LONG).show();
	            }
	            return;
	        }
	    }
	}
	
/**
 * Re-registers GPS updates each time the screen returns, with 100 ms and 5000 m minimums, unless
 * neither location permission is held. Unlike detectLocation it does not check whether GPS is
 * enabled, and exceptions are swallowed.
 */
@Override
protected void onResume() {
	 //Register for location change listen
		super.onResume();
		try
		{
			
			if (ContextCompat.checkSelfPermission(this,
	                 Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
	                 && ContextCompat.checkSelfPermission(this,
	                         Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
	             Toast.makeText(this,"In order to locate your school district automatically, enable Location option in Android App permission.", Toast.LENGTH_LONG).show();
	             return;
	         }
			 
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 100, 5000, (LocationListener) this);
				
		} 

		catch(Exception ex)
		
		{
		
		}
			
			
		}
		 
	
	
	/**
	 * True when an active network exists and is connected or connecting; used only to show a
	 * warning.
	 */
	public boolean isNetworkAvailable() 
	{
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
	}
	
	
	
	/**
	 * Reverse-geocodes a position to its postal code through the platform Geocoder, taking the
	 * first result. Returns an empty string when the lookup throws, including on an empty result
	 * list, where get(0) throws; a found address may still have a null postal code.
	 */
	private String lookupZipCode(Double lat,Double lon)
	{
		String zipCode="";
		
		try{
			Geocoder gcd = new Geocoder(this, Locale.getDefault());
			List<Address> address = gcd.getFromLocation(lat,lon, 1);
		
			if (address.get(0) != null)
			{
				String stateName=address.get(0).getAdminArea();
				String cityName=address.get(0).getLocality();
				String countryName=address.get(0).getCountryName();
				zipCode=address.get(0).getPostalCode();
			}
		
		
		}catch (Exception ex)
		{
			Toast.makeText(getApplicationContext(),"error"+ex, Toast.LENGTH_LONG).show();
			ex.printStackTrace();
		}
		
		return zipCode;

	}
	
	/**
	 * Runs computeDistances on a worker thread and then always posts MSG_DISTANCES_DONE, even
	 * after a failure, so the Handler does a final sort and dismisses the progress dialog.
	 */
	void startDistanceCalculation( )
	{

	    new Thread(new Runnable(){                                   
	        public void run() { 
	                      
	        	try {
	        		
	        		computeDistances();
				}
	        	catch (IOException e) {
					
					e.printStackTrace();
				} catch (SAXException e) {
					
					e.printStackTrace();
				} catch (ParserConfigurationException e) {
					
					e.printStackTrace();
				}
	        	catch (Exception e)
	        	{
	        		e.printStackTrace();
	        	
				}
	            
	            handler.sendEmptyMessage(MSG_DISTANCES_DONE);
	        
	            
	        }
	    }).start(); 
	}
	
	/**
	 * For each district, takes the last number in its address as its zip, gets the distance from
	 * getZipDistance and stores it on the item as text such as "12.35 mi". Every eleventh item
	 * re-sorts the list on the main thread so nearer districts move up before the loop ends.
	 */
	private void computeDistances() throws IOException,
		SAXException, ParserConfigurationException, Exception {

	  // Any failure silently stops the distance update
	  try {
	    ListIterator listIter = districts.listIterator();
	    
	    while(listIter.hasNext()){
	        DistrictItem curItem = (DistrictItem)listIter.next();
	        

	        
	    	// Matches runs of two or more digits, optionally split by one hyphen, and the loop
	    	// keeps the last match. Example: "123 Main St, Springfield 97477" matches 123 then
	    	// 97477, so 97477 is used; "97477-1234" matches as one run.
	    	Pattern p = Pattern.compile("\\d+-?\\d+");
	    	Matcher m = p.matcher(curItem.getAddress());
	    	
	    	String distZipcode = null;

    		 while(m.find()){
    	    		
    			 distZipcode = m.group();
    	    		

    	    	}
     		  
    		  
    		  // When nothing matched, distZipcode is null and is passed to getZipDistance as is.
    		  String zipDist = getZipDistance(distZipcode,zipCode);
    		  
    		  

    		  if((zipDist != null) && (zipDist.length() > 0)) {

    			  // Rounds to at most two decimals with US symbols, so a comma-decimal locale
    			  // cannot break the parse, and Double's toString then always shows a decimal
    			  // part. Examples: 12.3456 gives "12.35 mi", 12.0 gives "12.0 mi", 9999999 gives
    			  // "9999999.0 mi".
    			  zipDist = Double.valueOf(new DecimalFormat("###.##", DecimalFormatSymbols.getInstance(Locale.US)).format(
    					  Double.parseDouble(zipDist))).toString() + " mi";



    			  curItem.setDistance(zipDist);

    		  }
		  
	        
	        // Writes the same item back in place; an index of -1 after a concurrent refill is
	        // skipped.
	        int curIndex = districts.indexOf(curItem);
	        if (curIndex >= 0)
	            districts.set(curIndex, curItem);
	        
	       // The counter reaches 10 after ten items, so the eleventh triggers a re-sort and resets
	       // it; because it is static, the count continues from the previous run.
	       if(updateCounter==10)
	       {
	        
	    	   runOnUiThread(new Runnable() {
	                public void run() {
	                	ArrayList tempList = new ArrayList();
	    				tempList.addAll(districts);
	    				
	    				Collections.sort(tempList, new DistanceComparator());
	                	
	    				districts.clear();
	    				districts.addAll(tempList);
	    				
	    				districtAdapter.notifyDataSetChanged();
	                }
	    		 });
	    	   
	    	   updateCounter=0;
	        }
	       else
	    	   updateCounter=updateCounter+1;
	    }
	  }
	  catch (Exception e) {
	  }
	}
	
	

/**
 * Forward-geocodes the typed zip on the calling main thread. When both coordinates are nonzero,
 * that position becomes the reference point for district distances; otherwise latitude and
 * longitude keep their earlier values. A toast appears only when no address is found.
 */
private void geocodeZip(String zip) throws IOException, SAXException, ParserConfigurationException {
	
	geocoder=new Geocoder(this);
		    
		    List<Address> addresses;
		    double lat1 = 0.0;
			double lon1 = 0.0;
			
			String lat1str = "";
			String lon1str = "";
			
		    addresses = geocoder.getFromLocationName(zip, 1);
		    	                
		if(addresses != null && !addresses.isEmpty()){
			
			 Address address = addresses.get(0);
			
			     lat1 = address.getLatitude();
			     lon1 = address.getLongitude();
			
		}
		else{
				Toast.makeText(this, "Unable to geocode zipcode",
		         Toast.LENGTH_LONG).show();
		}
		if((lat1 != 0.0) && (lon1 !=0.0)){
		
		lat1str = Double.valueOf(lat1).toString();
		lon1str = Double.valueOf(lon1).toString();
		}
		if((lat1str != "") && (lon1str != "")){
			
			latitude = Double.valueOf(lat1str);
			 longitude = Double.valueOf(lon1str);
		}
		 


}




}
