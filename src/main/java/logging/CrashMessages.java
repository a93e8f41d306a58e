package logging;

import com.dalvavio.smsec.R;

/**
 * String resource ids of the crash dialog and of the log sharing texts.
 */
public final class CrashMessages {

    public static final int crashSecurity = R.string.crash_security;
    public static final int crashControl = R.string.crash_control;
    public static final int crashWorkspace = R.string.crash_workspace;
    public static final int crashDefault = R.string.crash_default;
    public static final int crashDetails = R.string.crash_details;
    public static final int interceptShareBody = R.string.share_logs_body_intercept;
    public static final int interceptShareBodyWithArg = R.string.share_logs_body_intercept_version;
    public static final int workspaceShareBody = R.string.share_logs_body_workspace;
    public static final int workspaceShareBodyWithArg = R.string.share_logs_body_workspace_version;
    public static final int defaultShareBody = R.string.share_logs_body_default;
    public static final int shareSubject = R.string.share_logs_subject;
    public static final int chooserTitle = R.string.share_logs_chooser_title;
    public static final int tracingLabel = R.string.tracing_label;

    private CrashMessages() {
    }
}
