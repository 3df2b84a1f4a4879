/*
 * Fetches text over HTTP through HttpHelper, parses it as JSON (or, in parseSpecialXml, as XML
 * through a SAX handler) and copies the fields into model objects. Each JSON field is copied only
 * when its key is present, so an absent key leaves the model's own default. The methods keep no
 * state of their own; getTypeMap only reads the static icon tables in MediaTypeMaps. They differ
 * in failure results: some return null, some an empty or partly filled list, so each caller must
 * handle the one its method gives.
 */
package com.allavel.mv4tv.data;

import android.content.Context;

import com.allavel.mv4tv.data.model.AppCategory;
import com.allavel.mv4tv.data.model.AppSeries;
import com.allavel.mv4tv.data.model.RankItem;
import com.allavel.mv4tv.data.model.SingerCategory;
import com.allavel.mv4tv.data.model.SingerItem;
import com.allavel.mv4tv.http.HttpHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * epg信息查询工具类
 *
 */
public final class EpgQueryHelper {
	
	
	/**
	 * @param url
	 * @return singerList
	 */
	public static List<SingerItem> getSingerList(Context context, String url) {
        // The list is made before the URL check, but a blank or null URL returns null rather than
        // this empty list.
        List<SingerItem> singerList = new ArrayList<SingerItem>();
        if (url == null || url.trim().length() == 0) {
        	return null;
        }
        
        try {
            AppLog.logVerbose("EpgQueryHelper", "url=" + url);
            String jsonString = HttpHelper.fetchText(context, url);
            if (jsonString == null) {
                return null;
            }
            // The body must be a top-level JSON array; any other shape throws here and the catch
            // below turns it into null.
            JSONArray jsonArray = new JSONArray(jsonString);
            for (int i = 0; i < jsonArray.length(); i++) {
                SingerItem si = new SingerItem();
                // A non-object element fails this cast, and a value of the wrong type fails a
                // getInt or getLong below; either way the whole list is dropped, not just that
                // element.
                JSONObject json = (JSONObject) jsonArray.get(i);
                if (json.has("singerpic")) {
                	si.setSingerPic(json.getString("singerpic"));
                }
                if (json.has("id")) {
                	si.setId(json.getLong("id"));
                }
                if (json.has("firstletter")) {
                	si.setFirstLetter(json.getString("firstletter"));
                }
                if (json.has("letter")) {
                	si.setLetter(json.getString("letter"));
                }
                if (json.has("stype")) {
                	si.setStype(json.getInt("stype"));
                }
                if (json.has("singer")) {
                	si.setSinger(json.getString("singer"));
                }
                if (json.has("language")) {
                	si.setLanguage(json.getInt("language"));
                }
                if (json.has("average")) {
                	si.setAverage(json.getInt("average"));
                }
                if (json.has("dr")) {
                	si.setDr(json.getInt("dr"));
                }
                singerList.add(si);
            }
            return singerList;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } 
    }
	
	/**
	 * 获得歌手查询列表
	 */
	public static List<SingerItem> getSingerSearchResults(String url) {
		// Unlike getSingerList, this method returns an empty list when the response lacks "list",
		// and on a parse failure returns the items parsed before it.
		List<SingerItem> singerItemList = new ArrayList<SingerItem>();
		if (url == null || url.trim().length() == 0) {
        	return null;
        }
		
		try {
			AppLog.logVerbose("EpgQueryHelper", "url:" + url);
			String jsonString = HttpHelper.fetchTextWithoutContext(url);
			if (jsonString == null) {
				return null;
			}
			// Here the body is an object wrapping the array, not a bare array as in getSingerList.
			JSONObject json = new JSONObject(jsonString);
			
			if (!json.has("list")) {
				return singerItemList;
			}

			JSONArray jsonArray = json.getJSONArray("list");
			if (jsonArray == null) {
				return null;
			}
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonData = (JSONObject) jsonArray.get(i);
				SingerItem si = new SingerItem();
				if (jsonData.has("id")) {
                	si.setId(jsonData.getLong("id"));
                }
				if (jsonData.has("singerpic")) {
				   si.setSingerPic(jsonData.getString("singerpic"));
				}
				if (jsonData.has("singername")) {
					// The name comes from "singername" here but from "singer" in getSingerList;
					// both fill the same setter.
					si.setSinger(jsonData.getString("singername"));
				}
				singerItemList.add(si);
			}
			
			
			return singerItemList;
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return singerItemList;
	}
	
