package logging;

import com.dalvavio.smsec.R;

/** Resource ids (string) under the names the code reads; they point at the R fields. */
public final class CrashMessages {
    public static final int chooserTitle = R.string.chooser_title;
    public static final int crashControl = R.string.crash_control;
    public static final int crashDefault = R.string.crash_default;
    public static final int crashDetails = R.string.crash_details;
    public static final int crashSecurity = R.string.crash_security;
    public static final int crashWorkspace = R.string.crash_workspace;
    public static final int defaultShareBody = R.string.default_share_body;
    public static final int interceptShareBody = R.string.intercept_share_body;
    public static final int interceptShareBodyWithArg = R.string.intercept_share_body_with_arg;
    public static final int shareSubject = R.string.share_subject;
    public static final int tracingLabel = R.string.tracing_label;
    public static final int workspaceShareBody = R.string.workspace_share_body;
    public static final int workspaceShareBodyWithArg = R.string.workspace_share_body_with_arg;

    private CrashMessages() {
    }
}
