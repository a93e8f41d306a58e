/*
 * Applies a downloaded profile file as a command. execute checks the "file" parameter and resolves
 * it to a file in the cloud sync temp directory. applyProfile then reads that file as UTF-8 text,
 * hands it to CloudPolicyApplier and keeps a copy as scannerconfig.jsn when a policy was found. It
 * starts a synchronize when the allow list or live protection changed, then notifies post
 * processors, which live in one static set shared by all instances and guarded by synchronizing on
 * it.
 */
package app.cloud;

import android.content.Context;

import com.dalvavio.mobilecontrol.client.android.command.definition.CommandParameter;

import api.ActivationCallback;

import app.startup.CloudSyncState;

import command.CommandStarter;
import command.TransitionCommandHandler;

import app.command.CommandHandler;
import app.command.CommandHandlerFactory;

import org.apache.commons.io.FileUtils;

import logging.TraceLog;

import file.utils.FileTools;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.io.FilenameUtils;

public class ProfileCommand extends TransitionCommandHandler {
    private static final String TAG = "PROFILE";
    /**
     * A HashSet, so registering the same callback twice keeps one entry and a single removal drops
     * it.
     */
    private static final Set<ActivationCallback> postProcessors = new HashSet<>();


    ProfileCommand(Context context) {
        super(context);
    }

    public static void addPostProcessor(ActivationCallback postProcessor) {
        synchronized (postProcessors) {
            postProcessors.add(postProcessor);
        }
    }

    public static void removePostProcessor(ActivationCallback postProcessor) {
        synchronized (postProcessors) {
            postProcessors.remove(postProcessor);
        }
    }

    private void notifyPostProcessors(int resultCode) {
        synchronized (postProcessors) {
            // A failing callback is logged and the loop goes on to the next one. The lock is held
            // throughout, so add and remove calls from other threads wait until every callback has
            // run.
            for (ActivationCallback postProcessor : postProcessors) {
                try {
                    postProcessor.onResult(resultCode);
                } catch (Exception e) {
                    TraceLog.logWarnWithTagAndThrowable(TAG, "Calling Post Processor failed.", e);
                }
            }
        }
    }
    
    /**
     * Returns the scannerconfig.jsn profile config file, which was copied by ProfileCommand
     */
    public static File getProfileFile(Context context) {
        // Creates the Profile directory on demand; the returned file may not exist yet.
        File directory = new File(context.getFilesDir(), "Profile");
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return new File(directory, "scannerconfig.jsn");
    }

    @Override
    public int execute() {
        CommandParameter paramFile = getCommand().getParameter("file");

        // A null parameter, a null value and an empty string all end here with -6, before any file
        // access.
        if (paramFile == null || paramFile.getValue() == null || paramFile.getValue().length() == 0) {
            TraceLog.logWarnWithTag(TAG, "mandatory parameter 'file' is not set, aborting command execution with error ");
            sendResult(-6);
            return -6;
        }
        // FilenameUtils.getName keeps only the last path segment, so "a/b/config.jsn" becomes
        // config.jsn directly inside the temp directory.
        File file = new File(CloudSyncState.getInstance(getContext()).getTempDirectory(),
                FilenameUtils.getName(paramFile.getValue()));
        if (!file.exists()) {
            sendResult(-1);
            return -1;
        }

        // applyProfile sends its own result, 0 or -500, so execute returns 0 either way.
        applyProfile(file);
        return 0;
    }

    void applyProfile(File file) {
        try {
            byte[] bytes = FileUtils.readFileToByteArray(file);
            String jsonContent = new String(bytes, StandardCharsets.UTF_8);
            CloudPolicyApplier cloudPolicyApplier = new CloudPolicyApplier();
            cloudPolicyApplier.applyCloudPolicy(getContext(), jsonContent);
            if (cloudPolicyApplier.getPolicyFound()) {
                writeResultFile(file);
            }
            if (cloudPolicyApplier.getAllowListChanged() || cloudPolicyApplier.getLiveProtectionChanged()) {
                CommandStarter.startSynchronize(getContext());
            }
            notifyPostProcessors(0);
            sendResult(0);
        } catch (Exception e) {
            TraceLog.logWarnWithTagAndThrowable(TAG, "Handling of ProfileSections failed", e);
            sendResult(-500);
        }
    }

    void writeResultFile(File downloadedFile) {
        TraceLog.logDebugWithTag(TAG, "Writing result file");
        File directory = new File(getContext().getFilesDir(), "Profile");
        directory.mkdirs();
        FileTools.copyFile(downloadedFile, new File(directory, "scannerconfig.jsn"));
    }

    public static class ProfileCommandFactory implements CommandHandlerFactory {
        @Override
        public CommandHandler createHandler(Context context) {
            return new ProfileCommand(context);
        }
    }
}
