/*
 * Holds fixed instruction texts, request property names and a permission request code, plus two
 * mutable statics read by WsConnection. ThisAppName picks the service path in its constructor, and
 * serviceName fills webServiceHandleName in every request.
 */
package com.Fendanix.signaturerequestlibrary.SignatureRequest.Common;

public abstract class Constants {

    public static final String CONST_SIGNATUREINSTRUCIONS = "Please sign above the red line in the box below";
    public static final String CONST_KEYBOARDINSTRUCIONS = "Please type your name in the box above 'Accept/Reject'";

    public static final String CONST_URLSTRING = "urlstring";
    public static final String CONST_USERNAME = "username";
    public static final String CONST_PASSWORD = "password";

    public static final int MY_PERMISSIONS_REQUEST_WRITE_STORAGE = 5;

    /**
     * Both start empty and must be assigned before a WsConnection is built or called. An unmatched
     * app name leaves the service path empty.
     */
    public static String serviceName = "";
    public static String ThisAppName = "";
}
