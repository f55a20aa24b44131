/*
 * A Function0 for Kotlin's lazy that resolves MultiplayerGameViewModel through Koin for the given
 * owner, passing on the optional qualifier and parameters.
 */
package com.cyteto.main.ui.multiplayer_challenge.step_together.main

import androidx.lifecycle.LifecycleOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class StepTogetherViewModelInitializer(
    private val owner: LifecycleOwner,
    private val qualifier: Qualifier? = null,
    private val parameters: (() -> DefinitionParameters)? = null
) : Function0<MultiplayerGameViewModel> {

    /**
     * Creates instance of lazy `ViewModel` with `qualifier` and `parameters`.
     */
    override operator fun invoke(): MultiplayerGameViewModel {
        // The owner must be a Fragment, or this cast throws ClassCastException.
        return (owner as androidx.fragment.app.Fragment).getViewModel(qualifier, clazz = MultiplayerGameViewModel::class, parameters = parameters)
    }
}
