/*
 * SAX handler for an RSS feed. startElement sets inItem on the first element named item and, for
 * each later element, sets one flag for title, enclosure, description or pubDate and clears the
 * others, appending each enclosure's url attribute to the pager's imageUrls. characters copies
 * text into the field whose flag is set.
 */
package com.obrovel.sunviewfree;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class ImageFeedHandler extends DefaultHandler
	{
	private String feedUrl = "http://www.nasa.gov/rss/dyn/image_of_the_day.rss";
	 private boolean inChannelImage = false;
	 private boolean inTitle = false;
	 private boolean inEnclosure = false;
	 private boolean inDescription = false;
	 private boolean inItem = false;
	 private boolean inPubDate = false;
	 private Bitmap image = null;
	 private String enclosureText = null;
	 private String title = null;
	 private String pubDate = null;
	 private String description;
	 /**
	  * Its imageUrls list must exist before parsing, since startElement appends to it.
	  */
	 final ActImgPager pager;
	 
	 public ImageFeedHandler(ActImgPager pager) {
		 super();
		 this.pager = pager;
	 }
	
	 /**
	  * Opens an HTTP connection, decodes the response stream into a Bitmap and returns null when
	  * an IOException occurs.
	  */
	 private Bitmap downloadBitmap (String url)
	 {
	 Bitmap feedImage;
	 try
	 {
	 URL aURL = new URL (url);
	 HttpURLConnection conn = (HttpURLConnection) aURL.openConnection();
	 conn.setDoInput (true);
	 conn.connect();
	 InputStream is = conn.getInputStream();
	 feedImage = BitmapFactory.decodeStream (is);
	 is.close();
	 } catch (IOException e)
	 {
	 feedImage = null;
	 }
	 return feedImage;
	 }
	
	 @Override
	 public void characters (char[] ch, int start, int length)
	 {
	 // Copies the whole buffer into a String and cuts out [start, start + length); e.g. start 4
	 // and length 5 give characters 4 to 8.
	 String thisString = new String(ch).substring (start, start + length);
	 if (inChannelImage && feedUrl == null)
	 image = downloadBitmap (thisString);
	 // Title, enclosure text and pubDate keep only the first text they get; description is
	 // overwritten each time, so it holds the last chunk seen.
	 if (inTitle && title == null)
	 this.title = thisString;
	 if (inEnclosure && enclosureText == null)
	 this.enclosureText = thisString;
	 if (inDescription)
	 this.description = thisString;
	 if (inPubDate && pubDate == null)
	 this.pubDate = thisString;
	 }
	
	 @Override
	 public void startElement (String uri, String localName, String qualifiedName, 
	 Attributes attributes)
	 {
	 // startsWith matches any name beginning with item; inItem is only ever set to true, so every
	 // later element is treated as inside an item.
	 if (localName.startsWith("item"))
	 inItem = true;
	 else if (inItem)
	 {
	 if (localName.equals("title"))
	 inTitle = true;
	 else inTitle = false;
	 if (localName.equals("enclosure"))
	 {
	 inEnclosure = true;
	 // getValue returns null when the enclosure has no url attribute, and that null is appended as
	 // well.
	 pager.imageUrls.add(attributes.getValue("url"));
	 } else inEnclosure = false;
	 if (localName.equals("description"))
	 inDescription = true;
	 else inDescription = false;
	 if (localName.equals("pubDate"))
	 inPubDate = true;
	 else inPubDate = false;
	 }
	 }
	}
