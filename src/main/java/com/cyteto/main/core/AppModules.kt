/*
 * Wires the app's dependency graph for Koin: database DAOs, network services, core singletons,
 * repositories and ViewModels. Definitions resolve each other through get() by type, so a DAO
 * depends on the AppDatabase single, which depends on AppExecutors. The private lazy value loads
 * all five modules in one loadKoinModules call, and only on its first access.
 */
package com.cyteto.main.core

import android.os.Bundle
import com.cyteto.main.api.ApiClient
import com.cyteto.main.api.ApiRequests
import com.cyteto.main.api.CategoryApi
import com.cyteto.main.api.PluginApi
import com.cyteto.main.api.ProductService
import com.cyteto.main.api.SocialService
import com.cyteto.main.api.SurveyService
import com.cyteto.main.api.UserApi
import com.cyteto.main.api.UserService
import com.cyteto.main.database.AppDatabase
import com.cyteto.main.database.repository.BadgeRepository
import com.cyteto.main.database.repository.NavigationRepository
import com.cyteto.main.database.repository.StepTogetherGameRepository
import com.cyteto.main.tabs.BadgeViewModel
import com.cyteto.main.tabs.BaseViewModel
import com.cyteto.main.tabs.NavigationViewModel
import com.cyteto.main.tabs.TabsViewModel
import com.cyteto.main.ui.UserStateController
import com.cyteto.main.ui.menu.BadgeViewModel as MenuViewModel
import com.cyteto.main.ui.multiplayer_challenge.step_together.main.MultiplayerGameViewModel
import com.cyteto.main.ui.social.AnnouncementViewModel
import com.cyteto.main.ui.social.friends.FriendViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.loadKoinModules
import org.koin.core.module.Module
import org.koin.dsl.module

// Registers every module with Koin on first access.
private val allModules by lazy {
    // loadKoinModules adds definitions to an already started Koin context, so the context must be
    // started before first access; the lazy delegate keeps repeated access from loading the
    // modules twice.
    loadKoinModules(
        listOf(
            coreModule,
            viewModelModule,
            repositoryModule,
            networkModule,
            databaseModule
        )
    )
}

/**
 * Each DAO is taken once from the AppDatabase single defined in coreModule and then cached.
 */
val databaseModule: Module = module {
    single { get<AppDatabase>().getStepsDao() }
    single { get<AppDatabase>().getBadgeDao() }
    single { get<AppDatabase>().getNavigationDao() }
}

val networkModule: Module = module {
    single { UserApi(get()) }
    single { CategoryApi(get()) }
    single { SurveyService(get()) }
    single { PluginApi(get()) }
    single { UserService(get()) }
    single { ProductService(get()) }
    single { SocialService(get()) }

    single { ApiRequests(get()) }
}

val coreModule: Module = module {
    // createdAtStart marks this single for eager creation instead of waiting for the first lookup.
    single(createdAtStart = true) {
        EnvironmentManager(androidContext())
    }

    // Being a single, ApiClient pulls its gson and eventBus from the factories below exactly once.
    single {
        ApiClient(
            gson = get(),
            eventBus = get()
        )
    }

    // A factory is not cached by Koin, so getInstance() runs on every lookup.
    factory {
        EventBus.getInstance()
    }

    // Every injection of this type calls createGson again.
    factory {
        Api.createGson()
    }

    single { AppExecutors() }

    single {
        AppDatabase.FACTORY.create(
            appContext = androidContext(),
            executors = get()
        )
    }

    // Unlike the singles, each request receives a newly built UserStateController.
    factory {
        UserStateController()
    }
}

val repositoryModule: Module = module {
    single {
        BadgeRepository(get(), get(), get())
    }

    single {
        NavigationRepository(get(), get(), get())
    }

    single {
        StepTogetherGameRepository(get())
    }
}

val viewModelModule: Module = module {
    viewModel {
        BadgeViewModel(
            badgeRepo = get(),
            navigationRepo = get(),
            mainController = get()
        )
    }

    viewModel {
        AnnouncementViewModel(
            badgeRepo = get()
        )
    }

    viewModel {
        FriendViewModel(
            badgeRepo = get(),
        )
    }

    viewModel {
        BaseViewModel(mainController = get())
    }

    viewModel {
        NavigationViewModel(
            navigationRepo = get(),
            mainController = get()
        )
    }

    viewModel {
        TabsViewModel(
            navigationRepo = get(),
            mainController = get()
        )
    }

    // Callers must pass a Bundle through parametersOf; resolving without it fails.
    viewModel { (args: Bundle) ->
        MenuViewModel(
            badgeRepo = get(),
            arguments = args
        )
    }

    viewModel {
        MultiplayerGameViewModel(multiplayerRepo = get())
    }
}
