/*
 * Keeps the state of one step game and publishes it to the screen through LiveData. A game reaches
 * it either directly through setGame or by id through setGameId, which fetches it from the
 * repository. In both cases updateAllState then refreshes every LiveData from the stored game in a
 * fixed order. Fetches run on an IO scope, and their results are applied on the main thread,
 * because that is where LiveData values are set. The scope is cancelled in onCleared, so a fetch
 * still running when the ViewModel is cleared does not publish its result.
 */
package com.cyteto.main.ui.multiplayer_challenge.step_together.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.myhealthsphere.challenger.R
import com.cyteto.main.common.util.getAppString
import com.cyteto.main.database.repository.StepTogetherGameRepository
import com.cyteto.main.model.multiplayer.game.GamePlayerV2Model
import com.cyteto.main.model.multiplayer.game.GameV2Model
import com.cyteto.main.store.UserStore

import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.threeten.bp.ZonedDateTime

class MultiplayerGameViewModel(multiplayerRepo: StepTogetherGameRepository) : ViewModel() {
    private val repository = multiplayerRepo
    /**
     * SupervisorJob keeps one failed fetch from cancelling the scope, so later fetches can still
     * launch.
     */
    private val fetchScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    override fun onCleared() {
        fetchScope.cancel()
        super.onCleared()
    }

    val loading = MutableLiveData<Boolean>()
    val canStart = MutableLiveData<Boolean>()

    private fun hideLoading() {
        loading.value = false
    }

    private fun updateAllState() {
        // With no game nothing is published, and every LiveData keeps its last value.
        if (game == null) return

        updateGameState()
        updateScoreAndProgress()
        updateGamePlayers()

        updateCanStart()
    }

    private fun updateCanStart() {
        // Starts from false, so a player who is not the host, a finished or failed state, or a
        // completed goal all leave it false.
        canStart.value = false
        game?.apply {
            val requestingPlayer = requestingPlayer
            if (requestingPlayer.isHost) {
                when (state) {
                    GameV2Model.GameState.PENDING,
                    GameV2Model.GameState.STARTS_TOMORROW -> {
                        canStart.value = true
                    }
                    GameV2Model.GameState.ACTIVE -> {
                        // In the ACTIVE state the host can start only while the goal is not yet
                        // reached. For example, goalProgress 0.8 gives true and 1.0 gives false.
                        if (goalProgress < 1.0) {
                            canStart.value = true
                        }
                    }
                    else -> Unit
                }
            }
        }
    }

    val errorMessage = MutableLiveData<String>()

    val gameState = MutableLiveData<GameV2Model.GameState>()
    private fun updateGameState() {
        gameState.value = game?.state
    }

    val score = MutableLiveData<Int>()
    val milestone = MutableLiveData<Int>()
    val goalProgress = MutableLiveData<Float>()
    private fun updateScoreAndProgress() {
        score.value = game?.score
        milestone.value = game?.milestone
        goalProgress.value = game?.goalProgress

        // A failed game shows 0 milestone resources, whatever value the game holds.
        milestoneResources.value = if (game?.hasFailed() == true) {
            0
        } else {
            game?.milestoneResources
        }
    }

    val gamePlayers = MutableLiveData<List<GamePlayerV2Model>>()
    private fun updateGamePlayers() {
        // Reorders the game's own player list in place, so game.gamePlayers also ends up with the
        // current user first. A null game yields an empty list.
        val mutableList = game?.gamePlayers ?: mutableListOf<GamePlayerV2Model>()

        val idx = mutableList.indexOfFirst {
            it.userProfileId == UserStore.getInstance().userProfile2?.profileID
        }

        // Move the current user's entry to the top of the list
        if (idx >= 0) {
            val userModel = mutableList[idx]
            mutableList.removeAt(idx)
            mutableList.add(0, userModel)
        }

        gamePlayers.value = mutableList
    }

    val milestoneResources = MutableLiveData<Int>()

    var game: GameV2Model? = null
        private set
    private var gameId: Long? = null
    fun setGameId(id: Long) {
        gameId = id
        fetchGame()
    }
    /**
     * A null game is ignored. Storing its id lets a later fetchGame refresh the same game.
     */
    fun setGame(game: GameV2Model?) {
        if (game != null) {
            this.game = game
            gameId = game.id
            updateAllState()
        }
    }

    val avatars get() = game?.avatars
    /**
     * Counts the intervals left, including the current one, and shows "--" once the game has
     * finished. For example, 7 max and current 3 gives 7-3+1=5. Current 0 gives 8, which is capped
     * to 7. Current 10 gives -2, which is raised to 0.
     */
    val intervalLabel: String get() {
        if (game?.hasFinished() == true) {
            return "--"
        }

        val maxSteps = game?.maxIntervals ?: 0
        val diff = maxSteps - (game?.currentInterval ?: 0) + 1

        val nonNegative = max(diff, 0)

        // Coerce to at most the maximum number of intervals
        return min(nonNegative, maxSteps).toString()
    }

    val firstOtherPlayer: GamePlayerV2Model? get() {
        return game?.getOtherPlayers()?.let {
            it.firstOrNull()
        }
    }


    val startDate: ZonedDateTime? get() {
        return game?.getStartDate()
    }

    // Network Actions
    fun fetchGame() {
        // Does nothing until an id is known, either from setGameId or from setGame.
        gameId?.let {
            fetchScope.launch {
                val fetch = repository.fetchStepGame(it.toString())
                // The switch to Main is needed because the results are set with LiveData.value.
                // After a failed fetch the previous game stays in place and only the error message
                // is posted. The loading indicator is hidden in both cases.
                withContext(Dispatchers.Main) {
                    if (fetch?.game != null) {
                        game = fetch?.game

                        updateAllState()
                    } else {
                        errorMessage.value = getAppString(R.string.error_message_generic_fetch)
                    }

                    hideLoading()
                }
            }
        }
    }
}
