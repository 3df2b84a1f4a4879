/*
 * Public static strings holding service endpoints, URL templates and preference key names. The
 * fields are not final, so any code can reassign them at run time; HomeDataHelper reads ksLiveUrl
 * on its first load, so a change must come before that call to take effect there.
 */
package com.allavel.mv4tv.data;

public class UrlTemplates {
	public static String imageServerUrl = "http://images.vendor-media.example/spiderImageServer";
	public static String apkDownloadUrl = "http://www.vendor-download.example/download/MV4TV.apk";
	public static String sinaWeiboUrl = "http://w.vendor-service.example/webservice/sinaweibo.jsp";
	/**
	 * The query is already percent-encoded, so encoding the whole string again would corrupt it.
	 */
	public static String videoIndexUrl = 
		"http://solr.vendor-service.example/solr/spiderVideoIndex/select/?q=*%3A*&fq=type%3A4&sort=reservedint1+asc%2Clastmodify+desc";
	/**
	 * Brace tokens such as {singer} are left for callers to replace; nothing in this class fills
	 * them in.
	 */
	public static String singerVideoSearchUrl = "http://solr.vendor-service.example/solr/spiderVideoIndex/select/?q=singer:({singer})&fq=type%3A4&sort=reservedint1+asc&start=0&rows=20";
	/**
	 * Ends with q= so a query term can be appended directly.
	 */
	public static String solrSearchPrefixUrl = "http://solr.vendor-service.example/solr/spiderVideoIndex/select/?start=0&q=";
	public static String singerNamesUrl = "http://w.vendor-service.example/webservice/singerNames.jsp";
	public static String newMvRankUrl = "http://w.vendor-service.example/webservice/new_mv_paihang.txt";
	public static String singerTypeUrl = "http://w.vendor-service.example/webservice/singer_type.txt";
	public static String mvRankUrl = "http://w.vendor-service.example/webservice/mvpaihang.jsp";
	public static String mvTopUrl = "http://w.vendor-service.example/webservice/mvtop.jsp?language=0";
	public static String shortViewUrl = "http://w.vendor-service.example/shortView?method=square";
	/**
	 * This and the next two are key names, not URLs.
	 */
	public static String playedVideoKey = "played_video_key";
	public static String offlinePlayPrefName = "OFFLINE_PLAYASSET_DR_PREFERENCE";
	public static String lastOfflineDrKey = "LAST_OFFLINE_DR";
	/**
	 * Same endpoint as mvWeekHotPageUrl, differing only in rows, 20 here against 24 there, both
	 * from start 0.
	 */
	public static String mvWeekHotUrl = "http://w.vendor-service.example/webservice/mvweekhot.jsp?start=0&rows=20";
	public static String sinaTrendsUrl = "http://w.vendor-service.example/webservice/sinatrends.jsp?q={name}";
	public static String qqShareUrl = "https://graph.qq.com/share/add_share";
	public static String serviceConfigUrl = "http://w.vendor-service.example/service/ServiceConfig.xml";
	public static String localDnsConfigUrl = "http://config.vendor-cloud.example/LocalDNSConfig.xml";
	/**
	 * Five tokens, sourceUrl, hd, key, partner and packagename, are left here for a caller to
	 * replace.
	 */
	public static String flvCatUrl = "http://service.vendor-service.example/flvcatServlet?sourceUrl={sourceUrl}&hd={hd}&key={key}&partner={partner}&packagename={packagename}";
	public static String cnzzUrl = "http://www.vendor-download.example/cnzz/{packageName}.html";
	
	public static String schemaIndexUrl = "http://solr.vendor-service.example/solr/spiderSchemaIndex/select/?q=*%3A*&start=0&rows=1";
	public static String userComplainUrl = "http://w.vendor-service.example/ksAppServlet?method=usercomplain";
	
	public static String updateConfigUrl = "http://w.vendor-service.example/ksapps/update_config.jsp?packageName={packageName}&partner={partner}&appVersion={appVersion}";
	/**
	 * Carries device details such as deviceId, model, manufacturer and mac as tokens; appLogUrl
	 * and appUseLogUrl below share most of them.
	 */
	public static String updateUrl = "http://w.vendor-service.example/ksapps/update.jsp?packageName={packageName}&partner={partner}&status={status}&deviceId={deviceId}&model={model}&manufacturer={manufacturer}&version={version}&mac={mac}";
	public static String appLogUrl = "http://w.vendor-service.example/ksapps/kslog/ksapplog.jsp?appCode={packageName}&partner={partner}&deviceId={deviceId}&model={model}&manufacturer={manufacturer}&version={version}&token={token}&uuid={uuid}&mac={mac}&i=1";
	public static String appUseLogUrl = "http://w.vendor-service.example/ksapps/kslog/ksappuselog.jsp?appCode={packageName}&partner={partner}&deviceId={deviceId}&model={model}&manufacturer={manufacturer}&version={version}&uuid={uuid}&mac={mac}&appversion={appversion}";
	
	public static String systemNotifyUrl = "http://w.vendor-service.example/ksapps/systemNotifyInfo.jsp";
	
	/**
	 * This and videoDrUrl below identify the asset, user and device by token; this one adds asset
	 * type, item id and platform.
	 */
	public static String epgDrUrl = "http://w.vendor-service.example/webservice/epgdr.jsp?assettype={assettype}&assetid={assetid}&itemid={itemid}&platform={platform}&appcode={appcode}&type={type}&username={username}&deviceid={deviceid}&mac={mac}";
	public static String videoDrUrl = "http://w.vendor-service.example/webservice/videodr.jsp?assetid={assetid}&appcode={appcode}&type={type}&videotype={videotype}&username={username}&deviceid={deviceid}&mac={mac}";
	
	public static String mvWeekHotPageUrl = "http://w.vendor-service.example/webservice/mvweekhot.jsp?start=0&rows=24";
	/**
	 * The {type} token feeds the language parameter here but the toptype parameter in
	 * mvRankByTypeUrl below.
	 */
	public static String singerNamesByTypeUrl = "http://w.vendor-service.example/webservice/singerNames.jsp?language={type}&start=0&rows=24";
	public static String mvRankByTypeUrl = "http://w.vendor-service.example/webservice/mvpaihang.jsp?toptype={type}&start=0&rows=20";
	public static String mv4tvConfigUrl = "http://w.vendor-service.example/webservice/tv/mv/mv4tvConfig.jsp";
	/**
	 * Fetched by HomeDataHelper through EpgQueryHelper.getKsChannelList.
	 */
	public static String ksLiveUrl = "http://w.vendor-service.example/webservice/tv/mv/mv4tv_kslive.jsp";
	public static String hotKeyUrl = "http://w.vendor-service.example/webservice/tv/mv/hotkey.jsp";
	public static String partnerApkUrl = "http://www.vendor-download.example/download/partners/KSVOD4TV_TV-mv.apk";
	/**
	 * A package name string, not a URL.
	 */
	public static String packageName = "com.allavel.vodapp4tv";
	/**
	 * Uses the {type} and {firstletter} tokens for the language and first-letter filters.
	 */
	public static String singerPicSearchUrl = "http://w.vendor-service.example/singerpic?action=searchSinger&language={type}&firstletter={firstletter}";
	
}
