package com.dalvavio.smsdkex.core;

import android.content.Context;

import com.dalvavio.cloud.core.device.RootDetectorBase;
import com.dalvavio.smsdkex.communication.json.ContainerConfig;
import com.dalvavio.smsdkex.ui.PolicyUi;

import java.text.ParseException;

/**
 * Implements the handling of the root policy.
 */
public final class RootPolicy extends Policy {

	/**
	 * State of the root policy. It is the allowed flag of the general jailbreak-or-root setting
	 * from the configuration.
	 */
	private boolean mRootAllowed = true;

	/**
	 * Creates and initializes a RootPolicy object from a ContainerConfig object.
	 *
	 * @param context A context
	 * @param config  A ContainerConfig object containing the configuration for the
	 *                RootPolicy
	 * @throws ParseException
	 * @throws PolicyException
	 */
	public RootPolicy(Context context, ContainerConfig config) throws ParseException, PolicyException {
		super(context, 38);
		parse(config.getConfiguration());
	}

	/**
	 * @see Policy#check(com.dalvavio.smsdkex.ui.PolicyUi) .
	 */
	@Override
	void check(PolicyUi policyUi) throws PolicyException {
		if (!mRootAllowed && RootDetectorBase.getRootStatus(getContext()) == RootDetectorBase.RootStatus.rooted) {
			throw showBlockDialog(policyUi, new PolicyException(PolicyException.ErrorCode.ROOT_DETECTED,
					getContext().getString(R.string.smsdk_locked_root)));
		}
	}

	/**
	 * Parses the configuration for this policy.
	 *
	 * @param configuration A ContainerConfig object with the configuration.
	 * @throws ParseException
	 * @throws PolicyException
	 */
	@Override
	protected void parse(ContainerConfig.Configuration configuration) throws ParseException, PolicyException {
		mRootAllowed = configuration.getGeneral().getJailbreakOrRoot().isAllowed();
	}
}
