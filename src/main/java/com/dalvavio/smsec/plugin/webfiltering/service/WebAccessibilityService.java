package com.dalvavio.smsec.plugin.webfiltering.service;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.dalvavio.appprotectengine.interfaces.JalbeRexItem;
import com.dalvavio.general.tools.ReceiverUtils;
import com.dalvavio.smsec.plugin.webfiltering.BrowserItem;
import com.dalvavio.smsec.plugin.webfiltering.SupportedBrowser;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterServiceStarter;

import java.net.URI;
import java.util.List;

/**
 * This {@link AccessibilityService} does the work of finding all the URLs in supported browsers.
 * Supported browsers are listed in {@link SupportedBrowser}.
 */
public class WebAccessibilityService extends AccessibilityService {
    /**
     * Holds the last URL that was broadcast, after normalisation. While it is empty, the next
     * valid URL is always broadcast, so it is cleared whenever the same page must be reported
     * again.
     */
    private String lastUrl = "";
    /**
     * Read once. It filters incoming events and also becomes info.packageNames in
     * onServiceConnected.
     */
    private List<String> browserPackages = SupportedBrowser.getSupportedBrowserList();

    private BroadcastReceiver controlReceiver = null;
    /**
     * Cached browser. resolveBrowser replaces it only when an event comes from a different
     * package.
     */
    private SupportedBrowser currentBrowser = SupportedBrowser.CHROME_BROWSER;
    /**
     * True while the user edits the URL bar. handleUrl broadcasts nothing while it is set, so
     * half-typed text is not reported.
     */
    private boolean enterMode = false;
    /**
     * Event time in ms before which the filtering service is not started again. 0 means it was
     * never started.
     */
    private long lastSyncTime = 0;

