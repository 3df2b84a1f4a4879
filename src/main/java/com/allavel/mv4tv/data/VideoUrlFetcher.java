/*
 * Resolves a video page URL into playable stream URLs wrapped in an FlvResult. getVideoInfo builds
 * a request, and requestVideoInfo first tries a processor loaded at runtime from a jar when a
 * stored switch enables it. If that gives no URLs, it calls an HTTP endpoint built from a URL
 * template and parses the XML reply with android.sax listeners that each write one field into the
 * same FlvResult. The loaded processor is cached in static fields and reused for the rest of the
 * process.
 */
package com.allavel.mv4tv.data;

import android.app.Application;
import android.content.Context;
import android.sax.Element;
import android.sax.RootElement;
import android.util.Xml;

import com.allavel.mv4tv.R;
import com.allavel.mv4tv.data.model.FlvRequest;
import com.allavel.mv4tv.data.model.FlvResult;
import com.allavel.mv4tv.util.TextUtil;
import com.allavel.mv4tv.http.KsHttpClient;
import com.viewtoo.flvcat.adapter.IFlvcatProcessor;
import com.viewtoo.flvcat.entity.FlvInfo;
import com.viewtoo.flvcat.entity.FlvInfoResult;
import com.viewtoo.flvcat.entity.FlvcatParameter;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.xml.sax.SAXException;

/**
 * 获取视频路径
 */
