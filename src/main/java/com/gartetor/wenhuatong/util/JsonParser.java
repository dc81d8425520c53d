/*
 * Static helpers that fetch a URL through NetUtil.getString, parse the JSON and fill a list or
 * object supplied by the caller. Each caught exception is printed and turns into a false or null
 * result, but items already added to the list stay there. The shared helpers parsePictureNewsInfo,
 * parseActicleNewsInfo, parseCorpInfo and parseFieldDesc set the common fields, so the public
 * methods differ mainly in the top-level key and a few field names.
 */
package com.gartetor.wenhuatong.util;

import com.chaoxing.core.util.StringUtil;
import com.gartetor.util.NetUtil;
import com.gartetor.wenhuatong.document.ArticleDetailNewsInfo;
import com.gartetor.wenhuatong.document.ArticleNewsInfo;
import com.gartetor.wenhuatong.document.CorpInfo;
import com.gartetor.wenhuatong.document.FooterCorpInfo;
import com.gartetor.wenhuatong.document.LyAuthToken;
import com.gartetor.wenhuatong.document.MenuInfo;
import com.gartetor.wenhuatong.document.PictureNewsInfo;

import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {

	private static final String TAG = JsonParser.class.getSimpleName();

	/**
	 * 获取首页菜单列表
	 * 
	 * @param url
	 * @return
	 */
	public static boolean getMenuInfoList(String url, List<MenuInfo> menuInfoList) {
		// The list is appended to, not cleared. The result is true only when the response is
		// non-null and has a "menus" array, because getJSONArray throws if that key is absent.
		boolean success = false;
		try {
			String jsonstr = NetUtil.getString(url);
			if (jsonstr != null) {
				jsonstr = jsonstr.trim();
				JSONArray menus = new JSONObject(jsonstr).getJSONArray("menus");
				for (int i = 0; i < menus.length(); i++) {
					MenuInfo menuInfo = new MenuInfo();
					// optJSONObject gives null for an entry that is not an object. The next line
					// then throws, the exception is caught and false is returned, with the earlier
					// menus already added.
					JSONObject menuJSON = menus.optJSONObject(i);
					menuInfo.setId(menuJSON.optInt("id"));
					menuInfo.setName(menuJSON.optString("name"));
					menuInfo.setNorder(menuJSON.optInt("norder"));
					menuInfoList.add(menuInfo);
				}
				success = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}
	
	/**
	 * 获取底部列表
	 * 
	 * @param url
	 * @return
	 */
	public static boolean getFooterInfoList(String url, List<FooterCorpInfo> footerInfoList) {
		// Same pattern as getMenuInfoList, reading the "corptypes" array.
		boolean success = false;
		try {
			String jsonstr = NetUtil.getString(url);
			if (jsonstr != null) {
				jsonstr = jsonstr.trim();
				JSONArray corptypes = new JSONObject(jsonstr).getJSONArray("corptypes");
				for (int i = 0; i < corptypes.length(); i++) {
					FooterCorpInfo footerCorpInfo = new FooterCorpInfo();
					JSONObject corptypeJSON = corptypes.optJSONObject(i);
					footerCorpInfo.setId(corptypeJSON.optInt("id"));
					footerCorpInfo.setName(corptypeJSON.optString("name"));
					footerCorpInfo.setDescription(corptypeJSON.optString("description"));
					footerInfoList.add(footerCorpInfo);
				}
				success = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * 获取图片新闻列表
	 * 
	 * @param url
	 * @return
	 */
	public static boolean getPictureNewsInfoList(String url, List<PictureNewsInfo> pictureNewsInfoList) {
		// Same pattern, reading the "picturenews" array through the shared picture-news field
		// parser.
		boolean success = false;
		try {
			String jsonstr = NetUtil.getString(url);
			if (jsonstr != null) {
				jsonstr = jsonstr.trim();
				JSONArray pictureNewsJsonArray = new JSONObject(jsonstr).getJSONArray("picturenews");
				for (int i = 0; i < pictureNewsJsonArray.length(); i++) {
					PictureNewsInfo pictureNewsInfo = new PictureNewsInfo();
					JSONObject pictureNewsJSON = pictureNewsJsonArray.optJSONObject(i);
					parsePictureNewsInfo(pictureNewsInfo, pictureNewsJSON);
					pictureNewsInfoList.add(pictureNewsInfo);
				}
				success = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}

	public static boolean getArticleNewsInfoList(String url, List<ArticleNewsInfo> articleNewsInfoList) {
		boolean success = false;
		try {
			String jsonstr = NetUtil.getString(url);
			if (jsonstr != null) {
				jsonstr = jsonstr.trim();
				// optJSONArray gives null when "articlelist" is absent. The length call then
				// throws, so that case also ends in false.
				JSONArray articleJsonArray = new JSONObject(jsonstr).optJSONArray("articlelist");

				for (int i = 0; i < articleJsonArray.length(); i++) {
					ArticleNewsInfo articleNewsInfo = new ArticleNewsInfo();
					JSONObject articleNewsJSON = articleJsonArray.optJSONObject(i);
					parseActicleNewsInfo(articleNewsInfo, articleNewsJSON);
					articleNewsInfoList.add(articleNewsInfo);
				}
				success = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}

	private static void parseActicleNewsInfo(ArticleNewsInfo articleNewsInfo, JSONObject articleNewsJSON) {
		// Sets the picture-news fields first, then the fields that only articles carry.
		parsePictureNewsInfo(articleNewsInfo, articleNewsJSON);
		articleNewsInfo.setPubdate(articleNewsJSON.optString("pubdate"));
		articleNewsInfo.setActtime(articleNewsJSON.optString("acttime"));
		articleNewsInfo.setActaddress(articleNewsJSON.optString("actaddress"));
		articleNewsInfo.setDescription(articleNewsJSON.optString("description"));
		articleNewsInfo.setFieldDesc(parseFieldDesc(articleNewsJSON));
	}
	
	/**
	 * Returns null when there is no "fielddesc" array. Otherwise it builds a map in the key order
	 * of ArticleNewsInfo.fields, element by element, and skips empty values. Example: with fields
	 * [a, b] and elements [{a:"x"}, {a:"y", b:"z"}], the result is {a=y, b=z}; the later "a"
	 * replaces the value but keeps its first position.
	 */
	private static LinkedHashMap<String, String> parseFieldDesc(JSONObject obj) {
		JSONArray arrayJson = obj.optJSONArray("fielddesc");
		LinkedHashMap<String,String> linkMap = null;
		if(arrayJson != null) {
			linkMap = new LinkedHashMap<String, String>();
			String[] fields = ArticleNewsInfo.fields;
			for(int i = 0; i < arrayJson.length(); i++) {
				// Each element gets its own try, so one bad element does not stop the rest.
				try {
					JSONObject jsonObj = (JSONObject) arrayJson.get(i);
					for(int j = 0; j < fields.length; j++) {
						String data = jsonObj.optString(fields[j]);
						if(!StringUtil.isEmpty(data))
							linkMap.put(fields[j], data);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return linkMap;
	}

	private static void parsePictureNewsInfo(PictureNewsInfo pictureNewsInfo, JSONObject pictureNewsJSON) {
		// Absent keys give optInt's 0 and optString's empty string, not an error.
		pictureNewsInfo.setCorpid(pictureNewsJSON.optInt("corpid"));
		pictureNewsInfo.setChnlid(pictureNewsJSON.optString("chnlid"));
		pictureNewsInfo.setChnlname(pictureNewsJSON.optString("chnlname"));
		pictureNewsInfo.setArticleid(pictureNewsJSON.optString("articleid"));
		pictureNewsInfo.setTitle(pictureNewsJSON.optString("title"));
		pictureNewsInfo.setAdrcover(pictureNewsJSON.optString("adrcover"));
		pictureNewsInfo.setIphcover(pictureNewsJSON.optString("iphcover"));
	}

	/**
	 * 获取文章新闻详情
	 * 
	 * @param url
	 * @return
	 */
	public static boolean getArticleDetailInfoList(String url, ArticleDetailNewsInfo articleDetailNewsInfo) {
		boolean success = false;
		try {
			String jsonstr = NetUtil.getString(url);
			if (jsonstr != null) {
				jsonstr = jsonstr.trim();
				JSONObject articleNewsJSON = new JSONObject(jsonstr);
				// The detail object is filled before "actcorp" is read. An article without that
				// array has no organizers.
				parseActicleNewsInfo(articleDetailNewsInfo, articleNewsJSON);
				articleDetailNewsInfo.setActtel(articleNewsJSON.optString("acttel"));
				articleDetailNewsInfo.setArticle(articleNewsJSON.optString("article"));
				articleDetailNewsInfo.setActperson(articleNewsJSON.optString("actperson"));
				articleDetailNewsInfo.setActaddress(articleNewsJSON.optString("actaddress"));
				articleDetailNewsInfo.setActcoordinate(articleNewsJSON.optString("actcoordinate"));
				articleDetailNewsInfo.setFieldDesc(parseFieldDesc(articleNewsJSON));
				
				JSONArray actcorpJSONArray = articleNewsJSON.optJSONArray("actcorp");
				// The null check sits in the loop condition, so an article without "actcorp" ends
				// the loop at once and still counts as success.
				for (int i = 0; actcorpJSONArray != null && i < actcorpJSONArray.length(); i++) {
					// getJSONObject throws for an entry that is not an object, which makes the
					// whole call return false even though the detail fields are already set.
					JSONObject actcorpJSON = actcorpJSONArray.getJSONObject(i);
					if (actcorpJSON != null) {
						CorpInfo corpInfo = new CorpInfo();
						parseCorpInfo(actcorpJSON, corpInfo);
						corpInfo.setName(actcorpJSON.optString("name"));
						// Organizer entries use the keys "logoimage" and "corptype", while the
						// corp lists use "logoimg" and "corptypeid".
						corpInfo.setLogoImage(actcorpJSON.optString("logoimage"));
						corpInfo.setCorptype(actcorpJSON.optInt("corptype"));
						articleDetailNewsInfo.addCorpInfo(corpInfo);
					}
				}
				success = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}

	private static void parseCorpInfo(JSONObject actcorpJSON, CorpInfo corpInfo) {
		// Fields shared by every corp source. optDouble gives NaN for a missing coordinate.
		corpInfo.setCorpid(actcorpJSON.optInt("corpid"));
		corpInfo.setLongitude(actcorpJSON.optDouble("longitude"));
		corpInfo.setLatitude(actcorpJSON.optDouble("latitude"));
		corpInfo.setShortname(actcorpJSON.optString("shortname"));
		corpInfo.setDescription(actcorpJSON.optString("description"));
	}

	/**
	 * The return value does not mean "parsed OK". The list can be filled and the result still be
	 * false; true means a "corps" array was present and "orderType" equals "pinyin".
	 */
	public static boolean getCorpInfoList(String url, List<CorpInfo> corpInfoList) {
		boolean success = false;
		try {
			String jsonstr = NetUtil.getString(url);
			if (jsonstr != null) {
				jsonstr = jsonstr.trim();
				JSONObject obj = new JSONObject(jsonstr);
				JSONArray corpsJsonArray = obj.optJSONArray("corps");
				if (corpsJsonArray != null) {
					for (int i = 0; i < corpsJsonArray.length(); i++) {
						CorpInfo corpInfo = new CorpInfo();
						JSONObject actcorpJSON = corpsJsonArray.optJSONObject(i);
						parseCorpInfo(actcorpJSON, corpInfo);
						corpInfo.setName(actcorpJSON.optString("name"));
						corpInfo.setLogoImage(actcorpJSON.optString("logoimg"));
						corpInfo.setRegioncode(actcorpJSON.optString("regioncode"));
						corpInfo.setCorptype(actcorpJSON.optInt("corptypeid"));
						corpInfoList.add(corpInfo);
					}
					// optString gives an empty string for a missing "orderType", so the result is
					// false.
					if (obj.optString("orderType").equals("pinyin")) {
						success = true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * 获取附近的列表
	 * 
	 * @param url
	 * @return
	 */
	public static boolean getNearCorpInfoList(String url, List<CorpInfo> corpInfoList) {
		boolean success = false;
		try {
			String jsonstr = NetUtil.getString(url);
			if (jsonstr != null) {
				jsonstr = jsonstr.trim();
				JSONArray corpsJsonArray = new JSONObject(jsonstr).optJSONArray("corps");
				for (int i = 0; i < corpsJsonArray.length(); i++) {
					CorpInfo corpInfo = new CorpInfo();
					JSONObject actcorpJSON = corpsJsonArray.optJSONObject(i);
					parseCorpInfo(actcorpJSON, corpInfo);
					corpInfo.setName(actcorpJSON.optString("corpname"));
					corpInfo.setLogoImage(actcorpJSON.optString("logoimg"));
					corpInfo.setRegioncode(actcorpJSON.optString("regioncode"));
					corpInfo.setCorptype(actcorpJSON.optInt("corptypeid"));
					corpInfoList.add(corpInfo);
				}
				success = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * 声明申请信息提交到服务器 <br/>
	 * 返回结果1为成功，0为失败,
	 * 
	 * @param url
	 * @return
	 */
	public static boolean getStatementResult(String url) {
		boolean success = false;
		try {
			String jsonstr = NetUtil.getString(url);
			if (jsonstr != null) {
				jsonstr = jsonstr.trim();
				// A missing "result" reads as 0. Only the value 1 gives true.
				int result = new JSONObject(jsonstr).optInt("result", 0);
				if (result == 1)
					success = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * 读取登录阅览钥匙
	 * 
	 * @param url
	 * @return
	 */
	public static LyAuthToken getLyStaticKey(String url) {
		// null means there was no response or an exception. Otherwise the token always carries the
		// server's result code.
		LyAuthToken resultInfo = null;
		try {
			String jsonstr = NetUtil.getString(url);
			if (jsonstr != null) {
				jsonstr = jsonstr.trim();
				JSONObject obj = new JSONObject(jsonstr);

				int result = obj.optInt("result", 0);
				resultInfo = new LyAuthToken();
				resultInfo.setResult(result);
				// msg is first set from the "msg" value as text. On result 1, "msg" is read as an
				// object holding the key fields; otherwise the message is replaced by "errorMsg".
				resultInfo.setMsg(obj.optString("msg"));
				if (result == 1) {
					JSONObject authObj = obj.optJSONObject("msg");
					resultInfo.setStaticKey(authObj.optString("StaticKey"));
					resultInfo.setPassageName(authObj.optString("passageName"));
				} else {
					resultInfo.setMsg(obj.optString("errorMsg"));
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			// A token already partly built is dropped, so callers see null for any failure inside
			// the try.
			resultInfo = null;
		}
		return resultInfo;
	}
}
