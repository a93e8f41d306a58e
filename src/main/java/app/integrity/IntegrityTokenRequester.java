/*
 * Requests a Play Integrity token at most once per 22 hours and stores it, with its nonce and
 * time, in IntegrityPrefs. requestToken checks the stored timestamp against the injected clock and
 * builds a URL-safe Base64 nonce from a UUID. It then blocks for up to 30 seconds on the Play task
 * through awaitTask and saves only a non-blank token. Failures go to handleError, which maps Play
 * error codes to log messages and always throws PlayIntegrityServiceException, marking four codes
 * as retryable.
 */
package app.integrity;

import android.content.Context;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.integrity.IntegrityManager;
import com.google.android.play.core.integrity.IntegrityManagerFactory;
import com.google.android.play.core.integrity.IntegrityServiceException;
import com.google.android.play.core.integrity.IntegrityTokenRequest;
import com.google.android.play.core.integrity.IntegrityTokenResponse;
import com.google.android.play.core.integrity.model.IntegrityErrorCode;
import com.dalvavio.playintegrity.PlayIntegrityServiceException;

import logging.TraceLog;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.Supplier;

import org.apache.commons.lang3.StringUtils;

import com.google.android.gms.tasks.Tasks;

public class IntegrityTokenRequester
{
	public IntegrityTokenRequester(Context context)
	{
		this(context,
			new IntegrityPrefs(context),
			UUID::randomUUID,
			System::currentTimeMillis);
	}

	/**
	 * Collaborators are injected here so the nonce source, the clock and the store can be
	 * replaced. The public constructor wires in random UUIDs, the system clock in milliseconds and
	 * a new IntegrityPrefs.
	 */
	protected IntegrityTokenRequester(Context context, IntegrityPrefs store,
		Supplier<UUID>
			nonceSupplier,
		Supplier<Long> clock)
	{
		this.context = context;
		this.store = store;
		this.nonceSupplier = nonceSupplier;
		this.clock = clock;
	}

	/**
	 * The UUID's 36-character text becomes 36 UTF-8 bytes, and so 48 URL-safe Base64 characters
	 * with no padding or line breaks; each call draws a fresh UUID from the supplier.
	 */
	protected String generateNonce()
	{
		UUID nonce = nonceSupplier.get();
		return Base64.encodeToString(nonce.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_PADDING
			| Base64.NO_WRAP | Base64.URL_SAFE);
	}

	/**
	 * Never returns normally. Only an IntegrityServiceException cause yields an exception with a
	 * code; any other cause gives a plain exception that carries the message only.
	 */
	protected void handleError(Throwable error) throws PlayIntegrityServiceException
	{
		if (!(error.getCause() instanceof IntegrityServiceException))
		{
			TraceLog.logErrorWithTag(NAME, "Unknown error while requesting token: " +
				error.getMessage());
			throw new PlayIntegrityServiceException("Unknown error occurred while " +
				"requesting token: " + error.getMessage());
		}

		IntegrityServiceException ex = (IntegrityServiceException) error.getCause();
		int integrityErrorCode = ex.getErrorCode();
		boolean isErrorRecoverable = false;

		switch (integrityErrorCode)
		{
			case IntegrityErrorCode.API_NOT_AVAILABLE:
			{
				TraceLog.logErrorWithTag(NAME, "Integrity API is not available. Play Store" +
					" might be outdated.");
				break;
			}
			case IntegrityErrorCode.PLAY_STORE_NOT_FOUND:
			{
				TraceLog.logErrorWithTag(NAME, "Play Store not found or not official " +
					"version.");
				break;
			}
			case IntegrityErrorCode.NETWORK_ERROR:
			{
				TraceLog.logErrorWithTag(NAME, "Network not available.");
				break;
			}
			case IntegrityErrorCode.PLAY_SERVICES_NOT_FOUND:
			{
				TraceLog.logErrorWithTag(NAME, "Play Services not available or version " +
					"is too old. Install or update the Play Services.");
				break;
			}
			case IntegrityErrorCode.PLAY_STORE_VERSION_OUTDATED:
			{
				TraceLog.logErrorWithTag(NAME, "Play Store version is outdated. Please " +
					"update Play Store.");
				break;
			}
			case IntegrityErrorCode.PLAY_SERVICES_VERSION_OUTDATED:
			{
				TraceLog.logErrorWithTag(NAME, "Play Services is outdated. Please update" +
					" Play Services.");
				break;
			}
			case IntegrityErrorCode.APP_NOT_INSTALLED:
			{
				TraceLog.logErrorWithTag(NAME, "WARNING!!! The requesting app is not " +
					"installed on the device. Possibly there is an ongoing attack.");
				break;
			}
			case IntegrityErrorCode.PLAY_STORE_ACCOUNT_NOT_FOUND:
			{
				TraceLog.logErrorWithTag(NAME, "No Play Store account found. Please update" +
					" the Play Store or authenticate in Play Store.");
				break;
			}
			case IntegrityErrorCode.APP_UID_MISMATCH:
			{
				TraceLog.logErrorWithTag(NAME, "WARNING!!! The calling app UID does not " +
					"match the one from the Package Manager. Possibly there is an ongoing" +
					" attack.");
				break;
			}
			case IntegrityErrorCode.CANNOT_BIND_TO_SERVICE:
			{
				TraceLog.logErrorWithTag(NAME, "Binding to the Play Service has failed. " +
					"Please update Play Store.");
				break;
			}
			case IntegrityErrorCode.CLOUD_PROJECT_NUMBER_IS_INVALID:
			{
				TraceLog.logErrorWithTag(NAME, "Cloud project number not provided or invalid.");
				break;
			}
			case IntegrityErrorCode.NONCE_TOO_SHORT:
			{
				TraceLog.logErrorWithTag(NAME, "Nonce is too short. Increase nonce length.");
				break;
			}
			case IntegrityErrorCode.NONCE_TOO_LONG:
			{
				TraceLog.logErrorWithTag(NAME, "Nonce is too long. Decrease nonce length.");
				break;
			}
			case IntegrityErrorCode.NONCE_IS_NOT_BASE64:
			{
				TraceLog.logErrorWithTag(NAME, "Nonce is not encoded as a base64 web-safe" +
					" no-wrap string.");
				break;
			}
			// These four codes are the only ones marked recoverable; every other code, including
			// unknown ones, ends as non-retryable.
			case IntegrityErrorCode.TOO_MANY_REQUESTS:
			case IntegrityErrorCode.GOOGLE_SERVER_UNAVAILABLE:
			case IntegrityErrorCode.CLIENT_TRANSIENT_ERROR:
			case IntegrityErrorCode.INTERNAL_ERROR:
			{
				TraceLog.logErrorWithTag(NAME, "Retryable error occurred, with error " +
					"code: " + integrityErrorCode);
				isErrorRecoverable = true;

				break;
			}
			default:
			{
				TraceLog.logErrorWithTag(NAME, "An unknown error occurred. Error code: " +
					integrityErrorCode);
			}
		}

		// Both branches throw, and the exception carries the code and the recoverable flag so the
		// caller can tell a retry from a give-up.
		if (!isErrorRecoverable)
		{
			throw new PlayIntegrityServiceException("A non-retryable error occurred " +
				"while requesting the integrity token: " + integrityErrorCode, integrityErrorCode,
				isErrorRecoverable);
		}

		throw new PlayIntegrityServiceException("Retryable error occurred.",
			integrityErrorCode, isErrorRecoverable);
	}

