/*
 * Shows the pending user activity verifications that AttestationViewModel delivers, and sends the
 * user's answer for one of them. When the LiveData emits a list, answered entries are dropped, one
 * entry is chosen (the one named in the launch intent, else the first), and buttons are built for
 * it. Those buttons are Yes/No when no option order exists, or one per option, which may carry a
 * URL or phone action. Answering broadcasts the result and removes the entry from the view model;
 * the activity closes when no other pending entry remains. For URL actions, attestationId and
 * option are stored on click and read later by the WebFilterCallback methods once UrlScanTask
 * reports back.
 */
package com.dalvavio.smsec.cloud.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.attestation.AttestationViewModel;
import decoration.AttestationItemDecoration;
import helper.ActivityHelper;
import app.menu.ButtonItem;
import app.menu.MenuAdapter;
import app.menu.MenuItem2;
import app.shared.utils.ConnectivityState;
import app.startup.AppDrawables;
import app.startup.LayoutIds;
import app.startup.ResourceIds;
import app.startup.ViewIds;
import app.resources.IdRes;

import com.dalvavio.general.tools.ReceiverUtils;
import com.dalvavio.smsec.cloud.useractivityverification.UserActivityVerificationAnswerBroadcastReceiver;
import com.dalvavio.smsec.cloud.useractivityverification.UserActivityVerificationNotifier;
import com.dalvavio.smsec.cloud.useractivityverification.UserAttestationActionHelper;
import com.dalvavio.smsec.cloud.useractivityverification.data.UserActivityVerification;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.resources.ui.ActivityUiKt;
import com.dalvavio.smsec.core.resources.ui.DividerItemDecoration;
import com.dalvavio.smsec.plugin.webfiltering.UrlScanResult;
import com.dalvavio.smsec.plugin.webfiltering.UrlScanTask;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterCallback;

import logging.TraceLog;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Activity to show user activity verifications and send the result.
 */
public class UserAttestationActivity extends androidx.appcompat.app.AppCompatActivity implements WebFilterCallback {

  private TextView statusText;
  private MenuAdapter adapter;
  private AttestationViewModel viewModel;
  /**
   * Assigned this only when a URL action is clicked; onScanFinished uses it to open the URL.
   */
  protected Context context;
  protected TextView questionText;

  /**
   * Hold the answer that is waiting on a URL scan, between the button click and the scan callback
   * or the open-URL dialog.
   */
  protected String option, attestationId;

  /**
   * hasMore tells each button whether answering should leave the activity open. An error entry
   * gets the error text and an empty list, so no buttons are shown and its notification is not
   * cancelled.
   */
  private ArrayList<MenuItem2> createActions(final UserActivityVerification attestation, boolean hasMore) {
    ArrayList<MenuItem2> actionList = new ArrayList<>();

    final String id = attestation.getAttestationId();

    if (attestation.isError()) {
      setStatusText("");
      setQuestion(getString(ResourceIds.attestation_error));
    } else {
      setQuestion(attestation.getQuestion());

      if (CollectionUtils.isEmpty(attestation.getOptionsOrder())) {
        addYesNoActions(hasMore, actionList, id);
      } else {
        addOptionActions(attestation, hasMore, actionList, id);
      }
      // The notification for this id is cancelled once its question is on screen.
      UserActivityVerificationNotifier.getInstance().cancelNotification(getApplicationContext(), id);
    }
    return actionList;
  }

  /**
   * Button labels come from getOptions and actions from getActions, both keyed by option. A
   * missing action map or key gives a null action and scan type 0, and such a button submits its
   * key directly.
   */
  protected void addOptionActions(UserActivityVerification attestation, boolean hasMore, ArrayList<MenuItem2> actionList, String id) {
    for (final String option : attestation.getOptionsOrder()) {
      String action = MapUtils.getObject(attestation.getActions(), option);
      final int scanType = action != null ? UserAttestationActionHelper.getScanType(action) : 0;
      actionList.add(new ButtonItem(attestation.getOptions().get(option),
              view -> onActionClicked(action, id, option, hasMore, view),
              scanType));
    }
  }

  /**
   * The literal strings "yes" and "no" are the answers that submitAnswer broadcasts.
   */
  protected void addYesNoActions(boolean hasMore, ArrayList<MenuItem2> actionList, String id) {
    actionList.add(new ButtonItem(getString(ResourceIds.answer_yes),
              view -> onYesClicked(id, hasMore, view)));
    actionList.add(new ButtonItem(getString(ResourceIds.answer_no),
              view -> onNoClicked(id, hasMore, view)));
  }

