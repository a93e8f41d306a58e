package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import kotlin.reflect.KClass

/**
 * Stores and retrieves [ViewModel]s.
 *
 * It uses a [ViewModelStore] to persist ViewModels and a factory
 * to instantiate them when needed.
 *
 * @param store The [ViewModelStore] where ViewModels are kept.
 * @param factory The factory to use for creating new ViewModels.
 * @param defaultExtras The default [CreationExtras] to provide to the factory.
 */
class ViewModelProviderImpl(
    private val store: ViewModelStore,
    private val factory: ViewModelProvider.Factory,
    private val defaultExtras: CreationExtras,
) {
    private val lock = LockObject()

    fun <T: ViewModel> getViewModel(
        modelClass: KClass<T>,
        key: String = LayoutRes.defaultKey(modelClass),
    ): T {
        // Lookup and store happen under one lock, so concurrent calls with the same key get the
        // same instance from this provider.
        return synchronized(lock) {
            val viewModel = store[key]
            if (modelClass.isInstance(viewModel)) {
                // onRequery is called only for an instance that already exists, never for a newly
                // created one.
                if (factory is ViewModelProvider.OnRequeryFactory) {
                    factory.onRequery(viewModel!!)
                }
                @Suppress("UNCHECKED_CAST")
                viewModel as T
            } else {
                // The key is added to a copy of the default extras, so the factory can see which
                // store entry it is creating.
                val extras = MutableCreationExtras(defaultExtras).apply {
                    set(ViewModelProvider.VIEW_MODEL_KEY, key)
                }
                val viewModel2 = ViewModelCreator.createViewModel(
                    factory,
                    modelClass,
                    extras
                )
                store.put(key, viewModel2)
                viewModel2
            }
        }
    }
}
