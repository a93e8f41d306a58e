/*
 * Creates a CommandHandler bound to the given Context.
 */
package app.command;

import android.content.Context;

public interface CommandHandlerFactory {

    CommandHandler createHandler(Context context);
}
