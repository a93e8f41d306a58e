package util;

import compat.CloseableCompat;

public final class AutoCloseableUtil {
   // Closes the resource; a failure while closing is attached to cause as suppressed.
   public static final void closeFinally(AutoCloseable closeable, Throwable cause) {
      if (closeable != null) {
         // With no pending cause, a close failure reaches the caller. Otherwise it is attached to
         // cause and never replaces it.
         if (cause == null) {
            CloseableCompat.close(closeable);
         } else {
            try {
               CloseableCompat.close(closeable);
            } catch (Throwable closeException) {
               kotlin.ExceptionsKt.addSuppressed(cause, closeException);
            }
         }
      }

   }
}
