package msgbox;

import android.app.PendingIntent;
import android.content.Context;

import com.dalvavio.mobile.msgbox.ShowMsgBoxHandlerBase;
import com.dalvavio.smsec.cloud.msgbox.MessageBoxActivity;
import com.dalvavio.smsec.core.smsecresources.ui.NotificationDisplay;

import app.command.CommandHandler;
import app.command.CommandHandlerFactory;

/**
 * Command ShowMsgBox: keeps the server's message and tells the user with a notification that opens
 * it in the message box.
 */
public class ShowMessageBoxCommand extends ShowMsgBoxHandlerBase {

    private ShowMessageBoxCommand(Context context) {
        super(context);
    }

    @Override
    protected void cancelNotification() {
        NotificationDisplay.getInstance(getContext()).removeNotification(NotificationDisplay.NotificationId.NOT_SHOW_MESSAGE);
    }

    @Override
    public void showNotification(String title, PendingIntent pi) {
        NotificationDisplay.getInstance(getContext()).enqueue(NotificationDisplay.NotificationId.NOT_SHOW_MESSAGE, title, pi);
    }

    @Override
    public Class<?> getActivityClass() {
        return MessageBoxActivity.class;
    }

    public static class ShowMessageBoxFactory implements CommandHandlerFactory {
        @Override
        public CommandHandler createHandler(Context context) {
            return new ShowMessageBoxCommand(context);
        }
    }
}