    /**
     * This internal broadcastreceiver receives the back trigger intent to trigger the
     * {@link WebAccessibilityService#performGlobalAction(int)} method, and the disable intent
     * to disable this service.
     */
    public class ControlReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("Webfiltering", "Received Intent " + intent.toString());
            if ("SMSEC_WEB_FILTER_TRIGGER_BACK".equals(intent.getAction())) {
                Log.d("Webfiltering", "Received back intent");
                // Cleared so the page reached by going back is reported even if its URL equals the
                // last one.
                lastUrl = "";
                performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
            } else if ("SMSEC_WEB_FILTER_DISABLE".equals(intent.getAction())) {
                disableSelf();
            }
        }
    }

    /**
     * Passes the source node of the given <code>event</code> to
     * {@link #processNode(AccessibilityNodeInfo, AccessibilityEvent)}.
     *
     * @param event the {@link AccessibilityEvent} whose source node is processed
     */
    private void processEventSource(AccessibilityEvent event) {
        // Events without a source node are skipped.
        AccessibilityNodeInfo source = event.getSource();
        if (source != null) {
            processNode(source, event);
        }
    }

    /**
     * Processes an {@link AccessibilityNodeInfo} to gather information, which is required to
     * delegate further processing.
     *
     * @param node  the {@link AccessibilityNodeInfo} to check
     * @param event the {@link AccessibilityEvent} the node belongs to
     * @return true, if the node matched the browser's resource id and was processed,
     *     otherwise the result of {@link #checkNodeText(AccessibilityNodeInfo, AccessibilityEvent, boolean)}
     *     or false, if the node does not match the browser's resource id.
     */
    private boolean processNode(AccessibilityNodeInfo node, AccessibilityEvent event) {
        // May replace currentBrowser as a side effect.
        SupportedBrowser supportedBrowser = resolveBrowser(event);

        String resourceId = supportedBrowser.getResourceId();
        String nodeResourceId = node.getViewIdResourceName();

        // For browsers without a known URL-bar id, or nodes without a view id, only the text is
        // checked. isEditText is false there, so there is no selection handling and no Firefox
        // fallback.
        if (resourceId.isEmpty() || nodeResourceId == null) {
            return checkNodeText(node, event, false);
        }

        if (supportedBrowser.matchesResourceId(nodeResourceId)) {
            // A content change on an EditText with item count, from and to index all -1 is taken
            // as the URL bar being reset. Editing ends and the next URL is reported. A selection
            // change means the user is editing.
            if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED &&
                    event.getItemCount() == -1 &&
                    event.getFromIndex() == -1 &&
                    event.getToIndex() == -1 &&
                    "android.widget.EditText".contentEquals(event.getClassName())) {
                lastUrl = "";
                setEnterMode(false);
            } else if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_TEXT_SELECTION_CHANGED) {
                setEnterMode(true);
            }

            // A node matching the resource id counts as processed even when its text holds no URL.
            checkNodeText(node, event, true);
            return true;
        }
        return false;
    }

    /**
     * Checks an {@link AccessibilityNodeInfo} for a matching URL. If the <code>node</code> is the
     * URL bar and has a selection, only the text in front of the selection is checked,
     * otherwise the whole text is delegated to
     * {@link #checkTextForUrl(CharSequence, AccessibilityEvent)}.
     * Without a <code>node</code> the text of the <code>event</code> is checked.
     *
     * @param node  the {@link AccessibilityNodeInfo} to be checked
     * @param event the {@link AccessibilityEvent} the <code>node</code> belongs to (handed over
     *              as additional information)
     * @param isEditText true if the node matched the browser's URL bar
     * @return true if an URL was found
     */
    private boolean checkNodeText(AccessibilityNodeInfo node, AccessibilityEvent event, boolean isEditText) {

        if(node!=null) {
            // get the text which was changed
            CharSequence nodeText = node.getText();

            if (isEditText && nodeText != null && nodeText.length() > 0) {

                int selectionStart = node.getTextSelectionStart();
                int selectionEnd = node.getTextSelectionEnd();

                // Example: text "example.com/path" with "/path" selected (start 11, end 16) checks
                // only "example.com". A selection starting at 0, or an empty selection, checks the
                // whole text. This branch then falls through to return false.
                if (selectionStart > 0 && selectionStart != selectionEnd) {
                    checkTextForUrl(nodeText.subSequence(0, selectionStart), event);
                } else {
                    return checkTextForUrl(nodeText, event);
                }
            } else if(isEditText && resolveBrowser(event).equals(SupportedBrowser.FIREFOX_BROWSER)){//Firefox workaround
                CharSequence nodeDescription = node.getContentDescription();
                if(nodeDescription != null && nodeDescription.length() > 0) {
                    return checkTextForUrl(nodeDescription, event);
                }
            } else if (!isEditText && nodeText != null && nodeText.length() > 0) {
                return checkTextForUrl(nodeText, event);
            }
        } else {
            // get the text of the event
            List<CharSequence> text = event.getText();
            // Only events carrying exactly one text entry are used. A current item index of 0 or
            // -1 (unset) is accepted.
            if (text != null && text.size() == 1) {
                // get the text at the first (and only) position
                CharSequence nodeText = text.get(0);
                if (nodeText != null && nodeText.length() > 0) {
                    if (event.getCurrentItemIndex() <= 0) {
                        return checkTextForUrl(nodeText, event);
                    }
                }
            }
        }
        return false;
    }

    /**
     * Select the correct {@link SupportedBrowser} for the given event based on the package name
     * in the event.
     *
     * @param event the event from which to detect the browser
     * @return the corresponding {@link SupportedBrowser}
     */
    private SupportedBrowser resolveBrowser(AccessibilityEvent event) {
        // An event without a package name keeps the current browser. The package name is cast to
        // String.
        if (event.getPackageName() != null && !currentBrowser.getPackageName().contentEquals(event.getPackageName())) {
            currentBrowser = SupportedBrowser.getBrowserByPackageName((String) event.getPackageName());
        }
        return currentBrowser;
    }

    /**
     * Recursively searches all children to find a suitable {@link AccessibilityNodeInfo}.
     * This method is used when the browser has no resourceId.
     *
     * @param node the node to start the search at (e.g. the root node of the window)
     * @param event the {@link AccessibilityEvent} from which the <code>node</code> was selected
     *              (required for further processing of the node)
     * @return true if there was a matching node, false otherwise.
     */
    private boolean searchChildNodes(AccessibilityNodeInfo node, AccessibilityEvent event) {
        // Only nodes of supported browsers are walked. EditText and TextView children are handed
        // to processNode and not descended into. The walk stops at the first node processNode
        // accepts.
        if (node != null && node.getPackageName() != null && browserPackages.contains(node.getPackageName().toString())) {
            for (int i = 0; i < node.getChildCount(); i++) {
                AccessibilityNodeInfo child = node.getChild(i);
                if (child == null || child.getClassName() == null) {
                    continue;
                }
                if ("android.widget.EditText".contentEquals(child.getClassName()) ||
                        "android.widget.TextView".contentEquals(child.getClassName())) {
                    if (processNode(child, event)) {
                        return true;
                    }
                } else {
                    if (searchChildNodes(child, event)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Scans the currently visible window for a valid {@link AccessibilityNodeInfo} to further
     * determine the URL. If a known resourceId for an URL bar is present, this method checks
     * for the nodes with this ID (or one of the fallback IDs). If no ID is known,
     * {@link #searchChildNodes(AccessibilityNodeInfo, AccessibilityEvent)} is called; if no
     * matching node is found and fallback IDs exist,
     * {@link #findUrlNode(AccessibilityNodeInfo, AccessibilityEvent, SupportedBrowser, int)} is called.
     *
     * @param windowRootNode the root node of the current window
     * @param eventType the event we are processing
     */
    private void scanWindow(AccessibilityNodeInfo windowRootNode, AccessibilityEvent eventType) {

        if (windowRootNode == null || windowRootNode.getPackageName() == null){
            return;
        }

        SupportedBrowser supportedBrowser = resolveBrowser(eventType);

        String resourceId = supportedBrowser.getResourceId();
        // When fallback ids exist, found nodes are processed whatever their class, and a full tree
        // walk is tried when no id matches.
        boolean fallbackSearch = supportedBrowser.getFallbackResourceIds().length > 0;

        if (!resourceId.isEmpty()) {
            // first check for matching node with given resourceId on Browser
            List<AccessibilityNodeInfo> nodes = windowRootNode.findAccessibilityNodeInfosByViewId(resourceId);
            // The primary id is tried first, then the fallback ids in listed order. The first id
            // with any nodes wins.
            if (nodes == null || nodes.isEmpty()) {
                // try the fallback resource ids of the browser
                for (String fallback : supportedBrowser.getFallbackResourceIds()) {
                    nodes = windowRootNode.findAccessibilityNodeInfosByViewId(fallback);
                    if (nodes != null && !nodes.isEmpty()) {
                        break;
                    }
                }
            }

            if (nodes == null || nodes.isEmpty()) {
                if (fallbackSearch) {
                    // Starts at depth 0. findUrlNode gives up below depth 30.
                    findUrlNode(windowRootNode, eventType, supportedBrowser, 0);
                }
            } else {
                for (final AccessibilityNodeInfo node : nodes) {
                    if (node == null) {
                        continue;
                    }

                    // Without fallback ids, only EditText, TextView and RelativeLayout nodes are
                    // processed.
                    if (((node.getClassName() != null) && ("android.widget.EditText".contentEquals(node.getClassName())
                            || "android.widget.TextView".contentEquals(node.getClassName()) || "android.widget.RelativeLayout".contentEquals(node.getClassName()))) || fallbackSearch) {
                        processNode(node, eventType);
                    }
                }
            }
        } else {
            // otherwise, we have to search on all child nodes
            searchChildNodes(windowRootNode, eventType);
        }
    }

    /**
     * Broadcasts an {@link JalbeRexItem} for the application of the event.
     *
     * @param event the event which contains the information about the running application.
     */
    private void broadcastJalbeRexItem(AccessibilityEvent event) {
        JalbeRexItem tappedItem;
        if (event.getClassName() != null) {
            // The package name is non-null here because onAccessibilityEvent drops events without
            // one. A missing class name is sent as "".
            tappedItem = new JalbeRexItem(event.getPackageName().toString(), event.getClassName().toString());
        } else {
            tappedItem = new JalbeRexItem(event.getPackageName().toString(), "");
        }
        Intent jalbeRexItemIntent = new Intent("SMSEC_WEB_FILTER");
        jalbeRexItemIntent.putExtra("JalbeRexItem", tappedItem);
        // Handled by WebFilteringService.ServiceEventReceiver under the action "SMSEC_WEB_FILTER".
        ReceiverUtils.sendProtectedBroadcast(this, jalbeRexItemIntent);
    }

    /**
     * This Method sends the enterMode broadcast if the value changed.
     *
     * @param b the entermode value to broadcast
     */
    private void setEnterMode(boolean b) {
        // Broadcasts only on a change of value. The field is updated either way.
        if(b!=enterMode){
            Intent enterModeIntent = new Intent("SMSEC_WEB_FILTER_ENTER_MODE");
            enterModeIntent.putExtra("EnterMode", b);
            ReceiverUtils.sendProtectedBroadcast(this, enterModeIntent);
        }
        enterMode = b;

    }

    /**
     * Passes the text together with the package name and type of the event to
     * {@link #handleUrl(CharSequence, String, int)}.
     *
     * @param nodeText the Text of the currently focused {@link AccessibilityNodeInfo}.
     * @param event the event that the text comes from.
     * @return true if the text contains an URL, false otherwise.
     */
    private boolean checkTextForUrl(CharSequence nodeText, AccessibilityEvent event) {

        // A null package name makes handleUrl return false.
        return handleUrl(nodeText,
                event.getPackageName() != null ? event.getPackageName().toString() : null,
                event.getEventType());
    }

    /**
     * Parses the given <code>nodeText</code> to an URL.
     *
     * @param nodeText the text of the {@link AccessibilityNodeInfo} to be parsed
     * @param packageName the package name of the browser
     * @param eventType the eventType of the current event
     * @return true if an URL was found
     */
    private boolean handleUrl(CharSequence nodeText, String packageName, int eventType){
        if (packageName == null){
            return false;
        }

        // remove left-to-right marks
        String url = nodeText.toString().replace("\u200E", "").trim();

        // only keep the text up to the first space
        int spIndex = url.indexOf(' ');
        // After trim the text cannot start with a space. Example: "example.com more words" becomes
        // "example.com".
        if(spIndex > 0) {
            url = url.substring(0, spIndex);
        }

        if(url.isEmpty()) {
            return false;
        }

        // cut of "." and "," at end of URL (common at last word of a sentence)
        while (true) {
            // Example: "example.com.," becomes "example.com".
            if (url.endsWith(".") || url.endsWith(",")) {
                url = url.substring(0, url.length() - 1);
            } else {
                break;
            }
        }
        // Only one trailing slash is removed. "example.com/" becomes "example.com", and "a.com//"
        // becomes "a.com/".
        if (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        if (!url.contains("://")) {
            url = "http://" + url;
        }

        URI uri = null;
        try {
            // java.net.URI.create can throw an IllegalArgumentException: it then is not a URI
            uri = URI.create(url);

            // A repeated URL, or edit mode, suppresses the broadcast but still returns true.
            if (!lastUrl.equals(url) && !enterMode) {
                lastUrl = url;

                // notify that the URL has changed
                BrowserItem item = new BrowserItem(packageName, uri.toString(), eventType);
                Intent i = new Intent("SMSEC_WEB_FILTER_TEXT_CHANGED");
                i.putExtra("BrowserItem", item);
                // Sent only to this package.
                ReceiverUtils.sendBroadcastToOwnPackage(this, i);
            }

        } catch (IllegalArgumentException ex) {
            return false;
        }

        // url is valid
        return true;
    }

    /**
     * Recursively searches all children to find the node matching the browser's resource id.
     * <p/>
     * If such a <code>node</code> is found, it will be forwarded to method
     * {@link #checkNodeText(AccessibilityNodeInfo, AccessibilityEvent, boolean)} for processing.
     *
     * @param node  the {@link AccessibilityNodeInfo} to be checked
     * @param event the {@link AccessibilityEvent} the <code>node</code> belongs to (handed over
     *              as additional information)
     * @param depth limits the recursion depth
     * @param browser the browser handled by this accessibility service
     * @return true if a matching node was found, false otherwise
     */
    private boolean findUrlNode(AccessibilityNodeInfo node, AccessibilityEvent event, SupportedBrowser browser, int depth) {

        // Caps recursion at 31 levels (0 to 30) on deep view trees.
        if (node == null || depth > 30){
            return false;
        }

        String nodeResourceId = node.getViewIdResourceName();
        // The first match ends the search, even if its text holds no URL.
        if(nodeResourceId != null && browser.matchesResourceId(nodeResourceId)){
            checkNodeText(node, event, true);
            return true;
        }

        for (int i = 0; i < node.getChildCount(); i++) {
            AccessibilityNodeInfo child = node.getChild(i);
            if (child==null){
                continue;
            }
            try {
                if (findUrlNode(child, event, browser, depth + 1)) {
                    // return if a url was found
                    return true;
                }
            } finally {
                // Each child fetched here is recycled after its visit, also on a match. The node
                // passed in is not recycled here.
                child.recycle();
            }
        }
        return false;
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (event.getPackageName()==null){
            // events without a package name are ignored
            return;
        }

        // Text events count only when they come from an EditText of a supported browser.
        if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_TEXT_SELECTION_CHANGED ||
                event.getEventType() == AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED) {
            if (browserPackages.contains(event.getPackageName().toString()) && event.getClassName() != null && "android.widget.EditText".contentEquals(event.getClassName())) {
                processEventSource(event);
            }
        } else if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
            // Window changes of this app are not broadcast. They only clear lastUrl.
            if (!getApplicationContext().getPackageName().equals(event.getPackageName().toString())) {
                // broadcast the foreground application
                broadcastJalbeRexItem(event);

                if (browserPackages.contains(event.getPackageName().toString())) {
                        lastUrl = "";
                        AccessibilityNodeInfo windowRootNode = event.getSource();
                        if (windowRootNode != null && browserPackages.contains(event.getPackageName().toString())) {
                            long currentTime = event.getEventTime();
                            // Starts the filtering service at most once per 10 minutes of event
                            // time (1000*60*10 = 600000 ms). Example: a start at t=5000 allows the
                            // next start at t>=605000.
                            if(lastSyncTime == 0 || lastSyncTime <= currentTime){
                                WebFilterServiceStarter.startWebFilteringService(this);
                                lastSyncTime = currentTime + 1000*60*10;
                            }
                            scanWindow(windowRootNode, event);
                        }
                }
            }else if (getApplicationContext().getPackageName().equals(event.getPackageName().toString())){
                lastUrl="";
            }
        } else if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_FOCUSED) {
            if (browserPackages.contains(event.getPackageName().toString())) {

                // Focus moving away from an EditText means the URL bar was left. lastUrl is
                // cleared so the current URL is reported again, and nothing is scanned.
                if(event.getClassName() != null && !"android.widget.EditText".contentEquals(event.getClassName())){
                    lastUrl = "";
                    setEnterMode(false);
                    return;
                } else if(event.getClassName() != null && "android.widget.EditText".contentEquals(event.getClassName())){
                    setEnterMode(true);
                }
            }
        } else if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_CLICKED) {
            if (browserPackages.contains(event.getPackageName().toString())) {

                    if(event.getClassName() != null && !"android.widget.EditText".contentEquals(event.getClassName())) {
                        setEnterMode(false);
                    } else if (event.getClassName() != null && "android.widget.EditText".contentEquals(event.getClassName())) {
                        setEnterMode(true);
                    }
                    // The clicked node is processed after enter mode is updated.
                    processEventSource(event);
                    return;
            }
        } else if(event.getEventType() == AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED){
            if(browserPackages.contains(event.getPackageName().toString())){

                // In Dolphin, any content change during enter mode ends it.
                if(enterMode && SupportedBrowser.DOLPHIN_BROWSER.getPackageName().equals(event.getPackageName().toString())){
                    //Workaround for Dolphin
                    lastUrl="";
                    setEnterMode(false);
                }

                try {
                    // getRootInActiveWindow may return null, which scanWindow ignores. Exceptions
                    // from the traversal are logged so this callback never throws.
                    scanWindow(getRootInActiveWindow(), event);
                } catch(Exception e){
                    Log.e("Webfiltering", "Should never happen", e);
                }
                return;
            }
        }
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public void onServiceConnected() {
        AccessibilityServiceInfo info = getServiceInfo();
        if (info != null) {
            // Samsung devices get a shorter notification timeout
            if( "samsung".equalsIgnoreCase(Build.MANUFACTURER)) {
                // Events of one type are delivered at most every 50 ms on these devices.
                info.notificationTimeout = 50;
            }
            // Must cover every type onAccessibilityEvent handles. A type dropped here silences its
            // branch.
            info.eventTypes = AccessibilityEvent.TYPE_VIEW_TEXT_SELECTION_CHANGED |
                    AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED |
                    AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED |
                    AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED |
                    AccessibilityEvent.TYPE_VIEW_FOCUSED |
                    AccessibilityEvent.TYPE_VIEW_CLICKED;

            // Limits events to the supported browsers. toArray fills the preallocated array.
            info.packageNames = new String[browserPackages.size()];
            browserPackages.toArray(info.packageNames);

            setServiceInfo(info);
        }
        // Registered only once. onUnbind unregisters it and sets it to null, so a later connection
        // registers it again.
        if (controlReceiver == null) {
            controlReceiver = new ControlReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("SMSEC_WEB_FILTER_TRIGGER_BACK");
            filter.addAction("SMSEC_WEB_FILTER_TRIGGER_FORWARD");
            filter.addAction("SMSEC_WEB_FILTER_DISABLE");
            // Only senders holding this permission can reach the receiver.
            ReceiverUtils.registerReceiverWithPermission(this, controlReceiver, filter, "com.dalvavio.smsec.PERMISSION");
        }

        super.onServiceConnected();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        ReceiverUtils.unregisterReceiverSafely(this, controlReceiver);
        controlReceiver = null;
        // notify that the accessibility service has stopped
        ReceiverUtils.sendBroadcastToOwnPackage(this, new Intent("dalvavio_accessibility_service_deactivated"));
        return super.onUnbind(intent);
    }
}
