package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

/**
 * Helper object to safely create [ViewModel] instances.
 * It handles different [ViewModelProvider.Factory] implementations, including those that might throw [AbstractMethodError].
 */
object ViewModelCreator {

    /**
     * Attempts to create a [VM] using the provided [factory].
     * 
     * It first tries to call the most recent [ViewModelProvider.Factory.create] method.
     * If an [AbstractMethodError] is thrown (meaning the factory doesn't implement the modern method),
     * it falls back to [ViewModelProvider.Factory.create] (for backward compatibility).
     *
     * @param factory The factory to use for creation.
     * @param modelClass The class of the ViewModel to create.
     * @param extras The extras to pass to the factory.
     * @return The created ViewModel instance.
     */
    fun <VM : ViewModel> createViewModel(
        factory: ViewModelProvider.Factory,
        modelClass: KClass<VM>,
        extras: CreationExtras
    ): VM {
        // Tries the KClass overload, then the Java-class overload with extras, then the plain
        // Java-class overload. An AbstractMethodError at each step means the factory lacks that
        // method.
        return try {
            factory.create(modelClass, extras)
        } catch (e: AbstractMethodError) {
            try {
                factory.create(modelClass.java, extras)
            } catch (e: AbstractMethodError) {
                // This last fallback receives no extras, so the key is not passed.
                factory.create(modelClass.java)
            }
        }
    }

}
