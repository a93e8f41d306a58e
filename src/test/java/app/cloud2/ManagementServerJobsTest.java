package app.cloud2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Context;

import java.io.File;

import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.mobilecontrol.client.android.command.definition.CommandRest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import api.RestConfig;
import api.ServerResponse;
import app.command.CommandHandler;
import app.rest.CloudActivator;
import status.FailureReason;

/**
 * Enrolment, and server commands whose results go back signed, against the stand-in management server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ManagementServerJobsTest {

    @ClassRule
    public static final MgmtServerRule server = new MgmtServerRule("user@localhost:1234,other@localhost:5678", 1);

    private Context context;

    /** The check-in as EnrollmentTask makes it: the request, the reply parser and the settings it reads. */
    private static class CheckIn extends CloudActivator {
        CheckIn(Context context) {
            super(context);
        }

        @Override
        public RestConfig createRestConfig() {
            return CloudSettings.getInstance(getContext());
        }

        @Override
        public JSONObject createActivationJson() throws JSONException {
            return new EnrollmentRequest(getContext()).buildActivationJson(getEmail(), getDeviceId());
        }

        @Override
        public String getApiVersion() {
            return "v2";
        }

        private final SmsecRequestOptions reply = new SmsecRequestOptions();

        @Override
        public ServerResponse createResponseParser() {
            return reply;
        }

        @Override
        public void onResponseAccepted() {
        }

        @Override
        public void onActivationSucceeded() {
            CloudSettings.getInstance(getContext()).setSyncUrl(reply.getUrl());
        }

        @Override
        public void onActivationFailed() {
        }
    }

    @Before
    public void setUp() {
        context = ApplicationProvider.getApplicationContext();
        Shadows.shadowOf((Application) context).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    private int enrolled;

    private CheckIn enrol(String email, String code) {
        CloudSettings settings = CloudSettings.getInstance(context);
        settings.setActivationServer(server.host());
        settings.setActivationEmail(email);
        settings.setActivationCode(code);
        CheckIn checkIn = new CheckIn(context);
        checkIn.setCommand(new CommandRest("restActivation"));
        enrolled = checkIn.execute();
        return checkIn;
    }

    private static CommandRest command(String type, String... params) {
        CommandRest command = new CommandRest(type);
        command.setCommandId("c-1");
        command.setTransitionId("r-1");
        for (int i = 0; i < params.length; i += 2) {
            command.addParameter(params[i], params[i + 1]);
        }
        return command;
    }

    private static int run(CommandHandler handler, CommandRest command) throws Exception {
        handler.setCommand(command);
        return handler.execute();
    }

    @Test
    public void enrolsThenReportsAPasswordChangeSignedWithTheEnrolledKey() throws Exception {
        enrol("user@localhost", "1234");
        assertEquals(0, enrolled);
        File keyStore = new File(CloudSettings.getInstance(context).getKeyStorePath());
        assertTrue(keyStore.exists());
        assertEquals("https://" + server.host() + "/smsec", CloudSettings.getInstance(context).getSyncUrl());

        CommandHandler handler = new PasswordChangedCommand.PasswordChangedFactory().createHandler(context);
        assertEquals(0, run(handler, command("restPwdChng",
                "pwdchangedType", "android", "pwdchangedUuid", "u-9", "pwdchangedRefId", "ref-9")));

        JSONObject result = new JSONArray(server.admin("GET", "/admin/results", null))
                .getJSONObject(0).getJSONArray("results").getJSONObject(0);
        assertEquals("u-9", result.getString("command_uuid"));
        assertEquals("ref-9", result.getString("reference_id"));
        assertEquals("succeeded", result.getString("status"));

        CommandHandler certHash = new PostActivationTask.Factory().createHandler(context);
        assertEquals(0, run(certHash, command("requestCertHash")));
        assertTrue(server.admin("GET", "/admin/log", null).contains("POST /smsec/certificatehash"));

        // all licences are taken now: the next device is refused as not licensed
        assertTrue(keyStore.delete());
        CloudSettings.getInstance(context).setActivationCn("");
        CheckIn second = enrol("other@localhost", "5678");
        assertEquals(-2, enrolled);
        assertEquals(FailureReason.NOT_LICENSED, second.getFailureReason());
    }

    @Test
    public void passwordChangeWithoutItsParametersIsRefused() throws Exception {
        CommandHandler handler = new PasswordChangedCommand.PasswordChangedFactory().createHandler(context);
        assertEquals(-6, run(handler, command("restPwdChng", "pwdchangedType", "android")));
    }
}
