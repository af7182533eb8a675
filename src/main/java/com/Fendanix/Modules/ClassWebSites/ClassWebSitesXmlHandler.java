/*
 * SAX handler that turns a class-websites reply into a tree: ClassListing, then topics
 * (ClassWebSiteEntry), then posts (ClassPost), then files. startElement creates the current object
 * from the element's attributes. endElement attaches the finished object to its parent and clears
 * the current reference. The inClassListing, inTopic and inPost flags decide which nested elements
 * are accepted. Each post's Post_Content attribute is written to an HTML file under the public
 * downloads directory, and only the path is kept. Root attributes fill studentGu, childName and
 * studentSsy, RT_ERROR fills errorMessage, and callers read classListings after parsing.
 */
package com.Fendanix.Modules.ClassWebSites;

import model.ClassListing;
import model.ClassPost;
import model.ClassWebSiteFilesListing;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ClassWebSitesXmlHandler extends DefaultHandler
{
	public ArrayList<ClassListing> classListings;
	ClassListing currentClass;
	ClassWebSiteEntry currentTopic;
	ClassPost currentPost;
	ClassWebSiteFilesListing currentFile;
	String childName;
	String errorMessage;

	public String studentGu;
	public String studentSsy;

	public Context context;

	boolean inClassListing;
	boolean inTopic;
	boolean inPost;

	private StringBuilder textBuffer;

	/**
	 * Writes the string's bytes in the platform default charset and replaces any existing file.
	 * Any exception returns false, and no path is recorded for that post.
	 */
	boolean saveToFile(String value, String fileName) 
	{
		try 
		{
			byte[] buffer = value.getBytes();
			File file = new File(fileName);
			if (file.exists()) file.delete();

			FileOutputStream out = new FileOutputStream(fileName);
			try
			{
				out.write(buffer);
			}
			finally
			{
				out.close();
			}

		} 
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Canonical paths resolve "." and ".." before comparing. The trailing separator keeps a
	 * sibling from matching: base "/d/x" becomes "/d/x/", so "/d/x2/a.html" fails. If
	 * canonicalization fails, the result is false.
	 */
	private static boolean isInsideFolder(File base, File file)
	{
		try
		{
			String basePath = base.getCanonicalPath();
			String filePath = file.getCanonicalPath();
			return filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
		}
		catch (IOException e)
		{
			return false;
		}
	}
	 
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException 
	{
		// Each chunk is trimmed and whitespace-only chunks are dropped. Chunks of one element are
		// joined with no space between them.
		super.characters(ch, start, length);
		if (ch != null)
		{
			String test = new String(ch, start, length);
			if(test.trim().length()>0)
			{
				textBuffer.append(test.trim());
			}
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException 
	{
		super.endElement(uri, localName, qName);

		// A class is added to classListings when its end tag arrives, so only closed ClassListing
		// elements appear in the result.
		if (localName.equalsIgnoreCase("ClassListing"))
		{
			if (currentClass != null)
			{
				classListings.add(currentClass);
				currentClass = null;
			}
		}

		if (localName.equalsIgnoreCase("TopicListing"))
		{
			if (currentTopic != null)
			{
				// currentClass.topics exists only if a TopicListings start tag came first inside
				// this ClassListing.
				currentClass.topics.add(currentTopic);
				currentTopic = null;
			}
		}

		if (localName.equalsIgnoreCase("PostListing"))
		{
			if (currentPost != null)
			{
				// currentTopic.posts exists only if a PostListings start tag came first inside
				// this topic.
				currentTopic.posts.add(currentPost);
				currentPost = null;
			}
		}

		// Clears the text gathered for the element that just closed.
		textBuffer.setLength(0);
	}

	
	@Override
	public void startDocument() throws SAXException 
	{
		super.startDocument();
		// A fresh list for each parse, so reusing the handler replaces earlier results. textBuffer
		// must exist before the first characters call.
		classListings = new ArrayList();
		textBuffer = new StringBuilder();
	}

	@Override
	public void startElement(String uri, String localName, String qName,Attributes attributes) throws SAXException 
	{
		super.startElement(uri, localName, qName, attributes);
		// Attributes are matched by qualified name, case-insensitively.
		int length = attributes.getLength();

		if(localName.equalsIgnoreCase("ClassWebSitesData"))
		{
			for (int i = 0; i < length; i++)
			{
				String qname = attributes.getQName(i);
				String value = attributes.getValue(i);

				if (qname.equalsIgnoreCase("StudentGU"))
				{
					studentGu = value;
				}
				else if (qname.equalsIgnoreCase("ChildName"))
				{
					childName = value;
				}
				else if (qname.equalsIgnoreCase("StudentSSY"))
				{
					studentSsy = value;
				}
			}
		}
		else if (localName.equalsIgnoreCase("ClassListing"))
		{
			// Nested topic, post and file elements are accepted only after this flag is set.
			inClassListing = true;
			currentClass = new ClassListing();

			for (int i = 0; i < length; i++)
			{
				String qname = attributes.getQName(i);
				String value = attributes.getValue(i);

				if (qname.equalsIgnoreCase("ClassID"))
				{
					currentClass.classId = value;
				}
				else if (qname.equalsIgnoreCase("ClassName"))
				{
					currentClass.className = value;
				}
				else if (qname.equalsIgnoreCase("ClassDescription"))
				{
					currentClass.classDescription = value;
				}
				else if (qname.equalsIgnoreCase("PeriodBeg"))
				{
					currentClass.periodBeg = value;
				}
			}
		}
		else if (localName.equalsIgnoreCase("TopicListings") && inClassListing)
		{
			if (currentClass != null)
				currentClass.topics = new ArrayList();
		}
		else if (localName.equalsIgnoreCase("TopicListing") && inClassListing)
		{
			if (currentClass != null)
			{
				inTopic = true;
				currentTopic = new ClassWebSiteEntry();

				for (int i = 0; i < length; i++)
				{
					String qname = attributes.getQName(i);
					String value = attributes.getValue(i);
				
					if (qname.equalsIgnoreCase("Topic"))
					{
						currentTopic.title = value;
					}
					else if (qname.equalsIgnoreCase("TopicType"))
					{
						currentTopic.subtitle = value;
					}
					else if (qname.equalsIgnoreCase("ClassIDs"))
					{
						// The ClassIDs attribute is stored in the topic's summary field.
						currentTopic.summary = value;
					}
				}
			}
		}
		else if (localName.equalsIgnoreCase("PostListings") && inClassListing && inTopic)
		{
			if (currentClass != null)
				currentTopic.posts = new ArrayList();
		}

		else if (localName.equalsIgnoreCase("PostListing") && inClassListing && inTopic)
		{
			if (currentClass != null && currentTopic != null)
			{
				// A post is created only when both a class and a topic are open.
				currentPost = new ClassPost();

				for (int i = 0; i < length; i++)
				{
					String qname = attributes.getQName(i);
					String value = attributes.getValue(i);
				
					if (qname.equalsIgnoreCase("Date_Added"))
					{
						currentPost.dateAdded = value;
					}
					else if (qname.equalsIgnoreCase("Delete_Date"))
					{
						currentPost.deleteDate = value;
					}
					else if (qname.equalsIgnoreCase("End_Showing"))
					{
						currentPost.endShowing = value;
					}
					else if (qname.equalsIgnoreCase("ID"))
					{
						currentPost.id = value;
					}
					else if (qname.equalsIgnoreCase("IsVisible"))
					{
						currentPost.isVisible = value;
					}
					else if (qname.equalsIgnoreCase("Post_Headline"))
					{
						currentPost.postHeadline = value;
					}
					else if (qname.equalsIgnoreCase("End_Showing"))
					{
						currentPost.endShowing = value;
					}
					else if (qname.equalsIgnoreCase("Start_Showing"))
					{
						currentPost.startShowing = value;
					}
					else if (qname.equalsIgnoreCase("Topic"))
					{
						currentPost.topic = value;
					}
					else if (qname.equalsIgnoreCase("TCW_Posts_GU"))
					{
						currentPost.postGu = value;
					}
					else if (qname.equalsIgnoreCase("Post_Content"))
					{
						// Empty content writes no file, so filePath stays unset. The file name
						// uses the id and postGu read so far: ID "12" and TCW_Posts_GU "ab" give
						// "12_ab.html", which needs those attributes to come before Post_Content.
						if (value.length() > 0)
						{
							// The post body is stored as an HTML file in the public downloads folder
							String fname = currentPost.id + "_" + currentPost.postGu + ".html";
							File def = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS + "/ParentVUE");

							if (!def.exists())
								def.mkdirs();

							File dir = new File(def, fname);

							// Writes only when the built name resolves inside the downloads
							// subfolder. Otherwise no file is saved and filePath stays unset.
							if (isInsideFolder(def, dir))
							{
								String path = dir.toString();
								// filePath is set only after a successful write, and the details
								// screen loads its HTML from that path.
								if (saveToFile(value, path))
									currentPost.filePath = path;
							}
						}
					}
					inPost = true;
				}
			}
		}
		else if (localName.equalsIgnoreCase("FilesListings") && inClassListing && inTopic && inPost)
		{
			// The files list is allocated only by FilesListings. The FilesListing branch below
			// adds to this list.
			currentPost.files = new ArrayList();
		}
		else if (localName.equalsIgnoreCase("FilesListing") && inPost)
		{
			if (currentPost != null)
			{
				currentFile = new ClassWebSiteFilesListing();
								
				for (int i = 0; i < length; i++)
				{
					String qname = attributes.getQName(i);
					String value = attributes.getValue(i);

					if (qname.equalsIgnoreCase("ContainerObjectKey"))
					{
						currentFile.containerObjectKey = value;
					}
					else if (qname.equalsIgnoreCase("DocumentExtension"))
					{
						currentFile.documentExtension = value;
					}
					else if (qname.equalsIgnoreCase("DocumentID"))
					{
						currentFile.documentId = value;
					}
					else if (qname.equalsIgnoreCase("DocumentType"))
					{
						currentFile.documentType = value;
					}
					else if (qname.equalsIgnoreCase("FileName"))
					{
						currentFile.fileName = value;
					}
					else if (qname.equalsIgnoreCase("FileSize"))
					{
						currentFile.fileSize = value;
					}
					else if (qname.equalsIgnoreCase("FileType"))
					{
						currentFile.fileType = value;
					}
					else if (qname.equalsIgnoreCase("TCW_Posts_ID"))
					{
						currentFile.tcwPostsId = value;
					}
					else if (qname.equalsIgnoreCase("UploadDate"))
					{
						currentFile.uploadDate = value;
					}
				}

				// All file data comes from attributes, so the entry is added at its start tag and
				// no end-tag step is needed.
				currentPost.files.add(currentFile);
			}
		}
		else if (localName.equalsIgnoreCase("RT_ERROR"))
		{
			// Keeps the server's error text from RT_ERROR. Callers decide what to do with it.
			for (int i = 0; i < length; i++)
			{
				String qname = attributes.getQName(i);
				String value = attributes.getValue(i);
			
				if (qname.equalsIgnoreCase("ERROR_MESSAGE"))
				{
					errorMessage = value;
				}
			}
		}
	}
}