public final class VideoUrlFetcher {
    static String TAG = "ObtainVideoService";
    /**
     * Stays null until a jar load succeeds; after that every call reuses it without touching the
     * file system.
     */
    private static IFlvcatProcessor flvcatProcessor = null;
    /**
     * Set together with flvcatProcessor; while false, each load attempt first deletes the files
     * DexFileFilter matches in the library directory.
     */
    private static boolean libLoaded = false;
    /**
     * Returns null for a blank URL or an empty HTTP body, the library result when it has URLs, and
     * otherwise the parsed server reply; HTTP, I/O and parse failures become DataException.
     */
    private static FlvResult requestVideoInfo(Application context, FlvRequest request) throws DataException {
        FlvResult result = null;
        if (request == null || request.getUrl() == null
                || request.getUrl().trim().length() == 0) {
            return result;
        }

        // Check flvcat lib
        if (PlayerSettings.isSwitchOn(context,
                "KSLIBS_SWITCHNAME_FLVCAT")) {
            result = fetchViaFlvcatLib(request.getUrl().trim(), context,
                    request.getHd());
            // A library result with no URLs is discarded, and the HTTP path runs instead.
            if (result != null
                    && (result.getUrls() != null && result.getUrls().size() > 0)) {
                return result;
            }
        }

        // Child paths are relative to the DOCUMENT root, so flvurl matches only
        // DOCUMENT/flvinfolist/flvurl, and elements elsewhere in the reply are ignored.
        final RootElement root = new RootElement("DOCUMENT");
        // Every text listener below holds this same instance, so parsing fills it in place.
        result = new FlvResult();
        result.setPageUrl(request.getUrl());
        final Element flvUrlElement = root.getChild("flvinfolist").getChild("flvurl");
        final Element resultcodeElement = root.getChild("resultcode");
        final Element filetypeElement = root.getChild("filetype");
        final Element videotypeElement = root.getChild("videotype");
        final Element isRealfilepathElement = root.getChild("isRealfilepath");
        final Element refererElement = root.getChild("referer");
        final Element validElement = root.getChild("valid");

        flvUrlElement.setEndElementListener(new FlvUrlEndListener());
        flvUrlElement.setEndTextElementListener(new FlvUrlTextListener(result));

        resultcodeElement.setEndElementListener(new ResultCodeEndListener());
        resultcodeElement.setEndTextElementListener(new ResultCodeTextListener(
                result, context));

        filetypeElement.setEndElementListener(new FileTypeEndListener());
        filetypeElement
                .setEndTextElementListener(new FileTypeTextListener(result));

        refererElement.setEndElementListener(new RefererEndListener());
        refererElement
                .setEndTextElementListener(new RefererTextListener(result));

        videotypeElement.setEndElementListener(new VideoTypeEndListener());
        videotypeElement
                .setEndTextElementListener(new VideoTypeTextListener(result));

        isRealfilepathElement.setEndElementListener(new RealFilePathEndListener());
        isRealfilepathElement
                .setEndTextElementListener(new RealFilePathTextListener(result));

        validElement.setEndElementListener(new ValidEndListener());
        validElement
                .setEndTextElementListener(new ValidTextListener(result));

        HttpResponse httpResponse = null;
        try {

            // The client key, partner, package name, quality, encoded page URL and a signature are
            // substituted into ApiUrls.flvCatUrl one token at a time; the client key replaces the
            // ApiPaths.flvCatPath text.
            final String clientKey = PlayerSettings.getClientKey(context);

            String requestUrl = TextUtil.replaceAllOccurrences(ApiUrls.flvCatUrl,
                    ApiPaths.flvCatPath, clientKey);
            requestUrl = TextUtil.replaceAllOccurrences(requestUrl,
                    "{partner}", context.getString(R.string.partner));
            requestUrl = TextUtil.replaceAllOccurrences(requestUrl,
                    "{packagename}", context.getPackageName());
            requestUrl = TextUtil.replaceAllOccurrences(requestUrl,
                    "{hd}", request.getHd() + "");
            // The page URL is form-encoded so its own ?, & and = stay inside one query value,
            // while the {key} signature below is computed over the unencoded URL.
            requestUrl = TextUtil.replaceAllOccurrences(requestUrl,
                    "{sourceUrl}",
                    URLEncoder.encode(request.getUrl()));
            requestUrl = TextUtil.replaceAllOccurrences(requestUrl,
                    "{key}", TextUtil.signUrl(context, request.getUrl()));

            DebugLog.logVerbose(TAG, "get flvs from " + requestUrl);

            // HttpGet parses its string as a java.net.URI, which rejects a raw caret, so any caret
            // left in the assembled URL is percent-encoded first.
            if (requestUrl != null)
                requestUrl = requestUrl.replaceAll("\\^", "%5e");

            HttpGet httpRequest = new HttpGet(requestUrl);
            httpRequest.addHeader("Connection", "Keep-Alive");
            httpRequest.addHeader("referer", "w.videoportal.example");
            httpResponse = KsHttpClient.getClient().execute(
                    httpRequest);
            // Codes are compared by their leading digit: 404 or 503 give the not-found message,
            // and anything else outside 2xx, such as 302, gives the parse-failure message.
            if (("" + httpResponse.getStatusLine().getStatusCode())
                    .startsWith("5")
                    || ("" + httpResponse.getStatusLine().getStatusCode())
                    .startsWith("4")) {
                throw new DataException(
                        context.getString(R.string.flvcat_exception_notfound));
            } else if (!("" + httpResponse.getStatusLine().getStatusCode())
                    .startsWith("2")) {// 不是2xx
                throw new DataException(
                        context.getString(R.string.flvcat_exception_parsefail));
            }

            HttpEntity httpEntity = httpResponse.getEntity();
            InputStream inputStream = null;
            // With no entity or content stream there is nothing to parse, and the method returns
            // null rather than the empty result.
            if (httpEntity == null) {
                inputStream = null;
            } else {
                inputStream = httpEntity.getContent();
            }
            if (inputStream == null) {
                result = null;
            } else {
                // Parsing is synchronous and fires the listeners as elements close, so result is
                // complete when this call returns.
                Xml.parse(inputStream, Xml.Encoding.UTF_8,
                        root.getContentHandler());
            }
        } catch (DataException e) {
            // Rethrown unchanged so that the final generic catch does not replace the status-code
            // messages above.
            throw e;
        } catch (MalformedURLException e) {
            // URL and I/O failures map to the not-found message; SAX errors and any other
            // exception map to the parse-failure message.
            throw new DataException(
                    context.getString(R.string.flvcat_exception_notfound));
        } catch (IOException e) {
            throw new DataException(
                    context.getString(R.string.flvcat_exception_notfound));
        } catch (SAXException e) {
            throw new DataException(
                    context.getString(R.string.flvcat_exception_parsefail));
        } catch (Exception e) {
            throw new DataException(
                    context.getString(R.string.flvcat_exception_parsefail));
        } finally {
            // gives the pooled connection back, whether or not the body was read
            try {
                if (httpResponse != null && httpResponse.getEntity() != null)
                    httpResponse.getEntity().consumeContent();
            } catch (IOException e) {
            }
        }
        return result;
    }

    /**
     * 获取并返回视频信息
     */
    public static FlvResult getVideoInfo(String url, Application context, int hd)
            throws DataException {
        FlvRequest request = new FlvRequest();
        request.setHd(hd);
        request.setUrl(url);
        return requestVideoInfo(context, request);
    }

