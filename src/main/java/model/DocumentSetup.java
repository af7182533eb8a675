package model;

import java.util.ArrayList;

import documentsetup.DocumentItem;

/**
 * A GetStudentDocumentInitialData answer: the student's documents, and the documents the school
 * asks to be uploaded (documentSetupData) with the division's text.
 */
public class DocumentSetup {
	public ArrayList<model.DocumentItem> documents = new ArrayList<model.DocumentItem>();
	public String documentsDiv = "";
	public ArrayList<DocumentItem> documentSetupData = new ArrayList<DocumentItem>();
	public boolean showDivisionText;
	public String divisionText = "";
}
