/*
 * Declares the Java side of the native scanning library. Static methods set up the engine as a
 * whole. Each Scanner object is one scan context, and its Packet objects carry the network lookups
 * that the context asks for. SlamEngine calls initLogging, then initialize, then setConfigOption
 * for each option, pushes threat data through a Scanner, and only then calls start. For each query
 * it creates a new Scanner, pushes a buffer or a URI, answers any lookup packets, reads the threat
 * name and info, and then closes the context.
 */
package com.dalvavio.slam;

final class Scanner
{
	/**
	 * This is the dataType argument of pushData. Threat data goes in as VDATA chunks, followed by
	 * one VEOF with a null buffer and length 0. A scanned stream goes in as a single EOF chunk.
	 */
	final static short DATA_TYPE_FILE                                    = (short)0;
	final static short DATA_TYPE_EOF                                     = (short)1;
	final static short DATA_TYPE_VDATA                                   = (short)2;
	final static short DATA_TYPE_VEOF                                    = (short)3;
	final static short DATA_TYPE_URI                                     = (short)4;

	/**
	 * These are indices for setConfigOption and getConfigOption. Together with the STAT values
	 * below, they use distinct numbers from 0 to 34.
	 */
	final static short DALVAVIO_CONFIG_IDE_VERSION_NO                      = (short)8;
	final static short DALVAVIO_CONFIG_LOCAL_DNS0                          = (short)1;
	final static short DALVAVIO_CONFIG_LOCAL_DNS1                          = (short)2;
	final static short DALVAVIO_CONFIG_LOCAL_DNS2                          = (short)3;
	final static short DALVAVIO_CONFIG_MAX_CONCURRENT_SXL_QUERIES          = (short)4;
	final static short DALVAVIO_CONFIG_MAX_SCANNER_CONTEXTS                = (short)7;
	final static short DALVAVIO_CONFIG_MAX_MEMORY                          = (short)5;
	final static short DALVAVIO_CONFIG_TIMING_RESET_INTERVAL               = (short)6;
	final static short DALVAVIO_CONFIG_SXL_TOP_LEVEL_DOMAIN                = (short)22;
	final static short DALVAVIO_CONFIG_TIMEOUT_REQUEST_URI                 = (short)21;
	final static short DALVAVIO_CONFIG_TIMEOUT_REQUEST_CHECKSUM            = (short)23;
	final static short DALVAVIO_CONFIG_TIMEOUT_REQUEST_FEEDBACK            = (short)25;
	final static short DALVAVIO_CONFIG_TIMEOUT_REQUEST_PING                = (short)26;
	final static short DALVAVIO_CONFIG_MAXIMUM_RETRIES                     = (short)27;
	final static short DALVAVIO_CONFIG_CACHE_TTL_LIST                      = (short)24;
	final static short DALVAVIO_CONFIG_ID                                  = (short)0;
	final static short DALVAVIO_CONFIG_MALWAREDESC_BASE_URI                = (short)32;
	final static short DALVAVIO_CONFIG_FALSEPOS_BASE_URI                   = (short)31;
	final static short DALVAVIO_CONFIG_STATS_FEEDBACK_INTERVAL             = (short)30;
	final static short DALVAVIO_CONFIG_STATS_LATENCY_FEEDBACK_INTERVAL     = (short)29;
	final static short DALVAVIO_CONFIG_STATS_LATENCY_RANGES                = (short)28;
	final static short DALVAVIO_CONFIG_SXL_SERVER_LIST                     = (short)11;
	final static short DALVAVIO_STAT_COUNT_CTX_BUSY                        = (short)9;
	final static short DALVAVIO_STAT_COUNT_SXL_BUSY                        = (short)10;
	final static short DALVAVIO_STAT_COUNT_CURRENT_CTX                     = (short)12;
	final static short DALVAVIO_STAT_COUNT_CREATE_CTX                      = (short)13;
	final static short DALVAVIO_STAT_COUNT_RELEASE_CTX                     = (short)14;
	final static short DALVAVIO_STAT_COUNT_THREAT_FOUND                    = (short)15;
	final static short DALVAVIO_STAT_COUNT_CLEAN                           = (short)16;
	final static short DALVAVIO_STAT_COUNT_SXL_REQUEST_READY               = (short)17;
	final static short DALVAVIO_STAT_COUNT_REQUEST_CHECKSUM                = (short)18;
	final static short DALVAVIO_STAT_COUNT_REQUEST_URI                     = (short)19;
	final static short DALVAVIO_STAT_COUNT_PUSH_DATA_TIMEOUT               = (short)20;
	final static short DALVAVIO_STAT_COUNT_REQUEST_CHECKSUM_CACHED         = (short)33;
	final static short DALVAVIO_STAT_COUNT_REQUEST_URI_CACHED              = (short)34;

