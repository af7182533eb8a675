package model;

/** A file of a class website post (FilesListing); localPath names the copy written on the device. */
public class ClassWebSiteFilesListing {
	public String containerObjectKey = "";
	public String documentExtension = "";
	public String documentId = "";
	public String documentType = "";
	public String fileName = "";
	public String fileSize = "";
	public String fileType = "";
	public String tcwPostsId = "";
	public String uploadDate = "";
	public String localPath = "";
}