  @Override
  public void onScanFailed(String url) {
    showOpenUrlDialog(url, attestationId, option);
  }

  @Override
  public void onScanFinished(UrlScanResult result) {
    // A malicious verdict shows a dialog and submits nothing, so the entry stays pending.
    // Otherwise the URL opens, the stored answer is sent and the activity finishes even when other
    // entries remain.
    if (UserAttestationActionHelper.isMaliciousResult(result)) {
      UserAttestationActionHelper.showMaliciousDialog(this);
    } else {
      if (attestationId != null && option != null) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(result.getUrl()));
        context.startActivity(intent);
        submitAnswer(attestationId, option);
        finish();
      }
    }
  }

  private void onActionClicked(final String action, final String attestationId, final String optionKey, boolean hasMore, final View view) {
    boolean finish = true;
    if (view instanceof Button) {
      if (action != null) {
        UserAttestationActionHelper.Result result = UserAttestationActionHelper.resolveAttestationResult(action, this);

        if (result == UserAttestationActionHelper.Result.SUCCESS) {
          if (action.contains("http")) {
            this.attestationId = attestationId;
            this.option = optionKey;
            context = this;
            try {
              new UrlScanTask(action, this, this).execute();
            } catch (URISyntaxException e) {
              UserAttestationActionHelper.showNoAppDialog(this);
            }
            finish = false;
          } else if (action.contains("tel")) {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(action)));
          }
          if (!action.contains("http")) {
            submitAnswer(attestationId, optionKey);
          }
        } else {
          // Any result other than SUCCESS shows its dialog and keeps the question open unanswered.
          UserAttestationActionHelper.showResultDialog(result, this);
          finish = false;
        }
      } else {
        submitAnswer(attestationId, optionKey);
      }
      if (!hasMore && finish) {
        finish();
      }
    }
  }

  private void onYesClicked(final String attestationId, boolean hasMore, final View view) {
    submitAnswer(attestationId, "yes");
    if (!hasMore) {
      finish();
    }
  }

  private void onNoClicked(final String attestationId, boolean hasMore, final View view) {
    submitAnswer(attestationId, "no");
    if (!hasMore) {
      finish();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    ActivityHelper.prepare(this);
    super.onCreate(savedInstanceState);
    setContentView(LayoutIds.activity_user_attestation);
    ActivityUiKt.setupToolbarForPackage(this, true);
    ActivityUiKt.setWindowInsetsListener(this, findViewById(ViewIds.content));

    setupViews();

    setupRecyclerView();

    // Only cloud-managed devices get a view model and observer; otherwise the screen keeps its
    // loading text and no buttons.
    if (SmSecPreferences.getInstance(getApplicationContext()).isCloudManaged()) {
      viewModel = new ViewModelProvider(this).get(AttestationViewModel.class);
      observeAttestations();

      // A launch may carry an earlier action result. SCAN_FAILED reopens the open-URL dialog only
      // when the id, option and URL extras are all non-blank; OPEN is ignored; any other value
      // shows its result dialog.
      UserAttestationActionHelper.Result enumResult = (UserAttestationActionHelper.Result) getIntent().getSerializableExtra("extra_enum_result");
      if (enumResult != null) {
        if (enumResult == UserAttestationActionHelper.Result.SCAN_FAILED) {
          String attestationId = getIntent().getStringExtra("extra_attestation_id");
          String option = getIntent().getStringExtra("extra_option");
          String url = getIntent().getStringExtra("extra_url");
          if (StringUtils.isNoneBlank(attestationId, option, url)) {
            showOpenUrlDialog(url, attestationId, option);
          }
        } else if (enumResult != UserAttestationActionHelper.Result.OPEN) {
          UserAttestationActionHelper.showResultDialog(enumResult, this);
        }
      }
    }
  }

  private void setupRecyclerView() {
    adapter = new MenuAdapter(this);
    RecyclerView recyclerView = findViewById(IdRes.attestation_list);
    // Size is fixed, so item changes do not remeasure the RecyclerView itself.
    recyclerView.setHasFixedSize(true);
    recyclerView.setLayoutManager(new LinearLayoutManager(context));
    recyclerView.setAdapter(adapter);
    recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext()));
    recyclerView.addItemDecoration(new AttestationItemDecoration(adapter));
  }

  private void setupViews() {
    statusText = findViewById(ViewIds.status_text);
    ImageView logo = findViewById(ViewIds.logo);
    logo.setImageResource(AppDrawables.app_logo);

    setStatusText(getString(ResourceIds.attestation_loading));
  }

  /**
   * Does nothing if the view has not been bound.
   */
  private void setStatusText(String statusText) {
    if (this.statusText != null) {
      this.statusText.setText(statusText);
    }
  }

  private void showNetworkError() {
    setStatusText(getString(ResourceIds.attestation_no_connection));
    setQuestion("");
  }

  private void showNoAttestations() {
    setStatusText(getString(ResourceIds.attestation_no_pending));
    setQuestion("");
  }

  /**
   * OK submits the answer, opens the URL and finishes. Cancel only dismisses, so the entry stays
   * pending.
   */
  private void showOpenUrlDialog(String url, final String attestationId, final String option) {
    new AlertDialog.Builder(this)
            .setTitle(ResourceIds.open_url_title)
            .setMessage(ResourceIds.open_url_message)
            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                submitAnswer(attestationId, option);

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);

                submitAnswer(UserAttestationActivity.this.attestationId, UserAttestationActivity.this.option);
                finish();
              }
            })
            .setNegativeButton(android.R.string.cancel, null)
            .create()
            .show();
  }

  private void observeAttestations() {
    viewModel.getAttestations().observe(this, this::onAttestationsLoaded);
  }

  /**
   * The list must not be empty because of get(0); onAttestationsLoaded passes only non-empty
   * lists. Example: extra "b" with [a, b] gives b; extra "c" with [a, b] falls back to a.
   */
  protected UserActivityVerification findSelectedAttestation(final List<UserActivityVerification> attestations) {
    String newAttestationId = getIntent().getStringExtra("suav_attestation_id");
    UserActivityVerification selectedAttestation = attestations.get(0);

    if (StringUtils.isNotBlank(newAttestationId)) {
      Optional<UserActivityVerification> userActivityVerifyOptional = attestations.stream()
              .filter(attestation -> attestation.getAttestationId().equals(newAttestationId))
              .findFirst();
      if (userActivityVerifyOptional.isPresent()) {
        selectedAttestation = userActivityVerifyOptional.get();
      }
    }
    return selectedAttestation;
  }

  protected List<UserActivityVerification> filterPendingAttestations(final List<UserActivityVerification> attestations) {
    final List<UserActivityVerification> pendingAttestations = new ArrayList<>();

    for (final UserActivityVerification attestation : attestations) {
      // Pending means a null, empty or whitespace-only result.
      if (StringUtils.isBlank(attestation.getResult())) {
        pendingAttestations.add(attestation);
      }
    }
    return pendingAttestations;
  }

  protected void onAttestationsLoaded(final List<UserActivityVerification> attestations) {
    TraceLog.logDebugWithTag("UserAttestationActivity", "attestations: " + attestations.toString());
    // Connectivity is tested first, so an offline device shows the network error even when the
    // list holds data.
    if (!ConnectivityState.getInstance(this).isConnected()) {
      showNetworkError();
    } else if (CollectionUtils.isEmpty(attestations)) {
      showNoAttestations();
    } else {
      // filter attestations, which are already answered
      List<UserActivityVerification> pendingAttestations = filterPendingAttestations(attestations);

      if (CollectionUtils.isNotEmpty(pendingAttestations)) {
        final UserActivityVerification firstAttestation = findSelectedAttestation(pendingAttestations);
        setStatusText(firstAttestation.getCaption());
        // hasMore is true when at least one other pending entry exists besides the one shown.
        adapter.replaceItems(createActions(firstAttestation, pendingAttestations.size() > 1));
      } else {
        showNoAttestations();
      }
    }
  }

  protected void submitAnswer(final String attestationId, final String answer) {
    // Ids the view model no longer holds are ignored. The broadcast is sent with the permission
    // string given here, and the entry is then removed from the view model.
    if (viewModel.hasAttestation(attestationId)) {
      final Intent answerIntent = UserActivityVerificationAnswerBroadcastReceiver.createAnsweredIntent(getApplicationContext(),
              attestationId,
              Activity.RESULT_OK,
              answer);
      ReceiverUtils.sendBroadcast(getApplicationContext(), answerIntent, "com.dalvavio.smsec.PERMISSION");

      viewModel.removeAttestation(attestationId);
    }
  }

  protected void setQuestion(String question) {
    View layout = findViewById(ViewIds.content);
    View item = layout.findViewById(ViewIds.question_item);
    ProgressBar progressBar = item.findViewById(ViewIds.progress_bar);
    questionText = item.findViewById(ViewIds.question_text);

    questionText.setText(question);
    // The progress bar is hidden on every call, including the empty-question calls from the
    // no-data and error states.
    progressBar.setVisibility(View.GONE);
  }
}
