package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

/**
 * A default [ViewModelProvider.Factory] for the application.
 *
 * This factory delegates ViewModel creation to [ContractPackage],
 * which instantiates the ViewModel from the Java class of the provided model class.
 *
 * @see ViewModelProvider.Factory
 */
object ViewModelFactory : ViewModelProvider.Factory {
    /**
     * The extras are not passed on; ContractPackage receives only the Java class of the requested
     * model.
     */
    override fun <T : ViewModel> create(modelClass: KClass<T>, extras: CreationExtras): T =
        ContractPackage.createViewModel(modelClass.java)
}
