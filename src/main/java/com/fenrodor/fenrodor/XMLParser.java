/*
 * Fetches feed text over HTTP and turns it into article data. makeHttpRequest sends GET or POST
 * with parameters and ten-second timeouts, and getXmlFromUrl sends a bare POST; both return the
 * body as a string, or null when the request fails. getDomElement parses a string into a DOM
 * Document and, after a successful parse, overwrites a private file with that string. parseString
 * builds one map per article element, and parseString_new builds Article objects, reading only
 * known child names. getValue and getElementValue read the first text child of an element.
 */
package com.fenrodor.fenrodor;

import android.content.Context;

import com.google.analytics.tracking.android.Log;
import com.fenrodor.fenrodor.data.Article;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XMLParser {
	/**
	 * Used only by saveXMLtoFile to open the app's private file; the static parse methods create
	 * an instance with the context they are given.
	 */
	private Context context;
	private static final String TAG = XMLParser.class.getSimpleName();
	
	/**
	 * Milliseconds: 10 s to connect and 10 s to wait for data. Only makeHttpRequest applies them;
	 * getXmlFromUrl uses the client defaults.
	 */
	static final int timeoutSocket = 10000;
	static final int timeoutConnection = 10000;
	
	// constructor
	public XMLParser(Context context){
		this.context = context;
	}
	
	/**
	 * method must be exactly "POST" or "GET", case-sensitive; any other value sends nothing and
	 * returns null. Every exception from the request is caught without logging, so a caller sees
	 * only null, and the HTTP status is not checked, so an error page body is returned like any
	 * other body.
	 */
	public static String makeHttpRequest(Context context, String url, String method, List<NameValuePair> params){	
        
        String stringResponse = null;
        InputStream is = null;
        DefaultHttpClient httpClient = null;
        
        try {
            // Calling equals on the literal keeps a null method from throwing; it falls through
            // both branches and the method returns null.
            if("POST".equals(method)){
            	     
            	HttpParams httpParameters = new BasicHttpParams();

            	HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
            	HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

            	httpClient = new DefaultHttpClient(httpParameters);
  
                HttpPost httpPost = new HttpPost(url);
                httpPost.setEntity(new UrlEncodedFormEntity(params));
                
                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                is = httpEntity.getContent();
                
            }else if("GET".equals(method)){
            	HttpParams httpParameters = new BasicHttpParams();

            	HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
            	HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

            	httpClient = new DefaultHttpClient(httpParameters);
                // Parameters become a form-encoded query string, e.g. [q="a b"] gives "q=a+b" and
                // the URL "...?q=a+b"; an empty list still appends a bare "?".
                String paramString = URLEncodedUtils.format(params, "utf-8");
                url += "?" + paramString;
                HttpGet httpGet = new HttpGet(url);
  
                HttpResponse httpResponse = httpClient.execute(httpGet);
                HttpEntity httpEntity = httpResponse.getEntity();
                is = httpEntity.getContent();
            }          
        
        } catch (ConnectTimeoutException e) {
        } catch (UnsupportedEncodingException e) {
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        } catch (Exception e) {
        }

        // is stays null when the request threw or the method matched neither branch.
        if (is != null) {
            try {
                // The body is decoded as UTF-8 whatever charset the response declares, through an
                // 8000-character buffer.
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"),8000);
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    // readLine drops line terminators, so "\r\n" and "\n" both come back as "\n",
                    // and a non-empty result always ends with one.
                    sb.append(line + "\n");
                }
                stringResponse = sb.toString();
            } catch (Exception e) {
            	// A failure partway through reading leaves stringResponse null, so the lines read
            	// so far are discarded.
            	Log.e("Error at "+TAG+"makeHttpRequest :"+e);
            } finally {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        // Shutdown comes only after the body is fully read, because the stream belongs to a pooled
        // connection that shutdown closes.
        if (httpClient != null) {
            httpClient.getConnectionManager().shutdown();
        }
        //return response String
        return stringResponse;
       
    }
	
	/**
	 * Always a POST with no body and default timeouts. Returns null after a logged I/O or protocol
	 * error. EntityUtils.toString decodes with the charset the response declares, and falls back
	 * to ISO-8859-1 when none is given.
	 */
	public String getXmlFromUrl(String url) {
        String xml = null;
        // defaultHttpClient
        DefaultHttpClient httpClient = new DefaultHttpClient();

        try {
            HttpPost httpPost = new HttpPost(url);

            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();
            xml = EntityUtils.toString(httpEntity);

        }catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Log.e("Error at "+TAG+"getXmlFromUrl :"+e);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            Log.e("Error at "+TAG+"getXmlFromUrl :"+e);
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("Error at "+TAG+"getXmlFromUrl :"+e);
        } finally {
            // Runs after toString has consumed the entity, and also when the request throws.
            httpClient.getConnectionManager().shutdown();
        }
        // return XML 
        return xml;
    }

	/**
	 * MODE_PRIVATE replaces savedXml.txt on each call, so the file holds only the most recent
	 * text. The writer uses the platform default charset. The inner finally closes the writer even
	 * if write throws, and any IOException is logged and dropped.
	 */
	private void saveXMLtoFile(String xml) {
		try {
			OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput("savedXml.txt", Context.MODE_PRIVATE));
			try {
				outputStreamWriter.write(xml);
			} finally {
				outputStreamWriter.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("Error at "+TAG+"saveXMLtoFile :"+e);
		}
	}
	
	/**
	 * Returns null after a logged parse or configuration error. xml must not be null: a
	 * StringReader on null throws a NullPointerException, which none of these catch blocks
	 * handles.
	 */
	public Document getDomElement(String xml){
        Document doc = null;
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Turning off external general and parameter entities keeps the parser from fetching
        // outside content named in the document; if the parser rejects a feature, the exception is
        // ignored and parsing continues with its defaults.
        try {
            // do not resolve external entities
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException e) {
            // parser does not support these features
        }
        try {

            DocumentBuilder db = dbf.newDocumentBuilder();

            InputSource is = new InputSource();
            // A character stream hands the parser the decoded Java string directly, so it does not
            // re-decode bytes by the encoding in the XML declaration.
            is.setCharacterStream(new StringReader(xml));
            doc = db.parse(is); 

        } catch (ParserConfigurationException e) {
            e.printStackTrace();
            Log.e("Error at "+TAG+"getDomElement :"+e);
            return doc;
        } catch (SAXException e) {
        	Log.e("Error at "+TAG+"getDomElement :"+e);
            e.printStackTrace();
            return doc;
        } catch (IOException e) {
        	Log.e("Error at "+TAG+"getDomElement :"+e);
            e.printStackTrace();
            return doc;
        }

        // The string is saved only after a successful parse, so the file keeps the last text that
        // parsed.
        if(xml != null){
        	saveXMLtoFile(xml);        	
        }
        
        return doc;
    } 
	
	/**
	 * A null string gives null, and unparsable text gives an empty list. Each article element at
	 * any depth gives one map: "type" holds the attribute value ("" when absent), and each child
	 * node adds name to text. Whitespace between tags is itself a child named "#text", and a
	 * repeated child name keeps its last value. For example, <article
	 * type="movies"><title>A</title></article> gives {type=movies, title=A}.
	 */
	public static ArrayList<HashMap<String, String>> parseString(Context context, String stringXML,int code) {
		ArrayList<HashMap<String, String>> listItems = null;
		
		if(stringXML != null){
			//parsing xml
			listItems = new ArrayList<HashMap<String, String>>();
			XMLParser parser = new XMLParser(context);
			Document doc = parser.getDomElement(stringXML); // getting DOM element
			if (doc == null) {
				return listItems;
			}
			NodeList nl = doc.getElementsByTagName("article");
			String type;
			
			// looping through all article nodes <article>
			for (int i = 0; i < nl.getLength(); i++) {
				// creating new HashMap
				HashMap<String, String> map = new HashMap<String, String>();
				// The cast cannot fail: getElementsByTagName returns only Element nodes.
				Element n = (Element) nl.item(i);
				type = n.getAttribute("type");
				map.put("type", type);
				NodeList e = n.getChildNodes();

				for (int j=0;j<e.getLength();j++){
					map.put(e.item(j).getNodeName(), e.item(j).getTextContent());				
				}			
				// adding HashMap to ArrayList
				listItems.add(map);				
			}		
			
		}
		return listItems;
	}
	
	/**
	 * A null string gives null. Any exception, including getElementsByTagName on a null document,
	 * is logged and caught, so the result holds the articles finished before it and drops the one
	 * in progress; unparsable text gives an empty list.
	 */
	public static ArrayList<Article> parseString_new(Context context, String stringXML,int code) {
		ArrayList<Article> listItems = null;
		
		if(stringXML != null){
			try{
				//parsing xml
				listItems = new ArrayList<Article>();
				XMLParser parser = new XMLParser(context);
				Document doc = parser.getDomElement(stringXML); // getting DOM element
				NodeList nl = doc.getElementsByTagName("article");				
				
				// looping through all article nodes <article>
				for (int i = 0; i < nl.getLength(); i++) {
					// creating new Article
					Article article = new Article();
					Element n = (Element) nl.item(i);
					article.setType(n.getAttribute("type"));
					NodeList articleSubNodes = n.getChildNodes();
					
					for (int j=0;j<articleSubNodes.getLength();j++){						
						// Names are compared ignoring case, children with other names, including
						// whitespace text nodes, are skipped, and a repeated name overwrites the
						// earlier value.
						if(articleSubNodes.item(j).getNodeName().equalsIgnoreCase("title")){
							// Removes the literal characters "&nbsp;", which can survive parsing
							// only as text, because XML does not define that entity.
							article.setTitle(articleSubNodes.item(j).getTextContent().replace("&nbsp;", ""));
						}else if(articleSubNodes.item(j).getNodeName().equalsIgnoreCase("timestamp")){
							article.setTimestamp(articleSubNodes.item(j).getTextContent().replace("&nbsp;", ""));
						}else if(articleSubNodes.item(j).getNodeName().equalsIgnoreCase("image")){
							// Only spaces are encoded: "a b.jpg" becomes "a%20b.jpg", and other
							// characters pass through unchanged.
							article.setImageUrl(articleSubNodes.item(j).getTextContent().replace(" ", "%20"));
						}else
						if(articleSubNodes.item(j).getNodeName().equalsIgnoreCase("link")){
							article.setLink(articleSubNodes.item(j).getTextContent());
						}else if(articleSubNodes.item(j).getNodeName().equalsIgnoreCase("content")){
							article.setContent(articleSubNodes.item(j).getTextContent().replace("&nbsp;", ""));
						}else if(articleSubNodes.item(j).getNodeName().equalsIgnoreCase("photos")){
							NodeList slideShows = articleSubNodes.item(j).getChildNodes();
							int slideShowsSize = slideShows.getLength();
							// Every child node, element or text, adds an entry, and the slideshow
							// is set only when there are at least two.
							// <photos><p>a</p><p>b</p></photos> gives ["a","b"], while a single
							// <p> with no surrounding whitespace gives one child and no slideshow.
							if(slideShowsSize>1){
								List<String> photosList = new ArrayList<String>();
								for(int z=0;z<slideShowsSize;z++){
									photosList.add(slideShows.item(z).getTextContent().replace(" ", "%20"));
								}
								article.setSlideshow(photosList);
							}
						}
						else if(articleSubNodes.item(j).getNodeName().equalsIgnoreCase("metadata")){
							// Metadata children are matched the same way, one level down, and
							// unknown names are skipped.
							NodeList metadata = articleSubNodes.item(j).getChildNodes();
							for(int x= 0;x<metadata.getLength();x++){
								if(metadata.item(x).getNodeName().equalsIgnoreCase("name")){
									article.setName(metadata.item(x).getTextContent().replace("&nbsp;", ""));
								}else if(metadata.item(x).getNodeName().equalsIgnoreCase("rating")){
									article.setRating(metadata.item(x).getTextContent().replace("&nbsp;", ""));
								}else if(metadata.item(x).getNodeName().equalsIgnoreCase("cast")){
									article.setCast(metadata.item(x).getTextContent().replace("&nbsp;", ""));
								}else if(metadata.item(x).getNodeName().equalsIgnoreCase("director")){
									article.setDirector(metadata.item(x).getTextContent().replace("&nbsp;", ""));
								}else if(metadata.item(x).getNodeName().equalsIgnoreCase("producer")){
									article.setProducer(metadata.item(x).getTextContent().replace("&nbsp;", ""));
								}else if(metadata.item(x).getNodeName().equalsIgnoreCase("banner")){
									article.setBanner(metadata.item(x).getTextContent().replace("&nbsp;", ""));
								}else if(metadata.item(x).getNodeName().equalsIgnoreCase("music")){
									article.setMusic(metadata.item(x).getTextContent().replace("&nbsp;", ""));
								}else if(metadata.item(x).getNodeName().equalsIgnoreCase("release")){
									article.setRelease(metadata.item(x).getTextContent().replace("&nbsp;", ""));
								}
								
							}
							
						}
					}
					
					// adding Article to ArrayList
					listItems.add(article);
				}
			}catch(Exception e){				
				Log.e("Error at "+TAG+"parseString_new :"+e);
				e.printStackTrace();
			}			
		}
		return listItems;
	}
	
	/**
	 * Looks for tagName among all descendants at any depth and uses the first match; with no
	 * match, item(0) is null and the result is "".
	 */
	public static String getValue(Element item, String tagName) {
        NodeList nodes = item.getElementsByTagName(tagName);
        return getElementValue(nodes.item(0));        
    }

    /**
     * Returns the first direct child that is a plain text node. A null element, an empty element,
     * or one holding only child elements or CDATA gives "".
     */
    public static String getElementValue(Node elem) {
        Node child;
        if (elem != null){
            if (elem.hasChildNodes()){
                for (child = elem.getFirstChild(); child != null; child = child.getNextSibling()){
                    if (child.getNodeType() == Node.TEXT_NODE){
                        return child.getNodeValue();
                    }
                }
            }
        }
        return "";
    }
	

}
