package app.command2;

import android.content.Context;

public final class CommandResultActions {

  /**
   * The result broadcast action depends on the running package.
   */
  public static String getCommandResultAction(Context context) {
    if ("com.dalvavio.smsec".equals(context.getPackageName())) {
      return "com.dalvavio.smsec.action.COMMAND_RESULT";
    } else {
      return "com.dalvavio.mobilecontrol.client.android.action.COMMAND_RESULT";
    }
  }

}
