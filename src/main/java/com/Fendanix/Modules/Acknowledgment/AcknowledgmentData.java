package com.Fendanix.Modules.Acknowledgment;

/**
 * One pending acknowledgement (ParentAcknowledgementData), filled by AcknowledgmentParser. It goes
 * to the sign screen as Gson JSON, so it holds plain fields only.
 */
public class AcknowledgmentData {
	String childName = "";
	String personAtcDocGu = "";
	String ackTitleLabel = "";
	String pxpCfgAckGu = "";
	String name = "";
	String childHeader = "";
	String contentHeader;
	String content = "";
	String docFileName = "";
	String yesButtonOverride = "";
	String noButtonOverride = "";
	String skipButtonOverride = "";
	boolean hideSkipButton;
	String order = "";
	boolean hasBeenProcessed;
	boolean docWasViewed;
	boolean showSignature;
	boolean hideNoButton;
	boolean requireDownload;
	String studentGu = "";
	/** Which login the record came from: FirstURL, SecondURL or ThirdURL. */
	public String source = "FirstURL";

	public String getSource() {
		return source;
	}
}