	final static short LOG_MODE_OPENCLOSE                                = (short)1;
	final static short LOG_MODE_KEEPOPEN                                 = (short)3;

	/**
	 * SlamEngine.init maps its LogLevel enum onto these values, with NOTHING going to EMERG and
	 * FULL going to NOTICE.
	 */
	final static short LOG_LEVEL_EMERG                                   = (short)0;
	final static short LOG_LEVEL_ALERT                                   = (short)1;
	final static short LOG_LEVEL_CRIT                                    = (short)2;
	final static short LOG_LEVEL_ERR                                     = (short)3;
	final static short LOG_LEVEL_WARNING                                 = (short)4;
	final static short LOG_LEVEL_NOTICE                                  = (short)5;

	static {
        // The library is loaded once, when the class is first initialized. A missing library
        // throws UnsatisfiedLinkError here.
        System.loadLibrary("scanner");
    }

	/**
	 * SlamEngine uses this only on API level M and below, and falls back to its default server
	 * when the result is null or empty.
	 */
	static native String getDnsServer();
	static native void initLogging(SlamLogDevice logDevice, short level);
	static native short getVersionInfo(StringBuilder versionInfo);
	/**
	 * These calls return a status short. SlamEngine treats anything other than DALVAVIO_S_OK as a
	 * failure and throws it as a SlamException.
	 */
	static native short initialize();
	static native short shutdown();
	static native short start();
	static native short setConfigOption(short index, int value);
	static native short setConfigOption(short index, String value);
	static native short getConfigOption(short index, StringBuilder value);
	static native short getConfigOption(short index, Int value);

	private long mContext = 0;							// Context information.

	/**
	 * This is an inner class, so each Packet is created through its Scanner with scanner.new
	 * Packet() and belongs to that context.
	 */
	final class Packet
	{
		int mReserved1 = 0;                      // Reserved internal data.
		int mReserved2 = 0;                      // Reserved internal data.
		int mReserved3 = 0;                      // Reserved internal data.
		/**
		 * After a successful pull, SlamEngine sends these bytes over UDP to port 53. It pairs a
		 * reply with this packet by matching the first two bytes.
		 */
		byte [] mUdpPacket = null;              // Place holder for the raw binary UDP packet.
		int mDnsServerIndex = 0;                 // Index into the list of Dns servers configured
		int mSocketReadTimeout = 0;              // Read timeout for socket.

		/**
		 * pushDataSxlTimeout is called on the oldest pending packet when the socket read times
		 * out.
		 */
		native short pullDataSxlRequest();
		native short pushDataSxlTimeout();
		native short pushDataSxlResponse(byte [] dnsResponse, int dnsResponseLength);
	}

	native short pushData(short dataType, byte [] data, int dataLength);
	/**
	 * A DALVAVIO_I_SXL_REQUEST_READY result means Packets must be pulled and answered before a
	 * verdict is known.
	 */
	native short pushData(String uri);
	native short closeContext();
	/**
	 * SlamEngine calls these only after DALVAVIO_I_THREAT_FOUND.
	 */
	native short getThreatName(StringBuilder threatName);
	native short getThreatInfo(StringBuilder threatInfo);
}
