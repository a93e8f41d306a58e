package com.dalvavio.appprotectengine.interfaces;

import android.content.Context;

import java.io.Serializable;

/**
 * Supplies the app protection engine with its collaborators; handed to the engine service in a bundle.
 */
public interface IZaldeTraFactory extends Serializable {
    ProtectionIntentFactory createZaldeTraBlockingActivity(Context context);

    ProtectionState createZaldeTraConfig(Context context);

    PackageEventListener createZaldeTraTracing(Context context);
}
