/*
 * SAX handler that reads a files-listing response into filesListing and errorMessage, which
 * callers read once parsing ends. A FilesListing element creates a new ClassWebSiteFilesListing
 * and copies its attributes into it. When that element carries FileData, the base64 text is
 * decoded into a file in a subfolder of the public Downloads directory, and the path is kept as
 * localPath. An RT_ERROR element's ERROR_MESSAGE attribute is copied into errorMessage. Trimmed
 * text content is gathered in a buffer that startDocument creates and each endElement clears.
 */
package com.Fendanix.Modules.ClassWebSites;

import model.ClassWebSiteFilesListing;

import android.content.Context;
import android.os.Environment;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ClassWebSiteXmlHandler extends DefaultHandler
{
	public Context context;
	public String errorMessage;

	ClassWebSiteFilesListing filesListing;

	private StringBuilder textBuffer;

	/**
	 * Compares canonical paths, so ".." segments and symbolic links are resolved before the prefix
	 * test; the trailing separator stops a sibling folder whose name merely begins with the same
	 * text from matching. Any IOException counts as outside.
	 */
	private static boolean isInsideFolder(File folder, File file)
	{
		try
		{
			String base = folder.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		}
		catch (IOException e)
		{
			return false;
		}
	}

	/**
	 * Decodes the base64 text and writes the bytes to fileName, replacing any file already there;
	 * any failure, including malformed base64, which Base64.decode reports as
	 * IllegalArgumentException, prints the stack trace and returns false.
	 */
	boolean saveBase64File(String encodedFile, String fileName)
	{
		try
		{
			File file;
			FileOutputStream outputStream;

			// save the file data to a file on the device...
			byte[] bytes = Base64.decode(encodedFile, Base64.DEFAULT);

			// delete the existing copy of the original file (if it exists)...
			file = new File(fileName);
			if (file.exists())
				file.delete();

			// save the new file...
			outputStream = new FileOutputStream(fileName);
			try
			{
				outputStream.write(bytes);
			}
			finally
			{
				// Closing in finally frees the stream even when write throws; that exception still
				// reaches the outer catch.
				outputStream.close();
			}

			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();

			return false;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException
	{
		super.characters(ch, start, length);

		if (ch != null)
		{
			String buffer = new String(ch, start, length);
			// Each chunk is trimmed before it is appended, so whitespace-only chunks are dropped
			// and text split across several calls loses spaces at the chunk edges.
			if (buffer.trim().length() > 0)
				textBuffer.append(buffer.trim());
		}
	}

	@Override
	public void endElement(String uri, String localName, String qname) throws SAXException
	{
		super.endElement(uri, localName, qname);

		// Cleared at every closing tag so text does not carry into the next element.
		textBuffer.setLength(0);
	}

	@Override
	public void startDocument() throws SAXException
	{
		super.startDocument();

		// init the xml parser string buffer...
		textBuffer = new StringBuilder();
	}

	@Override
	public void startElement(String uri, String localName, String qname, Attributes attributes) throws SAXException
	{
		super.startElement(uri, localName, qname, attributes);

		String attrName;
		String attrValue;
		int thisAttribute;
		int numAttributes = attributes.getLength();

		// Writes into the listing made by an earlier FilesListing element, since filesListing is
		// created only there.
		if (localName.equalsIgnoreCase("ClassWebSitesFileData"))
		{
			for (thisAttribute = 0; thisAttribute < numAttributes; thisAttribute++)
			{
				attrName = attributes.getQName(thisAttribute);
				attrValue = attributes.getValue(thisAttribute);

				if (attrName.equalsIgnoreCase("ChildID"))
					filesListing.containerObjectKey = attrValue;
			}
		}

		if (localName.equalsIgnoreCase("FilesListing"))
		{
			// Each FilesListing replaces the previous object, so only the last one stays in
			// filesListing.
			filesListing = new ClassWebSiteFilesListing();

			for (thisAttribute = 0; thisAttribute < numAttributes; thisAttribute++)
			{
				attrName = attributes.getQName(thisAttribute);
				attrValue = attributes.getValue(thisAttribute);

				if (attrName.equalsIgnoreCase("ContainerObjectKey"))
					filesListing.containerObjectKey = attrValue;
				else if (attrName.equalsIgnoreCase("DocumentExtension"))
					filesListing.documentExtension = attrValue;
				else if (attrName.equalsIgnoreCase("DocumentID"))
					filesListing.documentId = attrValue;
				else if (attrName.equalsIgnoreCase("DocumentType"))
					filesListing.documentType = attrValue;
				else if (attrName.equalsIgnoreCase("FileName"))
					filesListing.fileName = attrValue;
				else if (attrName.equalsIgnoreCase("FileSize"))
					filesListing.fileSize = attrValue;
				else if (attrName.equalsIgnoreCase("FileType"))
					filesListing.fileType = attrValue;
				else if (attrName.equalsIgnoreCase("TCW_Posts_ID"))
					filesListing.tcwPostsId = attrValue;
				else if (attrName.equalsIgnoreCase("UploadDate"))
					filesListing.uploadDate = attrValue;
				else if (attrName.equalsIgnoreCase("FileData"))
				{
					// Attributes are read in order, so the target name uses FileName and
					// DocumentExtension only if they came earlier in the element; for example
					// "notes" and ".pdf" give notes.pdf.
					if (attrValue.length() > 0)
					{
						String targetName = filesListing.fileName + filesListing.documentExtension;
						final File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/ParentVUE");

						if (!downloadDir.exists())
					        downloadDir.mkdirs();

						File file = new File(downloadDir, targetName);

						String fileName = file.toString();

						// A name whose path segments lead out of the download folder is skipped
						// and no file is written.
						if (isInsideFolder(downloadDir, file))
						{
							// localPath is set only after a successful write, so a failed save
							// leaves it as it was.
							if (saveBase64File(attrValue, fileName))
								filesListing.localPath = fileName;
						}
					}
				}
			}
		}

		// set <RT_ERROR ERROR_MESSAGE="Invalid credentials."/>
		else if (localName.equalsIgnoreCase("RT_ERROR"))
		{
			// When several ERROR_MESSAGE attributes are present, the last one wins.
			for (thisAttribute = 0; thisAttribute < numAttributes; thisAttribute++)
			{
				attrName = attributes.getQName(thisAttribute);
				attrValue = attributes.getValue(thisAttribute);

				if (attrName.equalsIgnoreCase("ERROR_MESSAGE"))
					errorMessage = attrValue;
			}
		}
	}
}
