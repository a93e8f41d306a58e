/*
 * Sender registered as "persist_cmd_onInstall_scan" that turns a command into a ScannerService
 * intent for the on-install scan.
 */
package persist.command;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.command.CommandSender;

import com.dalvavio.mobilecontrol.client.android.command.definition.CommandRest;
import com.dalvavio.smsec.plugin.scanner.service.ScannerService;

public class OnInstallScanCommand extends CommandSender {

    private static OnInstallScanCommand INSTANCE = new OnInstallScanCommand();

    private OnInstallScanCommand() {
        super("persist_cmd_onInstall_scan");
    }

    public static OnInstallScanCommand getInstance() {
        return INSTANCE;
    }

    @Override
    public Intent createIntent(Context context, CommandRest commandRest) {
        Intent intent = new Intent(context, ScannerService.class);
        intent.setAction("start_oninstall_scan");

        // Uri.encode escapes the whole parameter1 value, including '/' and ':', so "/data/x.apk"
        // becomes "%2Fdata%2Fx.apk" and no scheme is parsed from it.
        intent.setData(Uri.parse(Uri.encode(commandRest.getParameter("parameter1").getValue())));

        return intent;
    }
}
