package com.dalvavio.smsec.plugin.lostandtheft.smshandler;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.log.SMSecLog;

/**
 * ALARM: sounds the alarm tone at full volume, even when the ringer is silent.
 */
public final class AlarmCommandHandler implements CommandHandler {

    private static final AlarmCommandHandler INSTANCE = new AlarmCommandHandler();

    private AlarmCommandHandler() {
    }

    public static AlarmCommandHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public void handleCommand(Context context, String fromNumber, String message) {
        if (!SmSecPreferences.getInstance(context).getBoolean(SmSecPreferences.Preferences.LT_ENABLE_ALARM)) {
            SMSecLog.logEvent(SMSecLog.LogType.LOGTYPE_LOSTTHEFT, context.getString(R.string.log_lt_command_disabled, "ALARM"));
            return;
        }
        final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setStreamVolume(AudioManager.STREAM_ALARM, audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM), 0);
        Uri tone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        if (tone == null) {
            tone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        }
        final Ringtone ringtone = RingtoneManager.getRingtone(context, tone);
        if (ringtone != null) {
            ringtone.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM).build());
            ringtone.play();
        }
        SMSecLog.logEvent(SMSecLog.LogType.LOGTYPE_LOSTTHEFT, context.getString(R.string.log_lt_alarm));
    }
}
