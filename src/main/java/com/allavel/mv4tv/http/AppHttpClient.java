/*
 * Performs HTTP GET and POST requests through one lazily built, pooled HttpClient and turns the
 * responses into streams or trimmed strings. executeGet and executePost send browser-like headers,
 * accept only status 200 and return the response entity. On a caught failure they log it, send an
 * analytics event when a context is given, and rewrite either of two known primary hosts to its
 * backup before calling themselves again with the flag set; other hosts give null. openStream and
 * postStream unwrap gzip bodies, and fetchText and postText read those into text, returning null
 * instead of throwing.
 */
package com.allavel.mv4tv.http;

import android.content.Context;

import com.allavel.mv4tv.data.DebugLog;
import com.allavel.mv4tv.data.util.TextUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.ConnectionPoolTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRoute;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class AppHttpClient {

  /**
   * Returns the GET response body as a stream, or null when executeGet yields no entity or reading
   * the content throws an IOException. The caller owns the returned stream, and the pooled
   * connection behind it stays in use until the stream is read to the end or closed.
   */
  public static InputStream openStream(Context context, String url) {
    InputStream stream;
    try {
      HttpEntity httpEntity = executeGet(context, url, false);
      InputStream inputStream = httpEntity == null ? null : httpEntity
          .getContent();
      // Only a Content-Encoding of exactly gzip is unwrapped; a missing header or any other value,
      // such as deflate, passes the raw stream. GZIPInputStream reads the gzip header while being
      // built, so a malformed body fails here and lands in the catch.
      stream = httpEntity == null
          || httpEntity.getContentEncoding() == null
          || httpEntity.getContentEncoding().getValue() == null
          || !"gzip".equals(httpEntity.getContentEncoding()
              .getValue()) ? inputStream : new GZIPInputStream(
          inputStream);
    } catch (IOException e) {
      e.printStackTrace();
      stream = null;
    }
    return stream;
  }

  /**
   * Fetches through java.net.URL, so none of the shared client's headers, timeouts, status check
   * or host rewriting apply. Any exception, including a content object that is not an InputStream,
   * yields null.
   */
  public static InputStream openUrl(String url) {
    InputStream inputStream = null;
    try {
      inputStream = (InputStream) new URL(url).getContent();
    } catch (IOException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return inputStream;
  }

  /**
   * Public entry point for POST; the body goes out as UTF-8 text and the reply comes back trimmed,
   * or null on failure.
   */
  public static String postString(String url, String body) {
    return postText(url, body);
  }

  /**
   * Log tag for every DebugLog call in this class.
   */
  private static String TAG = "KSHttpClient";

  /**
   * Posts body to url and returns the response entity, or null. The request block runs only when
   * useBackupUrl is false; the catch blocks below pass true when they call this method again.
   */
  private static HttpEntity executePost(Context context, String url,
      String body, boolean useBackupUrl) {
    HttpEntity httpEntity = null;

    if (!useBackupUrl) {
      try {

        StringEntity stringEntity = new StringEntity(body, "UTF-8");
        HttpPost httpPost = new HttpPost(url);
        DebugLog.logVerbose(TAG, url);
        // Browser-like headers; Accept-Encoding invites compressed replies, and postStream unwraps
        // only the gzip ones.
        httpPost.addHeader("Connection", "Keep-Alive");
        httpPost.addHeader("Referer", "w.acme.example");
        httpPost
            .addHeader(
                "User-Agent",
                "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/534.24 (KHTML, like Gecko) Chrome/11.0.696.60 Safari/534.24");
        httpPost.addHeader("Accept", "*/*");
        httpPost.addHeader("Accept-Encoding", "gzip,deflate,sdch");
        httpPost.addHeader("Accept-Language", "zh-CN,zh;q=0.8");
        httpPost.addHeader("Accept-Charset", "GBK,utf-8;q=0.7,*;q=0.3");

        httpPost.setEntity(stringEntity);

        HttpResponse httpResponse = null;

        try {

          // getClient builds the shared client on first use; the same client and pool serve every
          // caller.
          httpResponse = getClient().execute(httpPost);

        } catch (java.lang.NullPointerException e) {

          // rebuild the client and try once more
          client = null;

          // After the reset getClient builds a fresh client; a second NullPointerException is not
          // caught here and falls through to the final catch.
          httpResponse = getClient().execute(httpPost);

        }

        // Any status other than 200, including other 2xx codes, counts as failure. The
        // RuntimeException is caught by the final catch, so it takes the same host-rewrite path as
        // network errors, but without an analytics event.
        int statusCode = httpResponse.getStatusLine().getStatusCode();
        if (statusCode != 200) {
          // consume the body so that the pooled connection is given back
          if (httpResponse.getEntity() != null)
            httpResponse.getEntity().consumeContent();
          throw new RuntimeException("请求失败");
        }

        httpEntity = httpResponse.getEntity();

      } catch (UnknownHostException e) {

        e.printStackTrace();
        // Analytics reporting needs a context; calls made without one, such as from postStream,
        // only log.
        if (context != null)
          MobclickAgent
              .onEvent(context, "UnknownHostException", TextUtil.getHostPath(url));
        DebugLog.logVerbose(TAG, "Acme失败 = " + url);

        // on failure retry once against the backup host
        if (!useBackupUrl) {
          // Only the first matching known prefix is swapped for its backup host, and the rewritten
          // url is passed on with the flag set to true; a url containing neither prefix returns
          // the still-null entity.
          if (url.contains("http://w.acme.example")) {
            url = url.replace("http://w.acme.example", "http://bakw.acme.example");
          } else if (url.contains("http://solr.acme.example")) {
            url = url.replace("http://solr.acme.example", "http://baksolr.acme.example");
          } else {
            return httpEntity;
          }
          DebugLog.logVerbose(TAG, "失败时取备用域名 url = " + url);
          return executePost(context, url, body, true);
        }

      } catch (SocketTimeoutException e) {
        // Raised when a read waits longer than the 20 s socket timeout set in getClient.
        e.printStackTrace();
        if (context != null)
          MobclickAgent.onEvent(context, "SocketTimeoutException",
              TextUtil.getHostPath(url));
        DebugLog.logVerbose(TAG, "Acme失败 = " + url);

        if (!useBackupUrl) {
          if (url.contains("http://w.acme.example")) {
            url = url.replace("http://w.acme.example", "http://bakw.acme.example");
          } else if (url.contains("http://solr.acme.example")) {
            url = url.replace("http://solr.acme.example", "http://baksolr.acme.example");
          } else {
            return httpEntity;
          }

          DebugLog.logVerbose(TAG, "失败时取备用域名 url = " + url);
          return executePost(context, url, body, true);
        }
      } catch (ConnectionPoolTimeoutException e) {
        // This catch must stay before ConnectTimeoutException, which it extends, or pool waits
        // would be reported as connect timeouts.
        e.printStackTrace();
        // Raised when no pooled connection frees up within the 10 s wait set in getClient.
        if (context != null)
          MobclickAgent.onEvent(context, "ConnectTimeoutException1",
              TextUtil.getHostPath(url));
        DebugLog.logVerbose(TAG, "Acme失败 = " + url);

        if (!useBackupUrl) {
          if (url.contains("http://w.acme.example")) {
            url = url.replace("http://w.acme.example", "http://bakw.acme.example");
          } else if (url.contains("http://solr.acme.example")) {
            url = url.replace("http://solr.acme.example", "http://baksolr.acme.example");
          } else {
            return httpEntity;
          }

          DebugLog.logVerbose(TAG, "失败时取备用域名 url = " + url);
          return executePost(context, url, body, true);
        }
      } catch (ConnectTimeoutException e) {
        // Raised when no connection to the server is made within the 20 s connection timeout.
        e.printStackTrace();
        if (context != null)
          MobclickAgent.onEvent(context, "ConnectTimeoutException",
              TextUtil.getHostPath(url));
        DebugLog.logVerbose(TAG, "Acme失败 = " + url);

        if (!useBackupUrl) {
          if (url.contains("http://w.acme.example")) {
            url = url.replace("http://w.acme.example", "http://bakw.acme.example");
          } else if (url.contains("http://solr.acme.example")) {
            url = url.replace("http://solr.acme.example", "http://baksolr.acme.example");
          } else {
            return httpEntity;
          }

          DebugLog.logVerbose(TAG, "失败时取备用域名 url = " + url);
          return executePost(context, url, body, true);
        }
      } catch (Exception e) {
        // The catch-all covers non-200 statuses, runtime errors and any IOException not matched
        // above; it logs but sends no analytics event.
        e.printStackTrace();
        DebugLog.logVerbose(TAG, "Acme失败 = " + url);

        if (!useBackupUrl) {
          if (url.contains("http://w.acme.example")) {
            url = url.replace("http://w.acme.example", "http://bakw.acme.example");
          } else if (url.contains("http://solr.acme.example")) {
            url = url.replace("http://solr.acme.example", "http://baksolr.acme.example");
          } else {
            return httpEntity;
          }

          DebugLog.logVerbose(TAG, "失败时取备用域名 url = " + url);
          return executePost(context, url, body, true);
        }
      }
      
    }
    // Reached with the entity on success, and with null when useBackupUrl is true or a catch block
    // did not return.
    return httpEntity;
  }

  /**
   * Same flow as executePost for a GET, with isBackUrl in the role of useBackupUrl; a null url
   * also skips the request and returns null.
   */
  private static HttpEntity executeGet(Context context, String url,
      boolean isBackUrl) {
    HttpEntity httpEntity = null;
    
    if (!isBackUrl && url!=null) {
      try {
        // HttpGet parses the string with URI.create, which rejects these characters, so they are
        // percent-encoded first. Example: a^b c{1} becomes a%5eb%20c%7b1%7d. The escaped url is
        // also what the catch blocks log, report and rewrite.
        url = url.replaceAll("\\^", "%5e");
        url = url.replaceAll(" ", "%20");
        url = url.replaceAll("\\{", "%7b");
        url = url.replaceAll("\\}", "%7d");

        HttpGet httpGet = new HttpGet(url);
        DebugLog.logVerbose(TAG, url);
        httpGet.addHeader("Connection", "Keep-Alive");
        httpGet.addHeader("Referer", "w.acme.example");
        httpGet
            .addHeader(
                "User-Agent",
                "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/534.24 (KHTML, like Gecko) Chrome/11.0.696.60 Safari/534.24");
        httpGet.addHeader("Accept", "*/*");
        httpGet.addHeader("Accept-Encoding", "gzip,deflate,sdch");
        httpGet.addHeader("Accept-Language", "zh-CN,zh;q=0.8");
        httpGet.addHeader("Accept-Charset", "GBK,utf-8;q=0.7,*;q=0.3");
        HttpResponse httpResponse = null;

        try {

          // Executes on the shared pooled client; a NullPointerException from a stale client is
          // handled once below.
          httpResponse = getClient().execute(httpGet);

        } catch (java.lang.NullPointerException e) {

          // rebuild the client and try once more
          client = null;

          httpResponse = getClient().execute(httpGet);

        }

        // Same rule as for POST: only 200 is accepted, and other codes reach the catch-all after
        // the body is consumed.
        int statusCode = httpResponse.getStatusLine().getStatusCode();
        if (statusCode != 200) {
          // consume the body so that the pooled connection is given back
          if (httpResponse.getEntity() != null)
            httpResponse.getEntity().consumeContent();
          throw new RuntimeException("请求失败");
        }

        httpEntity = httpResponse.getEntity();
        
      } catch (UnknownHostException e) {

        e.printStackTrace();
        // The analytics event carries only the value TextUtil.getHostPath derives from the url,
        // under the exception's name.
        if (context != null)
          MobclickAgent
              .onEvent(context, "UnknownHostException", TextUtil.getHostPath(url));
        DebugLog.logVerbose(TAG, "Acme失败 = " + url);

        // on failure retry once against the backup host
        if (!isBackUrl) {
          // Rewrites the first known primary prefix to its backup host and calls again with
          // isBackUrl true; any other host returns null.
          if (url.contains("http://w.acme.example")) {
            url = url.replace("http://w.acme.example", "http://bakw.acme.example");
          } else if (url.contains("http://solr.acme.example")) {
            url = url.replace("http://solr.acme.example", "http://baksolr.acme.example");
          } else {
            return httpEntity;
          }
          DebugLog.logVerbose(TAG, "失败时取备用域名 url = " + url);
          return executeGet(context, url, true);
        }

      } catch (SocketTimeoutException e) {
        e.printStackTrace();
        if (context != null)
          MobclickAgent.onEvent(context, "SocketTimeoutException",
              TextUtil.getHostPath(url));
        DebugLog.logVerbose(TAG, "Acme失败 = " + url);

        if (!isBackUrl) {
          if (url.contains("http://w.acme.example")) {
            url = url.replace("http://w.acme.example", "http://bakw.acme.example");
          } else if (url.contains("http://solr.acme.example")) {
            url = url.replace("http://solr.acme.example", "http://baksolr.acme.example");
          } else {
            return httpEntity;
          }

          DebugLog.logVerbose(TAG, "失败时取备用域名 url = " + url);
          return executeGet(context, url, true);
        }
      } catch (ConnectionPoolTimeoutException e) {
        // Must stay ahead of the ConnectTimeoutException catch, since that type is its superclass.
        e.printStackTrace();
        if (context != null)
          MobclickAgent.onEvent(context, "ConnectTimeoutException1",
              TextUtil.getHostPath(url));
        DebugLog.logVerbose(TAG, "Acme失败 = " + url);

        if (!isBackUrl) {
          if (url.contains("http://w.acme.example")) {
            url = url.replace("http://w.acme.example", "http://bakw.acme.example");
          } else if (url.contains("http://solr.acme.example")) {
            url = url.replace("http://solr.acme.example", "http://baksolr.acme.example");
          } else {
            return httpEntity;
          }

          DebugLog.logVerbose(TAG, "失败时取备用域名 url = " + url);
          return executeGet(context, url, true);
        }
      } catch (ConnectTimeoutException e) {
        e.printStackTrace();
        if (context != null)
          MobclickAgent.onEvent(context, "ConnectTimeoutException",
              TextUtil.getHostPath(url));
        DebugLog.logVerbose(TAG, "Acme失败 = " + url);

        if (!isBackUrl) {
          if (url.contains("http://w.acme.example")) {
            url = url.replace("http://w.acme.example", "http://bakw.acme.example");
          } else if (url.contains("http://solr.acme.example")) {
            url = url.replace("http://solr.acme.example", "http://baksolr.acme.example");
          } else {
            return httpEntity;
          }

          DebugLog.logVerbose(TAG, "失败时取备用域名 url = " + url);
          return executeGet(context, url, true);
        }
      } catch (Exception e) {
        // Catches non-200 statuses and other failures, logging them with no analytics event before
        // trying the host rewrite.
        e.printStackTrace();
        DebugLog.logVerbose(TAG, "Acme失败 = " + url);

        if (!isBackUrl) {
          if (url.contains("http://w.acme.example")) {
            url = url.replace("http://w.acme.example", "http://bakw.acme.example");
          } else if (url.contains("http://solr.acme.example")) {
            url = url.replace("http://solr.acme.example", "http://baksolr.acme.example");
          } else {
            return httpEntity;
          }

          DebugLog.logVerbose(TAG, "失败时取备用域名 url = " + url);
          return executeGet(context, url, true);
        }
      }
    }

     // Null unless the request block above stored a 200 entity.
     return httpEntity;
  }

  /**
   * Shared client; null means not yet built. The request methods set it back to null after a
   * NullPointerException so the next getClient call rebuilds it.
   */
  private static HttpClient client = null;

  /**
   * Builds the client once under the class lock and hands the same instance to every later caller.
   */
  public synchronized static HttpClient getClient() {
    if (client == null) {

      HttpParams params = new BasicHttpParams();

      // 设置一些基本参数
      HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
      // Requests use HTTP/1.1 with a UTF-8 content charset, and expect-continue makes POSTs wait
      // for the server's go-ahead before sending the body.
      HttpProtocolParams.setContentCharset(params, "UTF-8");
      HttpProtocolParams.setUseExpectContinue(params, true);
      // Waiting for a free pooled connection is capped at 10 s, after which
      // ConnectionPoolTimeoutException is thrown.
      ConnManagerParams.setTimeout(params, 10000);

      // The per-route cap of 1000 exceeds the total cap of 100, so the total is the binding limit:
      // at most 100 open connections even when all go to one host.
      ConnPerRoute connPerRoute = new ConnPerRouteBean(1000);
      ConnManagerParams.setMaxConnectionsPerRoute(params, connPerRoute);
      ConnManagerParams.setMaxTotalConnections(params, 100);
      // 20 s to connect and 20 s between reads; these produce the ConnectTimeoutException and
      // SocketTimeoutException handled in the request methods.
      HttpConnectionParams.setConnectionTimeout(params, 20000);
      HttpConnectionParams.setSoTimeout(params, 20000);

      // 设置我们的HttpClient支持HTTP和HTTPS两种模式
      SchemeRegistry schReg = new SchemeRegistry();
      // Plain sockets serve http on port 80 and the default SSL factory serves https on 443; no
      // other scheme is registered.
      schReg.register(new Scheme("http", PlainSocketFactory
          .getSocketFactory(), 80));
      schReg.register(new Scheme("https", SSLSocketFactory
          .getSocketFactory(), 443));

      // 使用线程安全的连接管理来创建HttpClient
      ClientConnectionManager conMgr = new ThreadSafeClientConnManager(
          params, schReg);
      // ThreadSafeClientConnManager lets concurrent requests share the pool, so the single client
      // can serve several threads.
      client = new DefaultHttpClient(conMgr, params);
    }
    return client;
  }

  /**
   * A null context means failures are logged but no analytics event is sent.
   */
  public static InputStream openStreamWithoutContext(String url) {
    return openStream(null, url);
  }

  /**
   * Mirrors openStream for POST, always without a context, and unwraps gzip bodies the same way.
   */
  private static InputStream postStream(String url, String body) {
    InputStream stream;
    try {
      HttpEntity httpEntity = executePost(null, url, body, false);
      InputStream inputStream = httpEntity == null ? null : httpEntity
          .getContent();
      stream = httpEntity == null
          || httpEntity.getContentEncoding() == null
          || httpEntity.getContentEncoding().getValue() == null
          || !"gzip".equals(httpEntity.getContentEncoding()
              .getValue()) ? inputStream : new GZIPInputStream(
          inputStream);
    } catch (IOException e) {
      e.printStackTrace();
      stream = null;
    }
    return stream;
  }

  /**
   * Reads the whole GET body into a string and trims surrounding whitespace; null when no stream
   * was opened or reading throws.
   */
  public static String fetchText(Context context, String url) {
    String text = null;
    try {
      InputStream inputStream = openStream(context, url);
      if (inputStream != null) {
        text = TextUtil.readStream(inputStream).trim();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return text;
  }

  /**
   * Same as fetchText with no context, so failures send no analytics event.
   */
  public static String fetchTextWithoutContext(String url) {
    return fetchText(null, url);
  }

  /**
   * Reads the whole POST reply into a trimmed string; any exception while posting or reading
   * yields null.
   */
  private static String postText(String url, String params) {
    String text = null;
    try {
      InputStream inputStream = postStream(url, params);
      if (inputStream != null) {
        text = TextUtil.readStream(inputStream).trim();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return text;
  }

}
