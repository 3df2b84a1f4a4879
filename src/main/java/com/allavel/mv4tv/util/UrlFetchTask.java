/*
 * Runnable that opens the given URL through HttpStreamClient, reads the whole response line by
 * line and then discards it; every exception is swallowed.
 */
package com.allavel.mv4tv.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import com.allavel.mv4tv.net.HttpStreamClient;

final class UrlFetchTask implements Runnable {
  final String url;
  
  UrlFetchTask(String url) {
    this.url = url;
  }

  @Override
  public final void run() {
    try (BufferedReader reader = new BufferedReader(new InputStreamReader(HttpStreamClient.openStreamWithoutContext(url)))) {
      StringBuffer response = new StringBuffer("");
      String str;
      while ((str = reader.readLine()) != null)
        response.append(str + "\r\n");
    } catch (Exception e) {}
  }
}
