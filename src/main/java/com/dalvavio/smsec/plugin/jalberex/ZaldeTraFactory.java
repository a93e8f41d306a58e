/*
 * Gives the protection engine its three collaborators from one shared factory instance: a source
 * of blocking-screen intents, the protection state, and a package-event listener for tracing.
 */
package com.dalvavio.smsec.plugin.jalberex;

import android.content.Context;

import com.dalvavio.appprotectengine.interfaces.IZaldeTraFactory;
import com.dalvavio.appprotectengine.interfaces.PackageEventListener;
import com.dalvavio.appprotectengine.interfaces.ProtectionIntentFactory;
import com.dalvavio.appprotectengine.interfaces.ProtectionState;

import app.protection.JalbeRexLogger;
import app.protection.JalbeRexProvider;
import app.protection.AuthorizeIntentFactory;

public class ZaldeTraFactory implements IZaldeTraFactory {

    /**
     * Created eagerly when the class loads, so getInstance only returns it and never builds one.
     */
    private static ZaldeTraFactory sInstance = new ZaldeTraFactory();

    private static final long serialVersionUID = 7941508569796852606L;

    public static synchronized ZaldeTraFactory getInstance() {
        return sInstance;
    }

    @Override
    public ProtectionIntentFactory createZaldeTraBlockingActivity(Context context) {
        // Returns the shared per-context instance rather than a new object.
        return AuthorizeIntentFactory.getInstance(context);
    }

    @Override
    public ProtectionState createZaldeTraConfig(Context context) {
        return JalbeRexProvider.getInstance(context);
    }

    @Override
    public PackageEventListener createZaldeTraTracing(Context context) {
        // Unlike the other two methods, this builds a new logger on each call.
        return new JalbeRexLogger();
    }
}
