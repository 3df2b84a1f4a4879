/*
 * Builds a VideoListResult from XML in which a result element carries numFound and start. Each doc
 * element holds typed str, long or int children identified by their name attribute, and each doc
 * becomes one RankItem. startDocument creates the result, and startElement registers an empty map
 * entry for each named field. characters appends text to the entry of the field that is currently
 * open, and endElement clears that field and, at a doc's end, converts the map. getResult returns
 * null until startDocument has run.
 */
package com.allavel.mv4tv.data;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import com.allavel.mv4tv.data.model.RankItem;

/**
 * SAX handler for a short video search result list.
 * Each "doc" element is turned into a RankItem.
 *
 */
public final class VideoListSaxHandler extends DefaultHandler {

	final String TAG = "ShortVideoListSaxHandler";

	private VideoListResult result = null;
	
	private String currentElementName = null;
	private Map<String,String> currentFields = null;
	
	public final VideoListResult getResult() {
		return result;
	}
	
	// Parse the characters according to the tag
	public final void characters(char[] ch, int begin, int length) {

        String tempString = new String(ch, begin, length);
        if (tempString.contains("id_XMTg0ODgxNjQw")) {
        	AppLog.logVerbose(TAG, "Found the one " + tempString);
        }
        
        // Text is appended because a parser may deliver one field in several chunks. Text outside
        // a registered field is dropped.
        if (currentElementName!=null && currentElementName.trim().length() > 0 
        		&& currentFields!=null && currentFields.containsKey(currentElementName)) {
        	String str = currentFields.get(currentElementName);
        	str = str + tempString;
        	currentFields.put(currentElementName, str);
        }
	}
	
	public final void endDocument() {
		return;
	}

	@Override
	public final void endElement(String namespaceURI, String sName, String qName) {
		// Text after an element's end (the whitespace between fields) belongs to no field.
		currentElementName = null;
		// Numeric fields use parseLong or parseInt, so an empty or non-numeric value throws
		// NumberFormatException and stops the parse. For example, <long name="id">42</long> yields
		// setId(42).
		if (sName.equals("doc")) {
			RankItem rankItem = new RankItem();
			if (currentFields.containsKey("id")) {
				rankItem.setId(Long.parseLong(currentFields.get("id")));
			}
			if (currentFields.containsKey("assetName")) {
				rankItem.setAssetName(currentFields.get("assetName"));
			}
			if (currentFields.containsKey("assetCode")) {
				rankItem.setAssetCode(currentFields.get("assetCode"));
			}
			if (currentFields.containsKey("playUrl")) {
				AppLog.logVerbose(TAG, currentFields.get("assetName") + "->" + currentFields.get("playUrl"));
				rankItem.setPlayUrl(currentFields.get("playUrl"));
			}
			if (currentFields.containsKey("type")) {
				rankItem.setType(Integer.parseInt(currentFields.get("type")));
			}
			if (currentFields.containsKey("createtime")) {
				rankItem.setCreateTime(Long.parseLong(currentFields.get("createtime")));
			}
			if (currentFields.containsKey("lastmodify")) {
				rankItem.setLastModify(Long.parseLong(currentFields.get("lastmodify")));
			}
			if (currentFields.containsKey("oplusphoto")) {
				rankItem.setOplusPhoto(currentFields.get("oplusphoto"));
			}
			if (currentFields.containsKey("singer")) {
				rankItem.setSinger(currentFields.get("singer"));
			}
			if (currentFields.containsKey("language")) {
				rankItem.setLanguage(Integer.parseInt(currentFields.get("language")));
			}
			if (currentFields.containsKey("reservedint1")) {
				rankItem.setReservedInt1(Integer.parseInt(currentFields.get("reservedint1")));
			}
			if (currentFields.containsKey("reservedstr1")) {
				rankItem.setReservedStr1(currentFields.get("reservedstr1"));
			}
			if (currentFields.containsKey("reservedstr2")) {
				rankItem.setReservedStr2(currentFields.get("reservedstr2"));
			}
			result.addDoc(rankItem);
			// A fresh map keeps one doc's fields out of the next.
			currentFields = new HashMap<String,String>();
		}
	}

	public final void startDocument() {
		result = new VideoListResult();
	}

	public final void startElement(String namespaceURI, String localName, String qName,
			Attributes attributes) {
		// Read for every element. Elements without a name attribute, such as doc, leave it null,
		// so their text is ignored.
		currentElementName = attributes.getValue("name");
		
		if (localName==null || localName.trim().length() ==0)
			return;
		
		if (localName.equals("result")) {
			String strNumFound = attributes.getValue("numFound");
			String strStart = attributes.getValue("start");
			// Both attributes must parse before either is stored. If one is missing or
			// non-numeric, numFound and start keep their earlier values, which is 0 by default.
			try {
				int numFound = Integer.parseInt(strNumFound);
				int start = Integer.parseInt(strStart);
				result.setNumFound(numFound);
				result.setStart(start);
				AppLog.logVerbose(TAG, "Found " + numFound + " results. start " + start);
			} catch (Exception e) {
				
			}
		} else if (localName.equals("doc")) {
			currentFields = new HashMap<String,String>();
		} else if (localName.equals("str") || localName.equals("long") || localName.equals("int")) {
			if (currentElementName!=null && currentElementName.trim().length()>0 && currentFields!=null) {
				// A repeated name within one doc resets the entry, so the last occurrence wins.
				currentFields.put(currentElementName, "");
			}
		}
	}

}
