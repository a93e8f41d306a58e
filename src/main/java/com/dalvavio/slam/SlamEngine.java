package com.dalvavio.slam;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.os.Build;

import logging.TraceLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.URI;
import java.util.LinkedList;
import java.util.List;

/**
 * Process-wide singleton. init must succeed once before any scan. Each scanStream and queryUri
 * call uses its own Scanner context, so scans share no state between calls.
 */
public final class SlamEngine {

	private static SlamEngine instance = null;
	private boolean initialized = false;
	private String dnsServer = "8.8.8.8";
	private DefaultNetworkWatcher networkWatcher = null;

	private SlamEngine() {
	}

	public static synchronized SlamEngine getInstance() {
		if (instance == null) {
			instance = new SlamEngine();
		}
		return instance;
	}
	
	private void pushThreatData(InputStream threatData) throws IOException, SlamException {
		Scanner scanner = new Scanner();
		int read;
		// 2147483647 / 32768 = 65535, so threat data is pushed in chunks of up to 65535 bytes.
		int bufLen = Integer.MAX_VALUE / 32768;
		byte buffer[] = new byte[bufLen];
		// read may return fewer bytes than the buffer holds, and only that count is pushed. Any
		// non-OK result aborts the load with its code.
		while ((read = threatData.read(buffer)) != -1) {
			short res = scanner.pushData(Scanner.DATA_TYPE_VDATA, buffer, read);
			if (res != SlamException.DALVAVIO_S_OK) {
				throw new SlamException(res);
			}
		}
		// signal "end of virus data"
		short res = scanner.pushData(Scanner.DATA_TYPE_VEOF, null, 0);
		if (res != SlamException.DALVAVIO_S_OK) {
			throw new SlamException(res);
		}
	}
	
	/**
	 * convenience wrapper for init()
	 * Uses a context object to read the local resource file using {@link android.content.Context#getResources()}
	 */
	public static void initFromResources(Context context, String deviceId) throws Exception{
		// The raw resource stream is used as the threat data. Log entries go to TraceLog at
		// ERROR level.
		SlamEngine engine = SlamEngine.getInstance();
		InputStream threatData = context.getResources().openRawResource(com.dalvavio.slam.R.raw.scanner);
		try {
		engine.init(context, threatData,
			deviceId, new SlamLogDevice() {
				@Override
				public void log(String entry) {
					TraceLog.logErrorWithTag("SLAM", entry);
				}
			}, LogLevel.ERROR);
		} finally {
			threatData.close();
		}
	}
	
