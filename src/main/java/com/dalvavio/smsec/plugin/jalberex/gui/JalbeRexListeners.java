/*
 * Process-wide registry that passes pause and resume notifications to settings listeners kept by
 * name. The single instance is created eagerly. Every method locks it, so each listener's
 * updateEntries or updateState call runs while the lock is held.
 */
package com.dalvavio.smsec.plugin.jalberex.gui;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class JalbeRexListeners {

	private static JalbeRexListeners instance = new JalbeRexListeners();
	private final Map<CharSequence, SettingsUpdateListener> listeners;

	public static JalbeRexListeners getInstance() {
		return instance;
	}

	private JalbeRexListeners() {
		listeners = new HashMap<>(2);

	}

	synchronized void register(CharSequence name, SettingsUpdateListener listener) {
		// Registering again under an equal name replaces the earlier listener. Callbacks must not
		// register or unregister, because changing the HashMap while it is being iterated throws
		// ConcurrentModificationException.
		listeners.put(name, listener);
	}

	synchronized void unregister(CharSequence name) {
		listeners.remove(name);
	}

	public synchronized void notifyResumed() {
		for (Iterator<Map.Entry<CharSequence, SettingsUpdateListener>> it = listeners.entrySet().iterator(); it
				.hasNext();) {
			Map.Entry<CharSequence, SettingsUpdateListener> entry = it.next();
			entry.getValue().updateEntries();
		}
	}

	public synchronized void notifyPaused() {
		for (Iterator<Map.Entry<CharSequence, SettingsUpdateListener>> it = listeners.entrySet().iterator(); it
				.hasNext();) {
			Map.Entry<CharSequence, SettingsUpdateListener> entry = it.next();
			entry.getValue().updateState();
		}
	}
}
