package model;

/** The COMPLETEACTIVATION answer (AcctResult): the result text shown at login. */
public class AccountResult {
	public String resultText = "";
}
