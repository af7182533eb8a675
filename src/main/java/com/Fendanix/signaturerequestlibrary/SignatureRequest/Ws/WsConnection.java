/*
 * Sends SOAP 1.1 requests to a .NET asmx web service and returns the reply as a string. The
 * constructor picks a service path from Constants.ThisAppName. Call_WS appends that path to the
 * caller's base URL and posts the envelope, and GenericRequestMethod packs credentials,
 * Constants.serviceName, a method name and a parameter string into the single
 * ProcessWebServiceRequest operation. Errors are returned as text rather than thrown.
 */
package com.Fendanix.signaturerequestlibrary.SignatureRequest.Ws;

import android.content.Context;

import com.Fendanix.signaturerequestlibrary.SignatureRequest.Common.Constants;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class WsConnection
{
    Context conx;

    String SOAP_ACTION = "http://vendor.example/webservices/ProcessWebServiceRequest";
    String METHOD_NAME = "ProcessWebServiceRequest";
    String NAMESPACE = "http://vendor.example/webservices/";
    /**
     * Stays empty for an app name outside the switch, and requests then go to the bare base URL.
     */
    String asmxName = "";
    String Ws_URL = "";

    public WsConnection(Context conx)
    {
        this.conx = conx;
        // A switch on a String throws NullPointerException if ThisAppName is null. Its initial
        // value is an empty string, which matches no case.
        switch (Constants.ThisAppName)
        {
            // Identifying vue name
            case "ParentVUE":
                asmxName = "/Service/PXPCommunication.asmx";
                break;

            case "TeacherVUE":
                asmxName = "/Service/txpCommunication.asmx";
                break;

            case "AdminVUE":
                asmxName = "/Service/AXPCommunication.asmx";
                break;

            case "CounselVUE":
                asmxName = "/Service/CounselorCommunication.asmx";
                break;

            case "HealthVUE":
                asmxName = "/Service/HealthCommunication.asmx";
                break;
        }
    }

    public String Call_WS(SoapObject request, String URL)
    {
        // For base URL B and ParentVUE, the endpoint is B + "/Service/PXPCommunication.asmx". A
        // base ending in a slash therefore yields a doubled slash.
        Ws_URL = URL+asmxName;
        String xmlRex = "";
        try {
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(request);
            // Turns on ksoap2's .NET compatibility encoding for the asmx endpoint.
            envelope.dotNet = true;


            HttpTransportSE androidHttpTransport = new HttpTransportSE(Ws_URL);

            androidHttpTransport.call(SOAP_ACTION, envelope);

            // The cast expects a single primitive result. A complex response raises
            // ClassCastException, which the catch below turns into an error string.
            SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
            xmlRex = response.toString();
        } catch (Exception ex) {
            ex.printStackTrace();

            // Both branches return text instead of throwing, so callers must inspect the returned
            // string to tell an error from a real response.
            if (ex.getMessage() != null) {
                String errMsg = "<Exception>" + ex.getMessage().toString() + "</Exception>";
                xmlRex = errMsg;
            } else {
                String errMsg = "Unknown Error.";
                xmlRex = errMsg;
            }
        }

        return xmlRex.toString();
    }

    public String GenericRequestMethod(String userId,
                                       String Password,
                                       String URLString,
                                       String parmeter,
                                       String MethodName)
    {

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("userID", userId);
        request.addProperty(Constants.CONST_PASSWORD, Password);
        // skipLoginLog and parent are sent as the literal string "true" on every request.
        request.addProperty("skipLoginLog", "true");
        request.addProperty("parent", "true");
        request.addProperty("webServiceHandleName", Constants.serviceName);
        request.addProperty("methodName",MethodName);
        request.addProperty("paramStr",parmeter);
        return Call_WS(request, URLString);
    }
}
