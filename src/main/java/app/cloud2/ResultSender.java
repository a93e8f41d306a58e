/*
 * Reports the outcome of one command to the server's results endpoint. A single CommandResult is
 * built from the command's ids, type and parameters plus the numeric result. ProfileResultTask
 * turns it into JSON, RequestSigner signs it, and RestClient posts it to the sync URL plus
 * "/results". Posting on the main thread is moved to a new thread unless the caller asks for
 * synchronous sending.
 */
package app.cloud2;

import android.content.Context;
import android.os.Looper;

import com.dalvavio.mobilecontrol.client.android.command.definition.CommandRest;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.command.CommandResult;
import app.rest.RequestSigner;
import app.rest.ResponseStatus;
import app.rest.RestClient;
import logging.TraceLog;

public class ResultSender
{
	private static String	TAG	= "REST";
	/**
	 * Holds the HTTP status of the most recent post by this instance; it starts as HTTP_OK before
	 * any send.
	 */
	private int	httpStatus		= HttpURLConnection.HTTP_OK;
	private final Context context;

	public ResultSender(Context context){
		this.context = context;
	}
	
	private String resultsUrl() {

		CloudSettings pref = CloudSettings.getInstance(context);

		String syncUrl = pref.getSyncUrl();

		return syncUrl + "/results";
	}

    private void sendResultsInBackground(CommandRest command, ArrayList<CommandResult> results) {
        sendResults(command, results);
    }
	
	/**
	 * Each step stops at the first failure and returns false with a log: JSON building, signing, a
	 * non-200 status, and finally an error status inside a 200 response body.
	 */
	private boolean sendResults(CommandRest command, List<CommandResult> results)
	{

		JSONObject jsonObject;

		try
		{
			jsonObject = ProfileResultTask.buildResult(context, results);
		} catch (JSONException e)
		{
			TraceLog.logErrorWithTagAndThrowable(TAG,"Send Results failed. Cannot build JSON." ,e);
			return false;
		}

		CloudSettings settings = CloudSettings.getInstance(context);
		String signature = RequestSigner.signJson(context, settings, jsonObject);

		if (signature == null){
			TraceLog.logErrorWithTag(TAG,"Send Results failed. Cannot create signature.");
			return false;
		}

		RestClient client = new RestClient(context, settings);
		httpStatus = client.postJson(resultsUrl(), signature, jsonObject);
		
		if (httpStatus != HttpURLConnection.HTTP_OK)
		{
			TraceLog.logErrorWithTag(TAG,"Send Results failed. Cannot post command result.");
			return false;
		}

		// A 200 reply can still carry an error in its body, so the body is checked and a failure
		// is reported with the server's message.
		if (client.getResult() != null  && ResponseStatus.isError(client.getResult()))
		{
			TraceLog.logWarnWithTag(TAG,"Send Results failed. Cannot post command result. " + ResponseStatus.errorMessageOf(client.getResult()) );
			return false;
		}

		TraceLog.logInfoWithTag(TAG,"Send Results for command: " + command.getType());

		return true;
	}
	
	/**
	 * Uses the non-synchronous mode, so calls from the main thread return at once, before the
	 * result is posted.
	 */
	public boolean reportCommandResult(CommandRest command, int commandResult)
	{
		return reportCommandResultOrDefer(command, commandResult, false);
	}
	
	/**
	 * 
	 * @param command {@link CommandRest} to report result for
	 * @param commandResult result to report
	 * @param synchronous if false and called on the main thread, result sending is deferred to a separate thread
	 * @return true if the result was sent or handed to a separate thread
	 */
	public boolean reportCommandResultOrDefer(CommandRest command, int commandResult, boolean synchronous)
	{
		CommandResult commandResultItem = new CommandResult();
		commandResultItem.setTransitionId(command.getTransitionId());
		commandResultItem.setCommandId(command.getCommandId());
		commandResultItem.setType(command.getType());
		commandResultItem.setParameters(command.getParameters());
		commandResultItem.setResult(String.valueOf(commandResult));
		
		ArrayList<CommandResult> commandResults = new ArrayList<CommandResult>();
		commandResults.add(commandResultItem);

		// On the main thread in non-synchronous mode, true is returned as soon as the thread
		// starts. The outcome of that send is only logged, never returned. On any other thread, or
		// with synchronous set, sendResults runs inline and its result is returned.
		if (!synchronous && Thread.currentThread().equals(Looper.getMainLooper().getThread()))
		{
			new Thread(() -> sendResultsInBackground(command, commandResults)).start();
			return true;
		}
        return sendResults(command, commandResults);
	}

}