	/**
	 * 根据Url加载RankItem列表
	 * @param url
	 */
	public static List<RankItem> getAssetList(String url) {
		// No URL check is made here; a failure after parsing starts returns the items already
		// added, and only a null body gives null.
		List<RankItem> rankItemList = new ArrayList<RankItem>();

		try {
			AppLog.logVerbose("EpgQueryHelper", "url:" + url);
			String jsonString = HttpHelper.fetchTextWithoutContext(url);
			if (jsonString == null) {
				return null;
			}

			// Trimming lets leading or trailing whitespace around the array pass the parser.
			JSONArray jsonArray = new JSONArray(jsonString.trim());
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = (JSONObject) jsonArray.get(i);
				RankItem ri = new RankItem();
				// The index is the position in the response array, from 0, so it matches the order
				// the server sent.
				ri.setIndex(i);
				
				if (json.has("assetname")) {
					// Name, play URL and singer go through RankItem.decode; the other text fields
					// are stored as received.
					ri.setAssetName(RankItem.decode(json.getString("assetname")));
				}
				
				if (json.has("lastmodifystamp")) {
					ri.setLastModifyStamp(json.getLong("lastmodifystamp"));
				}
				
				if (json.has("playurl")) {
					ri.setPlayUrl(RankItem.decode(json.getString("playurl")));
				}
				
				if (json.has("singer")) {
					ri.setSinger(RankItem.decode(json.getString("singer")));
				}
				
				if (json.has("id")) {
					ri.setId(json.getLong("id"));
				}
				
				if (json.has("count")) {
					ri.setCount(json.getLong("count"));
				}
				
				if (json.has("topsort")) {
					ri.setTopSort(json.getInt("topsort"));
				}
				
				if (json.has("resourcescode")) {
					ri.setResourcesCode(json.getString("resourcescode"));
				}
				
				if (json.has("oplusphoto")) {
					ri.setOplusPhoto(json.getString("oplusphoto"));
				}
				
				rankItemList.add(ri);
			}

			return rankItemList;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rankItemList;
	}
	
	/**
	  * 获得歌曲类型列表
	  */
	 public static Map<Integer, SingerCategory> getTypeMap(Context context, String url) {
		 // IntegerComparator keeps the map in ascending id order: entries read with ids 3, 1, 2
		 // iterate as 1, 2, 3.
		 Map<Integer, SingerCategory> singerCategoryMap = new TreeMap<Integer, SingerCategory>(new IntegerComparator());
	     if (url == null || url.trim().length() == 0) {
	    	 return null;
	     }
		 
	     try {
	         String jsonContent = HttpHelper.fetchText(context, url);
	         if (jsonContent == null) {
	             return null;
	         }
	         JSONArray jsonArray = new JSONArray(jsonContent);
	         for (int i = 0; i < jsonArray.length(); i++) {
	        	 SingerCategory sc = new SingerCategory();
	             JSONObject json = (JSONObject) jsonArray.get(i);
	             
	             if (json.has("id")) {
	            	 sc.setId(json.getInt("id"));
	             }
	             
	             if (json.has("index")) {
	            	 sc.setIndex(json.getLong("index"));
	             }
	             
	             if (json.has("type")) {
	            	 sc.setType(json.getInt("type"));
	             }
	             
	             if (json.has("typename")) {
	            	 sc.setTypeName(json.getString("typename"));
	             }
	             
	             if (json.has("oplusphoto")) {
	            	 sc.setOplusPhoto(json.getString("oplusphoto"));
	             }
	             
	             if (json.has("smallphoto")) {
	            	 sc.setSmallPhoto(json.getString("smallphoto"));
	             }
	             
	             // Icon lookups run after the id is set, since both tables are keyed by that id;
	             // an id missing from a table leaves that icon unset.
	             if (MediaTypeMaps.rankIcons.containsKey(sc.getId())) {
	            	 sc.setRankIcon(MediaTypeMaps.rankIcons.get(sc.getId()));
	             }
	             
	             if (MediaTypeMaps.rankIconsAlt.containsKey(sc.getId())) {
	            	 sc.setRankIconAlt(MediaTypeMaps.rankIconsAlt.get(sc.getId()));
	             }
	             // A repeated id replaces the earlier entry, so the map holds the last one read
	             // for each id.
	             singerCategoryMap.put(sc.getId(), sc);
	          }
	         return singerCategoryMap;
	      } catch (Exception e) {
	         e.printStackTrace();
	      }
		 // Unlike getAssetList, a failure here returns null instead of a partial result.
		 return null;
	 }
	
