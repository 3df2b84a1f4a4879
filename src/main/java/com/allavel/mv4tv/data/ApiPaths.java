/*
 * getInstance builds the singleton and fills serviceItems by fetching and SAX-parsing the line
 * list; an empty result makes the next call build it again. resolveHost and measureLatency are
 * static helpers for the line test: one cuts an address down to its host, the other times a TCP
 * connect to it. ServiceItem carries each line's name, address, test state and latency.
 */
package com.allavel.mv4tv.data;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.sax.Element;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Xml;

import org.xml.sax.Attributes;

import com.allavel.mv4tv.http.AppHttpClient;

/**
 * The service lines (entrances) of UrlTemplates.serviceConfigUrl and the probes of the line test.
 * The list is XML:
 * &lt;DOCUMENT&gt;&lt;services&gt;&lt;service&gt;&lt;name&gt;..&lt;/name&gt;&lt;value&gt;host&lt;/value&gt;&lt;/service&gt;..&lt;/services&gt;&lt;/DOCUMENT&gt;
 * where value is the address that takes the place of flvCatPath in UrlTemplates.flvCatUrl.
 */
public class ApiPaths {

	private static final String TAG = "ApiPaths";

	/** The default entrance inside UrlTemplates.flvCatUrl. */
	public static String flvCatPath = "service.vendor-service.example";
	public static String noEntrance = "0";
	public static String entranceLabel = "默认线路";

	/**
	 * Guarded by the synchronized getInstance; replaced whenever its list is empty.
	 */
	private static ApiPaths instance = null;
	private static Context appContext = null;

	private List<ServiceItem> serviceItems = null;

	public static class ServiceItem {
		private String name;
		private String address;
		private int state;
		private double elapsedTime;

		public String getName() {
			return name;
		}
		public String getAddress() {
			return address;
		}
		public String getValue() {
			return address;
		}
		/** 1 testing, 2 done, -1 failed. */
		public int getState() {
			return state;
		}
		public void setState(int state) {
			this.state = state;
		}
		public void setStatus(int state) {
			this.state = state;
		}
		/** The latency in milliseconds. */
		public double getElapsedTime() {
			return elapsedTime;
		}
		public void setLatency(double elapsedTime) {
			this.elapsedTime = elapsedTime;
		}
	}

	/**
	 * Keeps the application context, not the caller's, so no activity is held in a static.
	 */
	public static void init(Context context) {
		appContext = context.getApplicationContext();
	}

	/**
	 * Loads the line list on the first call; a failed load is tried again on the next call.
	 */
	public static synchronized ApiPaths getInstance(Context context) {
		init(context);
		// loadServiceItems never returns null, so size() is always safe here; an empty list marks
		// a failed or empty load.
		if (instance == null || instance.serviceItems.size() == 0) {
			instance = new ApiPaths();
			instance.serviceItems = loadServiceItems();
		}
		return instance;
	}

	public List<ServiceItem> getServiceItems() {
		return serviceItems;
	}

	private static List<ServiceItem> loadServiceItems() {
		final List<ServiceItem> items = new ArrayList<ServiceItem>();
		RootElement root = new RootElement("DOCUMENT");
		Element service = root.getChild("services").getChild("service");
		// Each service start appends a blank item, and name and value then fill the last one, so
		// both must sit inside a service element.
		service.setStartElementListener(new StartElementListener() {
			public void start(Attributes attributes) {
				items.add(new ServiceItem());
			}
		});
		service.getChild("name").setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				items.get(items.size() - 1).name = body.trim();
			}
		});
		service.getChild("value").setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				items.get(items.size() - 1).address = body.trim();
			}
		});
		try {
			InputStream in = AppHttpClient.openStreamWithoutContext(UrlTemplates.serviceConfigUrl);
			// A null stream returns the empty list, so the next getInstance tries again.
			if (in == null)
				return items;
			Xml.parse(in, Xml.Encoding.UTF_8, root.getContentHandler());
			in.close();
		} catch (Exception e) {
			DebugLog.logVerbose(TAG, "service lines: " + e);
			// A parse error drops any items read so far, giving an empty list and a retry on the
			// next call.
			items.clear();
		}
		return items;
	}

	/**
	 * The host name of an entrance address (scheme and path left off).
	 */
	public static String resolveHost(String address) {
		String host = address.trim();
		int scheme = host.indexOf("://");
		if (scheme >= 0)
			host = host.substring(scheme + 3);
		int slash = host.indexOf('/');
		if (slash >= 0)
			host = host.substring(0, slash);
		return host;
	}

	/**
	 * Milliseconds to open a connection to port 80 of the host, or -1 when it fails.
	 */
	public static double measureLatency(String host) {
		// The clock starts before the socket is made, and the InetSocketAddress constructor
		// resolves the name, so DNS lookup time is counted. Example: 12,500,000 ns gives 12.5.
		long begin = System.nanoTime();
		Socket socket = new Socket();
		try {
			socket.connect(new InetSocketAddress(host, 80), 5000);
			return (System.nanoTime() - begin) / 1000000.0;
		} catch (Exception e) {
			// -1 covers a failed lookup, a refused connection and no connection within 5000 ms.
			return -1;
		} finally {
			try {
				socket.close();
			} catch (Exception e) {
			}
		}
	}
}
