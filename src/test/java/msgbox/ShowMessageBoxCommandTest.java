package msgbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.mobilecontrol.client.android.command.definition.CommandRest;
import com.dalvavio.smsec.R;
import com.dalvavio.smsec.cloud.msgbox.MessageBoxActivity;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

import app.command.CommandHandler;
import app.messagebox.MessageDatabase;

/**
 * The server command ShowMsgBox: the message is stored, its notification opens the message box,
 * which shows the decoded text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShowMessageBoxCommandTest {

    private Context context;

    @Before
    public void setUp() {
        context = ApplicationProvider.getApplicationContext();
    }

    private CommandHandler handler(CommandRest command) {
        CommandHandler handler = new ShowMessageBoxCommand.ShowMessageBoxFactory().createHandler(context);
        handler.setCommand(command);
        return handler;
    }

    @Test
    public void messageIsStoredAndItsNotificationOpensTheMessageBox() throws Exception {
        CommandRest command = new CommandRest("ShowMsgBox");
        command.setCommandId("42");
        command.addParameter("title", "Admin");
        command.addParameter("text", Base64.encodeToString("Please update".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));

        assertEquals(0, handler(command).execute());
        assertEquals(1, MessageDatabase.countAllMessages(context));
        // under the app's name, the notification tells what arrived
        Notification notification = Shadows.shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(22);
        assertEquals(context.getString(R.string.message_box_title), Shadows.shadowOf(notification).getContentText().toString());

        context.sendBroadcast(new Intent("de.dialogs.smartman.messageBoxNotification42").setPackage(context.getPackageName()));
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent started = Shadows.shadowOf((Application) context).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(MessageBoxActivity.class.getName(), started.getComponent().getClassName());

        MessageBoxActivity activity = Robolectric.buildActivity(MessageBoxActivity.class, started).setup().get();
        assertEquals("Please update", ((TextView) activity.findViewById(R.id.message_box_message_text)).getText().toString());
        assertTrue(SmSecPreferences.getInstance(activity).getLong(SmSecPreferences.Preferences.CLOUD_MESSAGES_LAST_DISPLAYED) > 0);
    }

    @Test
    public void messageWithoutTextIsRefused() throws Exception {
        CommandRest command = new CommandRest("ShowMsgBox");
        command.setCommandId("43");
        command.addParameter("title", "Admin");

        assertEquals(-6, handler(command).execute());
        assertEquals(0, MessageDatabase.countAllMessages(context));
    }
}