	/**
	 * Initialize Scanner, Library data and threat data.
	 * Note: This method has to be called before any queries are passed to SLAM! 
	 * @param context used to look up the connectivity service
	 * @param threatData a stream to read the threat data from
	 * @param deviceId Unique and anonymous device ID.
	 * @param logDevice Interface to provider a log stream.
	 * @param logLevel Importance of log message.
	 */
	synchronized public void init(Context context, InputStream threatData, String deviceId, SlamLogDevice logDevice, LogLevel logLevel) throws IOException, SlamException {
		// init is synchronized and marked done only at its very end. A call that threw part way
		// leaves initialized false, so a later call starts again from initLogging.
		if (initialized) {
			return;
		}
		
		short slamLevel = 0;
		// A null logLevel throws NullPointerException here, before any native call.
		switch (logLevel) {
		case NOTHING:
			slamLevel = Scanner.LOG_LEVEL_EMERG;
			break;
		case ALERT:
			slamLevel = Scanner.LOG_LEVEL_ALERT;
			break;
		case CRITICAL:
			slamLevel = Scanner.LOG_LEVEL_CRIT;
			break;
		case ERROR:
			slamLevel = Scanner.LOG_LEVEL_ERR;
			break;
		case WARNING:
			slamLevel = Scanner.LOG_LEVEL_WARNING;
			break;
		case FULL:
			slamLevel = Scanner.LOG_LEVEL_NOTICE;
			break;
		default:
			throw new SlamException(SlamException.DALVAVIO_E_ERROR);
		}
		
		Scanner.initLogging(logDevice, slamLevel);
		
		// Every configuration option below is set between initialize() and start(). Any result
		// other than DALVAVIO_S_OK stops init with that code.
		short res = Scanner.initialize();
		if (res != SlamException.DALVAVIO_S_OK) {
			throw new SlamException(res);
		}
		
		// SXL top level domain
		res = Scanner.setConfigOption(Scanner.DALVAVIO_CONFIG_SXL_TOP_LEVEL_DOMAIN, "and.lookup.example");
		if (res != SlamException.DALVAVIO_S_OK) {
			throw new SlamException(res);
		}
		
		// maximum concurrent SXL queries
		res = Scanner.setConfigOption(Scanner.DALVAVIO_CONFIG_MAX_CONCURRENT_SXL_QUERIES, 50);
		if (res != SlamException.DALVAVIO_S_OK) {
			throw new SlamException(res);
		}
		
		res = Scanner.setConfigOption(Scanner.DALVAVIO_CONFIG_MAX_MEMORY, 171896);
		if (res != SlamException.DALVAVIO_S_OK) {
			throw new SlamException(res);
		}
		
		// maximum concurrent scanner contexts
		res = Scanner.setConfigOption(Scanner.DALVAVIO_CONFIG_MAX_SCANNER_CONTEXTS, 50);
		if (res != SlamException.DALVAVIO_S_OK) {
			throw new SlamException(res);
		}
		
		// Timeout for URI requests.
		res = Scanner.setConfigOption(Scanner.DALVAVIO_CONFIG_TIMEOUT_REQUEST_URI, 2000);
		if (res != SlamException.DALVAVIO_S_OK) {
			throw new SlamException(res);
		}
		
		// Timeout for checksum requests.
		res = Scanner.setConfigOption(Scanner.DALVAVIO_CONFIG_TIMEOUT_REQUEST_CHECKSUM, 2000);
		if (res != SlamException.DALVAVIO_S_OK) {
			throw new SlamException(res);
		}
		
		// Timeout for feedback requests.
		res = Scanner.setConfigOption(Scanner.DALVAVIO_CONFIG_TIMEOUT_REQUEST_FEEDBACK, 2000);
		if (res != SlamException.DALVAVIO_S_OK) {
			throw new SlamException(res);
		}
		
		// Timeout for ping requests.
		res = Scanner.setConfigOption(Scanner.DALVAVIO_CONFIG_TIMEOUT_REQUEST_PING, 2000);
		if (res != SlamException.DALVAVIO_S_OK) {
			throw new SlamException(res);
		}
		
		// Number of retries for request to SXL.
		res = Scanner.setConfigOption(Scanner.DALVAVIO_CONFIG_MAXIMUM_RETRIES, 1);
		if (res != SlamException.DALVAVIO_S_OK) {
			throw new SlamException(res);
		}
		
		// Client ID of this local scanner instance.
		res = Scanner.setConfigOption(Scanner.DALVAVIO_CONFIG_ID, deviceId);
		if (res != SlamException.DALVAVIO_S_OK) {
			throw new SlamException(res);
		}
		
		// Cache TTL list
		res = Scanner.setConfigOption(Scanner.DALVAVIO_CONFIG_CACHE_TTL_LIST, "1010101010101010");
		if (res != SlamException.DALVAVIO_S_OK) {
			throw new SlamException(res);
		}
		
		// queryUri sends its DNS packets to getDnsServer(), not to this address.
		res = Scanner.setConfigOption(Scanner.DALVAVIO_CONFIG_LOCAL_DNS0, "127.0.0.1");
		if (res != SlamException.DALVAVIO_S_OK) {
			throw new SlamException(res);
		}
		
		// Threat data is pushed, ending with VEOF, after configuration and before start().
		pushThreatData(threatData);
		// from now on, we need to maintain the default network DNS server in order to pick up network changes
		res = Scanner.start();
		if (res != SlamException.DALVAVIO_S_OK) {
			throw new SlamException(res);
		}
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			networkWatcher = new DefaultNetworkWatcher(cm);
			Network currentActiveNetwork = cm.getActiveNetwork();
			if (currentActiveNetwork != null) {
				// call callback manually for the current network at registration time
				networkWatcher.onAvailable(currentActiveNetwork);
			}
			networkWatcher.registerCallback();
		}
		// Set only after every step above succeeded.
		initialized = true;
	}
	
	/**
	 * Scan a stream.
	 */
	public SlamQueryResult scanStream(InputStream in) throws SlamException, IOException{
		Scanner scanner = new Scanner();
		SlamQueryResult.ThreatStatus status = SlamQueryResult.ThreatStatus.CLEAN;
		// Up to 68 bytes are read, over as many reads as the stream needs, and the bytes read are
		// pushed as one final chunk. Only an empty stream is not scanned; it is CLEAN with empty names.
		byte buffer[] = new byte[68];
		StringBuilder threatName = new StringBuilder(32);
		StringBuilder threatInfo = new StringBuilder(64);
		int length = 0;
		int read;
		while (length < buffer.length && (read = in.read(buffer, length, buffer.length - length)) != -1) {
			length += read;
		}
		if(length > 0) {
			try {
				short res = scanner.pushData(Scanner.DATA_TYPE_EOF, buffer, length);
				// DONT_KNOW and SXL_REQUEST_READY are accepted without error, and status then
				// stays CLEAN.
				if (res != SlamException.DALVAVIO_I_THREAT_FOUND && res != SlamException.DALVAVIO_I_CLEAN &&
						res != SlamException.DALVAVIO_I_DONT_KNOW && res != SlamException.DALVAVIO_I_SXL_REQUEST_READY) {
					throw new SlamException(res);
				}
				if (res == SlamException.DALVAVIO_I_THREAT_FOUND) {
					status = SlamQueryResult.ThreatStatus.THREAT;
					
					res = scanner.getThreatName(threatName);
					if (res != SlamException.DALVAVIO_S_OK) {
						throw new SlamException(res);
					}
					
					res = scanner.getThreatInfo(threatInfo);
					if (res != SlamException.DALVAVIO_S_OK) {
						throw new SlamException(res);
					}
				}
			} finally {
				// Runs even when a check above throws; its return code is ignored.
				scanner.closeContext();
			}
		}
		return new SlamQueryResult(status, threatName.toString(), threatInfo.toString(), 0);
	}
	
	
	public SlamQueryResult queryUri(URI fullUri) throws SlamException, IOException {
		Scanner scanner = new Scanner();
		SlamQueryResult.ThreatStatus status = SlamQueryResult.ThreatStatus.UNKNOWN;
		StringBuilder threatName = new StringBuilder(32);
		StringBuilder threatInfo = new StringBuilder(64);
		int traffic = 0;
		// Requests already sent and still waiting for a response.
		LinkedList<Scanner.Packet> packets = new LinkedList<Scanner.Packet>();
		DatagramSocket socket = new DatagramSocket();
		try {
			int timeout = 2000;
			socket.setSoTimeout(timeout);
			short result = scanner.pushData(fullUri.toString());
			Scanner.Packet p;
			// When a pull returns SXL_REQUEST_READY, the inner loop is skipped and the next
			// request is pulled. This lets several queries be in flight before any reply is read.
			// Reading starts once a pull returns DALVAVIO_S_OK.
			while (result == SlamException.DALVAVIO_I_SXL_REQUEST_READY) {
				p = scanner.new Packet();
				result = p.pullDataSxlRequest();
				if ((result == SlamException.DALVAVIO_S_OK) || (result == SlamException.DALVAVIO_I_SXL_REQUEST_READY)) {
					// DNS request ready to be sent to the server
					DatagramPacket packet = new DatagramPacket(p.mUdpPacket, p.mUdpPacket.length,
							InetAddress.getByName(getDnsServer()), 53);
					socket.send(packet);
					traffic += packet.getLength();
					packets.add(p);
				}
				// Reading stops once a response or timeout yields anything other than OK or
				// IGNORE_SXL_RESPONSE. SXL_REQUEST_READY then resumes the outer loop; every other
				// code ends both loops and reaches the switch.
				while (!packets.isEmpty() && ( (result == SlamException.DALVAVIO_S_OK) ||
					(result == SlamException.DALVAVIO_I_IGNORE_SXL_RESPONSE) ))
				{
					p = null;
					try {
						// Receive a response
						DatagramPacket packet = new DatagramPacket(new byte [512], 512);
						socket.receive(packet);
						// traffic counts UDP payload bytes in both directions.
						traffic += packet.getLength();

						// Pair response with request and call push data
						for (Scanner.Packet packetInQueue: packets) {
							// The first two bytes of a DNS message are its ID, so a response is
							// paired with the queued request carrying the same ID.
							if ((packetInQueue.mUdpPacket[0] == packet.getData()[0]) && (packetInQueue.mUdpPacket[1] == packet.getData()[1])) {
								p = packetInQueue;
								break;
							}
						}
						if (p != null) {
							result = p.pushDataSxlResponse(packet.getData(), packet.getLength());
							if (result == SlamException.DALVAVIO_S_OK) {
								// response handled without a verdict, report it as unknown
								result = SlamException.DALVAVIO_I_DONT_KNOW;
							}
						}
						else {
							// no matching request, ignore this response
							result = SlamException.DALVAVIO_I_IGNORE_SXL_RESPONSE;
						}
					}
					catch (IOException e) {
						// a read timeout arrives as InterruptedIOException
						if (e instanceof InterruptedIOException) {
							// The oldest pending request is the one charged with the timeout.
							p = packets.peek();
							result = p.pushDataSxlTimeout();
							if (result == SlamException.DALVAVIO_S_OK) {
								throw new IOException("DNS packet got lost.");
							}
							else {
								// The servers did not respond in time: use a longer timeout for the
								// rest of this scanner context.
								int biggerTimeout = 4000;
								// Applies to every later receive on this socket for the rest of
								// this query.
								socket.setSoTimeout(biggerTimeout);
							}
						}
						else {
							throw e;
						}
					}
					finally {
						// A request stays queued when its response was ignored, so it can still be
						// answered. Otherwise the matched or timed-out request is removed. If no
						// request matched, p is null and nothing is removed.
						if ((result != SlamException.DALVAVIO_I_IGNORE_SXL_RESPONSE) && (p != null)) {
							packets.remove(p);
						}
					}
				}
			}
			switch (result) {
				case SlamException.DALVAVIO_I_THREAT_FOUND:
					status = SlamQueryResult.ThreatStatus.THREAT;
					result = scanner.getThreatName(threatName);
					if (result != SlamException.DALVAVIO_S_OK) {
						throw new SlamException(result);
					}
					
					result = scanner.getThreatInfo(threatInfo);
					if (result != SlamException.DALVAVIO_S_OK) {
						throw new SlamException(result);
					}
					
					// The threat name prefix refines the verdict: "Sus/" gives SUSPICIOUS, "App/"
					// gives PUA, and anything else stays THREAT.
					if (threatName.toString().startsWith("Sus/")) {
						// Sus/*
						status = SlamQueryResult.ThreatStatus.SUSPICIOUS;
					}
					else if (threatName.toString().startsWith("App/")) {
						// App/*
						status = SlamQueryResult.ThreatStatus.PUA;
					}
					else {
						status = SlamQueryResult.ThreatStatus.THREAT;
					}
					break;
					
				case SlamException.DALVAVIO_I_CLEAN:
					status = SlamQueryResult.ThreatStatus.CLEAN;
					break;
					
				case SlamException.DALVAVIO_I_DONT_KNOW:
				// DALVAVIO_S_OK reaches here only when pushData(String) answered without needing an
				// SXL request.
				case SlamException.DALVAVIO_S_OK:
						status = SlamQueryResult.ThreatStatus.UNKNOWN;
						break;
					
				default:
					throw new SlamException(result);
			}
		}
		finally {
			// Runs on every exit path, including exceptions thrown from the loops.
			scanner.closeContext();
			socket.close();
		}
		return new SlamQueryResult(status, threatName.toString(), threatInfo.toString(), traffic);
	}
	
	public String getDnsServer() {
		String ret;
		// Uses the same bound as the watcher setup in init. The lock pairs with setDnsServer,
		// which is called from the ConnectivityManager callback thread.
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M) {
			// use the result of the DefaultNetworkWatcher
			synchronized (this) {
				ret = dnsServer;
			}
		}
		else {
			// Before N the native library supplies the server, and a null or empty answer falls
			// back to 8.8.8.8.
			ret = Scanner.getDnsServer();
			if( ret == null || ret.isEmpty() ){
				ret = "8.8.8.8";
			}
		}
		return ret;
	}
	
	@TargetApi(Build.VERSION_CODES.N)
	private class DefaultNetworkWatcher extends ConnectivityManager.NetworkCallback {
		
		final private ConnectivityManager mConnectivityManager;
		
		private DefaultNetworkWatcher(ConnectivityManager cm) {
			mConnectivityManager = cm;
		}
		
		private void registerCallback() {
			mConnectivityManager.registerDefaultNetworkCallback(this);
		}
		
		@Override
		public void onAvailable(Network network) {
			// Called when the framework connects and has declared a new network ready
			// for use.
			LinkProperties props = mConnectivityManager.getLinkProperties(network);
			
			// Kept when the network has no link properties or lists no DNS servers.
			String dnsServer = "8.8.8.8";
			if (props != null) {
				List<InetAddress> dnsServers = props.getDnsServers();
				if (dnsServers != null && !dnsServers.isEmpty()) {
					dnsServer = dnsServers.get(0).getHostAddress();
				}
			}
			// sets Dns server
			setDnsServer(dnsServer);
		}
		
	}
	
	/**
	 * Locks this SlamEngine, the same monitor getDnsServer reads under, so query threads see the
	 * new address.
	 */
	private synchronized void setDnsServer(String dnsServer) {
		this.dnsServer = dnsServer;
	}
	
	/**
	 * init maps these onto native levels 0 to 5; NOTHING maps to LOG_LEVEL_EMERG, the lowest
	 * value.
	 */
	public enum LogLevel{
		NOTHING,
		ALERT,
		CRITICAL,
		ERROR,
		WARNING,
		FULL
	}
}
