/*
 * Holds the English default texts for the signature request screens and the keys under which
 * translated texts are stored in the "MY_LANGUAGE" shared preferences file. Each DEFAULT_ value
 * fits as the fallback in a getString(key, fallback) lookup on that file, which is the pattern
 * AboutActivity uses for its Back button.
 */
package com.Fendanix.signaturerequestlibrary.SignatureRequest.Common;

/**
 * Declared abstract with only static final fields, so it cannot be instantiated directly and its
 * members are read as ConstantLanguage.X.
 */
public abstract class ConstantLanguage {

    //Language from SharedPreferences
    //General Vocab
    public static final String DEFAULT_Signature = "Signature";
    public static final String DEFAULT_Clear = "Clear";
    public static final String DEFAULT_Save = "Save";
    public static final String DEFAULT_MyCancel = "Cancel";
    //Acknowledge Popup
    public static final String DEFAULT_ACK_ViewDocument = "View Document";

    //Signature
    public static final String DEFAULT_SIG_EnterReason = "Enter Reason";
    public static final String DEFAULT_SIG_Accept = "Accept";
    public static final String DEFAULT_SIG_Reject = "Reject";
    public static final String DEFAULT_SIG_DocumentReview = "Document Review";
    public static final String DEFAULT_SIG_PleaseSign = "Please sign above the red line";
    public static final String DEFAULT_SIG_PleaseType = "Please type your name to sign";
    public static final String DEFAULT_SIG_Keyboard = "Keyboard";
    public static final String DEFAULT_SIG_TypeSignature = "Type Signature Instead";

    //Shared Preferences File
    public static final String LANGUAGE_SHARED_PREFERENCE = "MY_LANGUAGE";
    //From iOS
    public static final String iOS_Clear = "iOS_Clear";
    /**
     * Unlike the prefixed keys around them, iOS_Save, ACK_Signature and ACK_ViewDocument hold
     * plain display text. A lookup with one of them therefore uses that display text itself as the
     * preference key.
     */
    public static final String iOS_Save = "Save";
    public static final String iOS_MyCancel = "MyCancel";

    public static final String ACK_Signature = "Signature";
    public static final String ACK_ViewDocument = "View Document";

    /**
     * Each SIG_ key's value equals its field name and pairs with the DEFAULT_SIG_ text of the same
     * suffix; for example, SIG_Accept falls back to "Accept".
     */
    public static final String SIG_EnterReason = "SIG_EnterReason";
    public static final String SIG_Accept = "SIG_Accept";
    public static final String SIG_Reject = "SIG_Reject";
    public static final String SIG_DocumentReview = "SIG_DocumentReview";
    public static final String SIG_PleaseSign = "SIG_PleaseSign";
    public static final String SIG_PleaseType = "SIG_PleaseType";
    public static final String SIG_Keyboard = "SIG_Keyboard";
    public static final String SIG_TypeSignature = "SIG_TypeSignature";
}