	 /**
	  * 获取专题视频列表
	  * @param url
	  */
    public static VideoListResult getSpecialAssetPage(String url) {
    	// A null body returns null; a body without "special" returns this empty result; a failure
    	// returns whatever was set before it.
    	VideoListResult result = new VideoListResult();
    	
    	List<RankItem> songRankList = new ArrayList<RankItem>();
    	
        try {
        	AppLog.logVerbose("EpgQueryHelper", "url:" + url);
        	String jsonString = HttpHelper.fetchTextWithoutContext(url);
        	if (jsonString == null) {
        		return null;
        	}
        	JSONObject json = new JSONObject(jsonString);
        	// Defaults to empty so every item still gets a title when props or title is absent;
        	// the same title is copied onto each item.
        	String title = "";
        	if (json.has("special")) {
        		JSONObject jsonSpecial = json.getJSONObject("special");
        		if (jsonSpecial.has("total")) {
        			result.setNumFound(jsonSpecial.getInt("total"));
        		}
        		
        		if (jsonSpecial.has("props")) {
        			JSONObject jsonProps = jsonSpecial.getJSONObject("props");
        			if (jsonProps.has("title")) {
        				title = jsonProps.getString("title");
        			}
        		}
        		
        		if (jsonSpecial.has("list")) {
        			JSONArray jsonArray = jsonSpecial.getJSONArray("list");
            		for (int i = 0; i < jsonArray.length(); i++) {
            			JSONObject jsonObject = (JSONObject) jsonArray.get(i);
            			RankItem rankItem = new RankItem();
            			rankItem.setIndex(i);
            			
            			if (jsonObject.has("assetname")) {
            				// Unlike getAssetList, these text fields are stored without
            				// RankItem.decode.
            				rankItem.setAssetName(jsonObject.getString("assetname"));
            			}
            			
            			if (jsonObject.has("lastmodifystamp")) {
    						rankItem.setLastModifyStamp(jsonObject.getLong("lastmodifystamp"));
    					}
            			
            			if (jsonObject.has("playurl")) {
            				rankItem.setPlayUrl(jsonObject.getString("playurl"));
    					}
            			
            			if (jsonObject.has("id")) {
            				rankItem.setId(jsonObject.getLong("id"));
    					}
            			
            			if (jsonObject.has("singer")) {
            				rankItem.setSinger(jsonObject.getString("singer"));
            			}
    					
            			if (jsonObject.has("resourcescode")) {
            				rankItem.setResourcesCode(jsonObject.getString("resourcescode"));
            			}
    					
    					if (jsonObject.has("oplusphoto")) {
    						rankItem.setOplusPhoto(jsonObject.getString("oplusphoto"));
    					}
    					
    					rankItem.setTitle(title);
    					
    					songRankList.add(rankItem);
            		}
            		// Items are added only after the whole array is read, so a failure mid-list
            		// leaves no docs while numFound may already be set.
            		result.addDocs(songRankList);
        		}
        		
        	}
        	return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * Parses an XML stream with VideoListSaxHandler; the result is null when the stream cannot be
     * opened or the parse throws.
     */
    public static VideoListResult parseSpecialXml(String url) {
    	VideoListSaxHandler videoListSaxHandler = new VideoListSaxHandler();
    	InputStream inputStream = null;
    	VideoListResult result = null;
		
    	try {
    		inputStream = HttpHelper.openStreamWithoutContext(url);
    		if (inputStream == null) {
    			// Throwing here sends control to the catch, leaving result null, and the finally
    			// still runs.
    			throw new IOException("inputStream is null:" + url);
    		}
    		SAXParserFactory factory = SAXParserFactory.newInstance();
    		try {
    			// 禁止解析外部实体
    			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
    			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    		} catch (Exception e) {
    			// 解析器不支持这些特性时忽略
    		}
    		SAXParser parser = factory.newSAXParser();
    		parser.parse(inputStream, videoListSaxHandler);
			
			// Read only after parse returns normally, so a handler holding partial data from a
			// failed parse is never returned.
			result = videoListSaxHandler.getResult();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The stream is closed on every path; an error while closing is ignored.
			try {
				if (inputStream != null)
					inputStream.close();
			} catch (IOException e) {
			}
		}
		
    	return result;
    }

	/**
	 * Groups each element of the "response" array by its AppSeries key into one AppCategory per
	 * key, ordered by ascending key and numbered from 1. Example: keys 5, 2, 5 give a channel for
	 * 2 with index 1 and one series, then a channel for 5 with index 2 and two series.
	 */
	public static List<AppCategory> getKsChannelList(String url) {
		AppLog.logVerbose("EpgQueryHelper", "getKSChannelList url ==" + url);
		List<AppCategory> result = new ArrayList<AppCategory>();
		try {
			String jsonString = HttpHelper.fetchTextWithoutContext(url);
			if (jsonString == null) {
				return null;
			}
			
			JSONObject jsonObj = new JSONObject(jsonString);
			JSONArray jsonArray = jsonObj.getJSONArray("response");
			if (jsonArray == null) {
				return null;
			}
			
			// 按key排序
			Map<Long, AppCategory> data = new TreeMap<Long, AppCategory>(new LongComparator());

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				AppSeries series = AppSeries.parse(jsonObject);
				// A repeated key only adds its series; channel id, name and program id come from
				// the first element with that key.
				if (data.containsKey(series.getKey())) {
					AppCategory channel = data.get(series.getKey());
					channel.getSeriesList().add(series);
				} else {
					AppCategory channel = new AppCategory();
					if (jsonObject.has("channelid")) {
						channel.setChannelId(jsonObject.getInt("channelid"));
					}
					if (jsonObject.has("channelname")) {
						channel.setChannelName(jsonObject.getString("channelname"));
					}
					if (jsonObject.has("programid")) {
						channel.setProgramId(jsonObject.getLong("programid"));
					}
					channel.getSeriesList().add(series);
					data.put(series.getKey(), channel);
				}
			}

			// 将map转成list
			int index = 0;
			for (Long key : data.keySet()) {
				AppCategory channel = data.get(key);
				// Pre-increment makes the first channel's index 1, not 0.
				channel.setIndex(++index);
				result.add(channel);
			}
		} catch (Exception e) {
			// Any failure returns null, even if some channels were already grouped.
			result = null;
			e.printStackTrace();
		}
		return result;
	}
	
}
