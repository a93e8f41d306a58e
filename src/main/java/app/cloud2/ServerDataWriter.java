/*
 * Persists parts of a parsed server response to files and CloudSettings, but only when the
 * response marks the device as managed; for any other response nothing is written or deleted.
 * Compliance violations and the technical contact are written as XML with Simple's Persister. The
 * matching file is deleted when the server sends none, so stale content is removed. Device name,
 * server version and log level go to CloudSettings, with the log level also applied to TraceLog at
 * once, and the xdr_app_details feature becomes a boolean setting. A failed XML write is logged
 * and does not stop the writes that follow.
 */
package app.cloud2;

import android.content.Context;

import com.dalvavio.smsec.cloud.serverdata.ComplianceViolations;
import com.dalvavio.smsec.cloud.serverdata.Serverinfo;
import com.dalvavio.smsec.cloud.serverdata.TechnicalContact;

import org.simpleframework.xml.core.Persister;
import logging.TraceLog;

import java.io.File;
import java.util.Collection;

import org.apache.commons.collections4.CollectionUtils;
import org.simpleframework.xml.Serializer;

/**
 * Writes data to the files system received from the server.
 */
public final class ServerDataWriter {
    private final Context context;
    private final ServerResponseParser serverData;

    private ServerDataWriter(Context context, ServerResponseParser serverData) {
        this.context = context;
        this.serverData = serverData;
    }

    /**
     * The writer is private and short-lived; a new one wraps the context and response for a single
     * pass.
     */
    public static void writeAll(Context context, ServerResponseParser serverData) {
        ServerDataWriter serverDataWriter = new ServerDataWriter(context, serverData);

        // The order is violations, contact, preferences, then features. Each step is independent,
        // so an XML error in one step still lets the next ones run.
        if (serverData.isDeviceManaged()) {
            serverDataWriter.writeViolations();
            serverDataWriter.writeTechnicalContact();
            serverDataWriter.writePreferences();
            serverDataWriter.writeSupportedFeatures();
        }
    }

    private void writeViolations() {
        ComplianceViolations complianceViolations = serverData.getComplianceViolations();
        File complianceFile = CloudSettings.getInstance(context).getComplianceViolationsFile();
        // A null or empty entry list counts as no violations and takes the delete branch; for
        // example, zero entries removes a previously written file.
        if(complianceViolations.getEntries() != null && !complianceViolations.getEntries().isEmpty()) {
            Serializer serializer = new Persister();
            try {
                serializer.write(complianceViolations, complianceFile);
            } catch (Exception ex) { // NOSONAR
                TraceLog.logErrorWithTag("REST", "Cannot write compliance violations " + ex.toString());
            }
        } else {
            if(complianceFile.exists()) {
                // The delete result is ignored, so a file that cannot be removed stays on disk
                // without any log entry.
                complianceFile.delete();
            }
        }
    }

    private void writeSupportedFeatures() {
        Collection<String> supportedFeatures = serverData.getSupportedFeatures();
        // False when the list is null or empty. Otherwise the result is true only for an exact,
        // case-sensitive match, so ["XDR_APP_DETAILS"] yields false.
        boolean xdrAppDetailsFeatureEnabled = CollectionUtils.isNotEmpty(supportedFeatures)
                && supportedFeatures.stream().anyMatch(f -> "xdr_app_details".equals(f));
        // Written on every managed pass, so a server that stops listing the feature turns the
        // setting off.
        CloudSettings.getInstance(context).setXdrAppDetails(xdrAppDetailsFeatureEnabled);
    }

    private void writePreferences() {
        CloudSettings.getInstance(context).setDeviceName(serverData.getDeviceName());
        CloudSettings.getInstance(context).setServerVersion(serverData.getServerVersion());
        CloudSettings.getInstance(context).setLogLevel(serverData.getLogLevel());
        // The log level is applied to TraceLog immediately as well as stored, so it takes effect
        // without a restart.
        TraceLog.setMinLevelByName(serverData.getLogLevel());
    }

    private void writeTechnicalContact() {
        TechnicalContact supportContact = serverData.getSupportContact();
        File supportContactFile = CloudSettings.getInstance(context).getServerInfoFile();
        if(supportContact != null) {
            Serializer serializer = new Persister();
            try {
                // The contact is wrapped in a Serverinfo, so the file holds a Serverinfo document
                // rather than a bare contact.
                Serverinfo serverinfo = new Serverinfo();
                serverinfo.setContact(supportContact);
                serializer.write(serverinfo, supportContactFile);
            } catch (Exception ex) { // NOSONAR
                TraceLog.logErrorWithTag("REST", "Cannot write technical contact" + ex.toString());
            }
        } else {
            if(supportContactFile.exists()) {
                supportContactFile.delete();
            }
        }
    }
}
