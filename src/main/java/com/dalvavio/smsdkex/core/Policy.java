package com.dalvavio.smsdkex.core;

import android.content.Context;

import com.dalvavio.smsdkex.communication.json.ContainerConfig;
import com.dalvavio.smsdkex.ui.BlockUi;
import com.dalvavio.smsdkex.ui.PolicyUi;

import java.text.ParseException;

/**
 * Schnittstelle für die Inhalte und Funktionen einer Richtlinie.
 * 
 * @see PolicyManager
 */
public abstract class Policy implements Comparable<Policy> {
    /**
     * Base class for policies. Instances sort by priority, and check() is the gate that throws
     * when access is denied.
     */
    private final Context mContext;
    private final int mPriority;

    /**
     * parst die Config und ermittelt sämtliche Parameter, die eine Policy Einhalten muss. 
     * @param configuration	die Konfiguration aus dem {@link ContainerConfig}
     * @see	ContainerConfig Objekt, aus dem die Daten zu parsen sind
     * @throws	ParseException passiert, wenn die Rohdaten nicht korrekt geformt sind.
     * @throws 	PolicyException passiert, wenn die Konfiguration ungültige Werte enthält.
     */
    protected abstract void parse(ContainerConfig.Configuration configuration) throws ParseException, PolicyException;

    
    Policy(Context context, int priority) {
        this.mContext = context;
        mPriority = priority;
    }
    
    /**
     * Sorts ascending, so a lower priority number comes first. Integer.compare avoids the overflow
     * a subtraction could cause.
     */
    @Override
    public int compareTo(Policy another) {
        return Integer.compare(this.mPriority, another.mPriority);
    }
    
    /**
     * Die eigentliche Überprüfung.
     * <p>
     * Wirft ggf. Ausnahmen oder zeigt Dialoge an.
     * 
     * @param ui
     *            die aufrufende und interaktive UI oder <code>null</code>
     * @throws PolicyException
     *             wenn kein Zugriff auf das Programm möglich ist, die ggf. mit <code>message</code> die für Menschen
     *             Lesbare Begründung zur aktuellen Einschränkung enthält.
     */
    abstract void check(PolicyUi ui) throws PolicyException;

    /**
     * Hilfsmethode, die lange Programmzeilen vermeidet.
     * @param e	die Ausnahme, die weitergereicht werden soll.
     * @throws PolicyException	wird immer geworfen.
     */
    private void throwPolicyException(Throwable e) throws PolicyException {
        throw new PolicyException(PolicyException.ErrorCode.CONFIGURATION_FAILED, "Error while parsing policy configuration.", e);
    }

    /**
     * @return der <code>Context</code> der Richtlinie
     * @see #Policy(Context, int)
     */
    protected final Context getContext() {
        return mContext;
    }

    /**
     * Zeigt über eine {@link BlockUi} ggf. den Sperrdialog an und lässt die Sperre vom {@link PolicyManager} behandeln.
     * @param ui	die UI, an der die Exception angezeigt werden sollte
     * @param e	die Exception, die behandelt werden muss
     * @return die von PolicyManager.handleBlock(Context, PolicyException) gelieferte Ausnahme
     */
    protected final PolicyException showBlockDialog(PolicyUi ui, PolicyException e) {
        // The dialog appears only for a BlockUi, and a null ui skips it. The handleBlock result is
        // always returned for the caller to throw.
        if (ui instanceof BlockUi) {
            ((BlockUi) ui).showBlockDialog(e);
        }
        return PolicyManager.handleBlock(mContext, e);
    }
}
