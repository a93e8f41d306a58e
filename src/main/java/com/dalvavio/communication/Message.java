package com.dalvavio.communication;

import android.content.ComponentName;
import android.content.Intent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A command with an optional parameter, sent to another app's {@link MessageReceiver} as an
 * ordered broadcast (see {@link Dispatcher}). The message travels serialized in the intent.
 */
public abstract class Message implements Serializable {

    private static final long serialVersionUID = 1L;

    static final String EXTRA_MESSAGE = "com.dalvavio.communication.MESSAGE";

    private MessageTypeInterface messageType;
    private Serializable parameter;

    protected Message(final MessageTypeInterface messageType, final Serializable parameter) throws IOException {
        this.messageType = messageType;
        this.parameter = parameter;
    }

    public MessageTypeInterface getMessageType() {
        return messageType;
    }

    public Serializable getParameter() {
        return parameter;
    }

    protected void setMessageType(final MessageTypeInterface messageType, final Serializable parameter) {
        this.messageType = messageType;
        this.parameter = parameter;
    }

    /**
     * @return the receiver that handles this message.
     */
    public abstract ComponentName getTargetComponentName();

    /**
     * @return the permission the receiving app must hold.
     */
    public abstract String getPermission();

    /**
     * @return true if the command and its parameter may be sent.
     */
    protected abstract boolean supportsCommand(String cmd, Serializable data);

    /**
     * @return the suffix of the intent action that tells the namespaces of one command family apart.
     */
    public String getActionAdditional() {
        return "";
    }

    /**
     * @return the intent action of this message.
     */
    public String getAction() {
        return messageType.getMessageType() + getActionAdditional();
    }

    Intent toIntent() throws IOException {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(this);
        }
        final Intent intent = new Intent(getAction());
        intent.setComponent(getTargetComponentName());
        intent.putExtra(EXTRA_MESSAGE, bytes.toByteArray());
        return intent;
    }

    static Message fromIntent(final Intent intent) throws IOException, ClassNotFoundException {
        final byte[] bytes = intent.getByteArrayExtra(EXTRA_MESSAGE);
        if (bytes == null) {
            throw new IOException("no message in intent " + intent.getAction());
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            return (Message) in.readObject();
        }
    }
}
