/*
 * Exposes the user's attestation list to the UI as LiveData and lets callers look up or drop
 * entries in that in-memory list. getAttestations creates the LiveData lazily and starts a
 * background thread that reads the repository and posts the result. hasAttestation and
 * removeAttestation work only on whatever value has been posted so far.
 */
package app.attestation;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dalvavio.smsec.cloud.useractivityverification.data.UserActivityVerification;
import com.dalvavio.smsec.cloud.useractivityverification.data.UserActivityVerificationRepository;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;

public class AttestationViewModel extends AndroidViewModel {

    private MutableLiveData<List<UserActivityVerification>> attestations;
    private final UserActivityVerificationRepository repository;

    public AttestationViewModel(Application application) {
        super(application);
        repository = new UserActivityVerificationRepository(application);
    }

    private void loadAttestations() {
        // postValue is used because this runs off the main thread; observers receive the list
        // later on the main thread.
        attestations.postValue(repository.getAttestations());
    }

    private void refreshAttestations() {
        new Thread(this::loadAttestations).start();
    }

    public LiveData<List<UserActivityVerification>> getAttestations() {
        if (attestations == null) {
            attestations = new MutableLiveData<>();
            refreshAttestations();
        }
        return attestations;
    }

    /**
     * Returns false until getAttestations has been called and the background load has posted a
     * value, even if the repository holds the id.
     */
    public boolean hasAttestation(final String id) {
        if(attestations != null && attestations.getValue() != null) {
            for (UserActivityVerification userActivityVerification : attestations.getValue()) {
                if (userActivityVerification.getAttestationId().equals(id)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void removeAttestation(final String attestationId) {
        if(attestations != null && CollectionUtils.isNotEmpty(attestations.getValue())) {
            // Builds a new list without the matching id and posts it, so only the LiveData value
            // changes. Because postValue is asynchronous, getValue may still return the old list
            // just after this call.
            final List<UserActivityVerification> userActivityVerifications = attestations.getValue().stream().filter(userActivityVerification -> !attestationId.equals(userActivityVerification.getAttestationId())).collect(Collectors.toList());
            attestations.postValue(userActivityVerifications);
        }
    }
}
