package com.dalvavio.smsec.command.persist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.mobilecontrol.client.android.command.definition.CommandRest;
import com.dalvavio.mobilecontrol.client.android.core.CommandQueueItemRest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PersistCommandServiceTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @SuppressWarnings("unchecked")
    private List<CommandQueueItemRest> persisted() throws Exception {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(context.getFilesDir(), "persistQueue")))) {
            return (List<CommandQueueItemRest>) in.readObject();
        }
    }

    @Test
    public void aCommandStaysOnFileUntilItIsReportedExecuted() throws Exception {
        CommandRest command = new CommandRest("persist_cmd_onInstall_scan");
        command.setCommandId("42");
        Intent intent = new Intent("com.dalvavio.mobilecontrol.client.android.action.START_SERVICE").putExtra("command", command);
        Robolectric.buildIntentService(PersistCommandService.class, intent).create().get().onHandleIntent(intent);

        List<CommandQueueItemRest> onFile = persisted();
        assertEquals(1, onFile.size());
        assertEquals("42", onFile.get(0).getCommand().getCommandId());

        PersistCommandQueue.getInstance().onCommandExecuted(context, command);
        assertTrue(persisted().isEmpty());
    }
}
