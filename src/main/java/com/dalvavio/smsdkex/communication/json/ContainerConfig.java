package com.dalvavio.smsdkex.communication.json;

import android.content.Context;

import com.dalvavio.smsdkex.communication.SdkPreferences;

import org.json.JSONException;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Container config (smsc container configuration)
 *
 * Representation of the smc container configuration in JSON structure.<br>
 * Contains definitions of the value names used by the smsc.
 *
 */
public class ContainerConfig {
    public static final String CLIENTCERTIFICATES = "clientCertificates";
    public static final String CONFIGURATION = "configuration";
    public static final String FORMAT_VERSION = "formatVersion";

    public static final String GENERAL = "general";
    public static final String ROOTCERTIFICATES = "rootCertificates";
    public static final String SCEP = "scep";
    public static final String SSB = "ssb";
    public static final String SSE = "sse";
    public static final String SSW = "ssw";
	private int mFormatVersion;
	private JSONObject mRoot;
	private Configuration mConfiguration;

	/**
	 * Parses the full configuration before touching preferences. If formatVersion or configuration
	 * is missing or of the wrong type, a JSONException is thrown and no preference is written.
	 */
	public ContainerConfig(Context context, String json) throws JSONException {
        mRoot = new JSONObject(json);

        mFormatVersion = mRoot.getInt(FORMAT_VERSION);
        mConfiguration = new Configuration(mRoot.getJSONObject(CONFIGURATION));

        // Stored offline limits are only overwritten when both general and offlineAccessRules are
        // present. Otherwise the previously saved preference values stay in effect.
        General general = mConfiguration.getGeneral();
        if(general != null) {
            OfflineAccessRules restrictions = general.getOfflineAccessRules();
            if(restrictions != null) {
                // Both limits are written together. OfflineAccessRules requires both keys, so one
                // limit is never updated without the other.
                SdkPreferences.setMaxNoSyncMinutes(context, restrictions.getMaxNoSyncMinutes());
                SdkPreferences.setSmcMaxNoSyncNumber(context, restrictions.getMaxNoSyncNumber());
            }
        }
    }

	public Configuration getConfiguration() {
		return mConfiguration;
	}

    /**
     * Config format version
     *
     * @return Version
     */
	public int getFormatVersion() {
		return mFormatVersion;
	}

    /**
     * Returns the config as JSON string
     *
     * @return JSON config as string
     */
	@Override
	public String toString() {
		// Returns the whole parsed root, including sections that no getter exposes.
		return mRoot.toString();
	}

    /**
     * Representation of the smc configuration
     */
	public static class Configuration {

		private SSE mSSE;
		private SSW mSSW;
		private SSB mSSB;
        private General mGeneral;

        private JSONArray mClientCertifactes;
        private JSONArray mRootCertifactes;
        private JSONArray mScep;

		/**
		 * Every section is optional. A missing key, or a value of the wrong JSON type, leaves the
		 * field null, so every getter may return null. Errors inside a present section still throw
		 * and abort the whole parse.
		 */
		public Configuration(JSONObject jsonObject) throws JSONException {

            JSONObject general = jsonObject.optJSONObject(GENERAL);
            if(general != null) {
                mGeneral = new General(general);
            }

            JSONObject sse = jsonObject.optJSONObject(SSE);
            if(sse != null) {
                mSSE = new SSE(sse);
            }

            JSONObject ssw = jsonObject.optJSONObject(SSW);
            if(ssw != null) {
                mSSW = new SSW(ssw);
            }

            JSONObject ssb = jsonObject.optJSONObject(SSB);
            if(ssb != null) {
                mSSB = new SSB(ssb);
            }

            // The arrays are kept as the same JSONArray instances read from the input, without
            // being parsed further.
            JSONArray clientCertificates = jsonObject.optJSONArray(CLIENTCERTIFICATES);
            if(clientCertificates != null) {
                mClientCertifactes = clientCertificates;
            }

            JSONArray rootCertificates = jsonObject.optJSONArray(ROOTCERTIFICATES);
            if(rootCertificates != null) {
                mRootCertifactes = rootCertificates;
            }

            JSONArray scep = jsonObject.optJSONArray(SCEP);
            if(scep != null) {
                mScep = scep;
            }
		}


        /**
         * Certificates to be used by smc
         *
         * @return Certificates as {@link org.json.JSONArray}
         */
		public JSONArray getClientCertifactes() {
			return mClientCertifactes;
		}

        /**
         * General for the whole environment or tenant
         *
         * @return General as {@link com.dalvavio.smsdkex.communication.json.General}
         */
		public General getGeneral() {
			return mGeneral;
		}

        /**
         * Getting root certificates
         */
		public JSONArray getRootCertifactes() {
			return mRootCertifactes;
		}

        /**
         * Getting settings for the SSB app
         */
		public SSB getSSB() {
			return mSSB;
		}

        /**
         * Getting settings for the SSE app
         */
		public SSE getSSE() {
			return mSSE;
		}

        /**
         * Getting settings for the SSW app
         */
		public SSW getSSW() {
			return mSSW;
		}

        /**
         * Getting certificate scep from SMSC
         */
		public JSONArray getScep() {
			return mScep;
		}
	}

}