    /**
     * Takes the host label just left of a recognised suffix, e.g. a.b.com.cn gives b; returns null
     * when no suffix matches or the URL does not parse.
     */
    private static String getSiteName(String pageUrl) {
        URI uri;
        try {
            uri = new URI(pageUrl);
            // Order matters: .com.cn is tested before .cn, otherwise a.b.com.cn would match .cn
            // first and yield com.
            String[] extensions = ".com.cn|.com|.cn|.net|.org|.biz|.info|.cc|.tv"
                    .split("\\|");
            for (String extension : extensions) {
                if (uri.getHost().endsWith(extension)) {
                    String tempStr = uri.getHost().substring(0,
                            uri.getHost().lastIndexOf(extension));

                    return tempStr.substring(tempStr.lastIndexOf(".") + 1,
                            tempStr.length());
                }
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns null when the jar is missing, when the processor yields no entries, or when loading
     * or the call throws; exceptions are only logged here.
     */
    private static FlvResult fetchViaFlvcatLib(String pageUrl,
                                               Application context, int hd) {
        FlvResult libResult = null;
        try {
            // A failed or skipped load leaves the field null, so the next call retries the whole
            // load sequence.
            if (flvcatProcessor == null) {

                File libPath = context.getDir(
                        "kslibs",
                        Context.MODE_WORLD_READABLE);
                // The jar name carries the stored digest when one is set, e.g. a setting of ab12
                // gives kscat_ab12.jar; an empty setting keeps kscat.jar.
                String savePath = libPath.getAbsolutePath() + "/kscat.jar";

                String md5 = PlayerSettings.getStringSetting(context,
                        "KSLIBS_MD5NAME_FLVCAT", "");
                if (md5.trim().length() > 0) {
                    savePath = savePath.replace("kscat", "kscat_" + md5);
                }

                // If the directory or jar is absent, the method returns null and the caller falls
                // back to HTTP.
                if (!libPath.exists() || !new File(savePath).exists()) {
                    return libResult;
                }

                // Remove stale optimized dex files before the first load
                if (!libLoaded) {
                    // libLoaded becomes true only after a successful instantiation, so this
                    // deletion runs before every attempt until one succeeds.
                    File[] tempfiles = libPath
                            .listFiles(new DexFileFilter());
                    if (tempfiles != null && tempfiles.length > 0) {
                        for (int i = 0; i < tempfiles.length; i++) {
                            tempfiles[i].delete();
                        }
                    }
                }

                DebugLog.logVerbose(TAG, "savepath=" + savePath);
                DebugLog.logVerbose(TAG, "is exsit="+new File(savePath).exists());

                // Optimized output goes into the directory cleaned above, and the app's loader is
                // the parent, so IFlvcatProcessor resolves to the app's interface and the cast can
                // succeed.
                DexClassLoader cl = new DexClassLoader(savePath, libPath.getAbsolutePath(), null, context.getClassLoader());
                // The class is loaded by a fixed name; a jar without it raises
                // ClassNotFoundException, which is caught at the bottom.
                Class<?> libProviderClazz = cl.loadClass("com.viewtoo.flvcat.adapter.FlvcatProcessorClient");

                DebugLog.logVerbose(TAG,"libProviderClazz--"+libProviderClazz);

                // newInstance needs an accessible no-argument constructor; a class that does not
                // implement the interface fails the cast and lands in the last catch.
                flvcatProcessor = (IFlvcatProcessor) libProviderClazz
                        .newInstance();
                libLoaded = true;
            }

            DebugLog.logVerbose(TAG,"IFlvcatProcessor--"+flvcatProcessor);
            FlvcatParameter parameter = new FlvcatParameter();
            parameter.setHd(hd);
            parameter.setPageUrl(pageUrl);
            parameter.setSourceCode(getSiteName(pageUrl));
            try {
                FlvInfoResult flvInfoResult = flvcatProcessor
                        .getFlvInfoList(parameter);

                // A null result or empty list returns null, so the caller uses the HTTP path.
                if (flvInfoResult == null
                        || flvInfoResult.getFlvInfoList() == null
                        || flvInfoResult.getFlvInfoList().size() <= 0) {
                    return null;
                }

                List<FlvInfo> infoList = flvInfoResult.getFlvInfoList();
                ArrayList<String> urls = new ArrayList<>();
                // URLs are kept in the library's order, and a null URL is added as it is.
                for (int i = 0; i < infoList.size(); i++) {
                    FlvInfo info = infoList.get(i);
                    urls.add(info.getFlvUrl());
                    DebugLog.logVerbose(TAG,"FLVURL = " + info.getFlvUrl());
                }

                // A failure while copying fields is printed, and the partly filled result is still
                // returned.
                libResult = new FlvResult();
                try {
                    libResult.setFileType("" + flvInfoResult.getFileType());
                    libResult.setRealFilePath(flvInfoResult
                            .getIsRealfilepath());
                    libResult.setUrls(urls);
                    libResult.setReferer(flvInfoResult.getReferer());
                    libResult.setPageUrl(pageUrl);
                    libResult.setVideoType(flvInfoResult.getVideotype());
                    libResult.setValid(flvInfoResult.getValid());
                    libResult.setReferer("Local");
                    libResult.setResultTime(flvInfoResult.getResulttime());// 获得耗时
                    DebugLog.logVerbose(TAG,"end----耗时-"+flvInfoResult.getResulttime());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } catch (ClassNotFoundException e) {
            DebugLog.logVerbose(TAG, "ClassNotFountException--jar不存在---");
            e.printStackTrace();
        } catch (InstantiationException e) {
            DebugLog.logVerbose(TAG, "InstantiationException---");
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            DebugLog.logVerbose(TAG, "IllegalAccessException---");
            e.printStackTrace();
        } catch (Exception e) {
            DebugLog.logVerbose(TAG, "Exception---");
            e.printStackTrace();
        }
        return libResult;
    }

}