	public void requestToken() throws PlayIntegrityServiceException
	{
		TraceLog.logInfoWithTag(NAME, "Start requesting play integrity token.");
		// Locking on the class, not on the instance, keeps two requesters from both passing the
		// age check and requesting at the same time.
		synchronized (IntegrityTokenRequester.class)
		{
			// Example: a token saved at 10:00 makes any call before 08:00 the next day return
			// early. With the system clock, the default timestamp 0 never blocks, so the first
			// request always goes ahead.
			if (this.store.getRequestTimestamp() > (this.clock.get() - TimeUnit.HOURS.toMillis(22)))
			{
				TraceLog.logInfoWithTag(NAME, "Last successful token request is not older" +
					" than 22 hours. Requesting play integrity token will be re-scheduled.");
				return;
			}

			String nonce = generateNonce();

			IntegrityManager integrityManager =
				IntegrityManagerFactory.create(this.context);

			IntegrityTokenRequest request =
				IntegrityTokenRequest.builder().setNonce(nonce).build();

			Task<IntegrityTokenResponse> tokenResponse =
				integrityManager.requestIntegrityToken(request);

			try
			{
				IntegrityTokenResponse response = awaitTask(tokenResponse);

				final String token = response.token();
				// A blank token is logged and dropped without saving, so the stored timestamp
				// stays old and the next call tries again.
				if (StringUtils.isBlank(token))
				{
					TraceLog.logErrorWithTag(NAME, "Requesting integrity token was not " +
						"successful. Token is blank.");
					return;
				}

				// The timestamp is read after the response arrives, so the 22-hour window counts
				// from success rather than from the start of the request.
				long timestamp = this.clock.get();
				this.store.saveToken(token, nonce, timestamp);
			}
			catch (ExecutionException e)
			{
				// Tasks.await wraps the task's failure in an ExecutionException, and handleError
				// inspects its cause for the Play error code.
				handleError(e);
			}
			catch (TimeoutException e)
			{
				// A timeout goes to handleError as well; unless its cause is an
				// IntegrityServiceException, it becomes the unknown-error exception.
				handleError(e);
			}
			catch (InterruptedException e)
			{
				// Restoring the interrupt flag lets code higher up the stack still see the
				// interruption after this exception is thrown.
				Thread.currentThread().interrupt();
				final String errorMessage = "Thread interrupted while requesting token: " +
					e.getMessage();
				TraceLog.logErrorWithTag(NAME, errorMessage);
				throw new PlayIntegrityServiceException(errorMessage);
			}
		}
	}

	protected IntegrityTokenResponse awaitTask
		(Task<IntegrityTokenResponse>
			task) throws ExecutionException, InterruptedException, TimeoutException
	{
		// Blocks the calling thread for up to 30 seconds; Tasks.await rejects calls from the main
		// thread, so requestToken must run on a background thread.
		return Tasks.await(task, 30L, TimeUnit.SECONDS);
	}

	private static final String NAME = "PlayIntegrityService";

	protected final Context context;
	protected final IntegrityPrefs store;
	protected final Supplier<UUID> nonceSupplier;
	protected final Supplier<Long> clock;
}
