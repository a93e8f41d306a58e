package com.dalvavio.smsec.plugin.scanner;

import com.dalvavio.smsec.R;

/**
 * View ids used by the scanner plugin.
 */
public final class ScanViewIds {
    public static final int actionButton = R.id.actionButton;
    public static final int allowListContainer = R.id.allowListContainer;
    public static final int apkDetailFragmentId = R.id.apkDetailFragmentId;
    public static final int appIcon = R.id.appIcon;
    public static final int appLabel = R.id.appLabel;
    public static final int categoryText = R.id.categoryText;
    public static final int contentRoot = R.id.contentRoot;
    public static final int countTextId = R.id.countTextId;
    public static final int detailFragment = R.id.detailFragment;
    public static final int detailFragmentId = R.id.detailFragment;
    public static final int emptyText = R.id.emptyText;
    public static final int generalNote = R.id.generalNote;
    public static final int headerAction = R.id.headerAction;
    public static final int headerContainerId = R.id.headerContainerId;
    public static final int headerCount = R.id.headerCount;
    public static final int headerIcon = R.id.headerIcon;
    public static final int headerIconId = R.id.headerIconId;
    public static final int headerLabel = R.id.headerLabel;
    public static final int headerText = R.id.headerText;
    public static final int headerTitle = R.id.headerTitle;
    public static final int headerTitleId = R.id.headerTitleId;
    public static final int helpMenuId = R.id.helpMenuId;
    public static final int homeButton = R.id.homeButton;
    public static final int idLowReputationCount = R.id.idLowReputationCount;
    public static final int idLowReputationRow = R.id.idLowReputationRow;
    public static final int idPuaCount = R.id.idPuaCount;
    public static final int idPuaRow = R.id.idPuaRow;
    public static final int idSurveillanceCount = R.id.idSurveillanceCount;
    public static final int idThreatCount = R.id.idThreatCount;
    public static final int idTotalItems = R.id.idTotalItems;
    public static final int identifierText = R.id.identifierText;
    public static final int itemContainer = R.id.itemContainer;
    public static final int itemIcon = R.id.itemIcon;
    public static final int itemName = R.id.itemName;
    public static final int itemText = R.id.itemText;
    public static final int itemThreat = R.id.itemThreat;
    public static final int linkText = R.id.linkText;
    public static final int listFragmentId = R.id.listFragmentId;
    public static final int menuRemove = R.id.menuRemove;
    public static final int menuRemoveAll = R.id.menuRemoveAll;
    public static final int pathText = R.id.pathText;
    public static final int policyContentRoot = R.id.policyContentRoot;
    public static final int quarantineFragmentId = R.id.quarantineFragmentId;
    public static final int recyclerViewId = R.id.recyclerViewId;
    public static final int removeButton = R.id.removeButton;
    public static final int rootView = R.id.rootView;
    public static final int rootViewId = R.id.rootViewId;
    public static final int scanFragmentId = R.id.scanFragmentId;
    public static final int settingsMenuId = R.id.settingsMenuId;
    public static final int statusIcon = R.id.statusIcon;
    public static final int threatDescription = R.id.threatDescription;
    public static final int threatImageContainer = R.id.threatImageContainer;
    public static final int threatStatus = R.id.threatStatus;
    public static final int threatTitle = R.id.threatTitle;
    public static final int titleIcon = R.id.titleIcon;
    public static final int titleText = R.id.titleText;
    public static final int viewCancelButton = R.id.viewCancelButton;
    public static final int viewCountText = R.id.viewCountText;
    public static final int viewObjectText = R.id.viewObjectText;
    public static final int viewProgressBar = R.id.viewProgressBar;
    public static final int viewProgressLayout = R.id.viewProgressLayout;
    public static final int viewRetryButton = R.id.viewRetryButton;
    public static final int viewStatusText = R.id.viewStatusText;
}
