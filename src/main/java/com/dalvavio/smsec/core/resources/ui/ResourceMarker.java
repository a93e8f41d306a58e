package com.dalvavio.smsec.core.resources.ui;

/**
 * Marker interface.
 */
public interface ResourceMarker {}
