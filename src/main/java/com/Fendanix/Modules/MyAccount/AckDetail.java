/*
 * Holds one acknowledgement's text as strings that default to empty; the getters map name to
 * title, content to message and the two overrides to button labels.
 */
package com.Fendanix.Modules.MyAccount;

/**
 * The question of one acknowledgement (AckInfo), filled by AckXmlHandler.
 */
public class AckDetail {
	String ackGu = "";
	String name = "";
	String content = "";
	String yesOverride = "";
	String noOverride = "";

	public String getAckGu() {
		return ackGu;
	}

	public String getTitle() {
		return name;
	}

	public String getMessage() {
		return content;
	}

	public String getYesLabel() {
		return yesOverride;
	}

	public String getNoLabel() {
		return noOverride;
	}
}
