/*
 * A profile command that ensures the Profile directory exists under the app files directory,
 * applies scannerconfig.jsn if present, and always sends and returns result 0. The constructor is
 * private, so instances come only through the nested factory used by the command framework.
 */
package app.cloud;

import android.content.Context;

import app.command.CommandHandler;
import app.command.CommandHandlerFactory;

import java.io.File;

public class ScannerConfigProfile extends ProfileCommand {


    private ScannerConfigProfile(Context context) {
        super(context);
    }

    @Override
    void writeResultFile(File resultFile) {

    }

    @Override
    public int execute() {

        File profileDir = new File(getContext().getFilesDir(), "Profile");
        // The mkdirs result is ignored; if creation fails, the exists check below is simply false
        // and nothing is applied.
        profileDir.mkdirs();

        File profileFile = new File(profileDir, "scannerconfig.jsn");

        // First Apply profile
        if(profileFile.exists()) {
            applyProfile(profileFile);
        }


        sendResult(0);
        return 0;
    }
    public static class ScannerConfigProfileFactory implements CommandHandlerFactory{

        @Override
        public CommandHandler createHandler(Context context) {
            return new app.cloud.ScannerConfigProfile(context);
        }
    }
}
