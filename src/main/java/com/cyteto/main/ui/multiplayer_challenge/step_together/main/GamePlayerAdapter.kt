/*
 * Shows the players of a step game in one of two cell layouts, the pending cell and the progress
 * cell. updateGame stores the game and its state, then hands the player list to an
 * AsyncListDiffer. The differ compares the new list with the old one off the main thread and tells
 * the adapter which rows changed. getItemViewType uses the stored state to choose a layout for
 * each row. onBindViewHolder fills the progress cells from the stored game.
 */
package com.cyteto.main.ui.multiplayer_challenge.step_together.main

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.myhealthsphere.challenger.R
import com.cyteto.main.model.multiplayer.game.GamePlayerV2Model
import com.cyteto.main.model.multiplayer.game.GameV2Model
import com.cyteto.main.store.UserStore

class GamePlayerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Reads from the differ's current list, so positions always match the last list the differ
     * applied.
     */
    private fun getItem(position: Int) = differ.currentList[position]
    override fun getItemCount() = differ.currentList.size

    private val progressViewType = 1
    private val pendingViewType = 0

    /**
     * Both fields are set only by updateGame and are read on every later type lookup and bind.
     */
    private var gameState: GameV2Model.GameState? = null
    private var game: GameV2Model? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == pendingViewType) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.step_together_pending_player_cell, parent, false)
            return GamePlayerPendingViewHolder(view)
        }
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.step_together_progress_player_cell, parent, false)
        return GamePlayerProgressViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val gamePlayer = getItem(position)

        if (holder is GamePlayerPendingViewHolder) {
            holder.bind(gamePlayer)
            return
        }
        if (holder is GamePlayerProgressViewHolder) {
            // A progress cell is bound only when a game has been stored. With a null game the
            // recycled view keeps its old content.
            game?.apply {
                holder.bind(gamePlayer, this)
            }
            return
        }
    }

    override fun getItemViewType(position: Int): Int {
        val gamePlayer = getItem(position)
        // While the game is PENDING, only the signed-in user's own row uses the progress cell, and
        // every other player gets the pending cell. In any other state, or a null state, all rows
        // use the progress cell.
        if (gameState == GameV2Model.GameState.PENDING) {
            if (gamePlayer.userProfileId == UserStore.getInstance().userProfile2?.profileID) {
                return progressViewType
            }
            return pendingViewType
        }

        return progressViewType
    }

    /**
     * The state and game are stored before submitList, so the rows the differ binds for this list
     * see the new values.
     */
    fun updateGame(players: List<GamePlayerV2Model>?, gameState: GameV2Model.GameState?, game: GameV2Model?) {
        this.gameState = gameState
        this.game = game
        differ.submitList(players)
    }

    /**
     * Declared before differ because property initializers run in order. differ needs this
     * callback when it is built.
     */
    private val diffCallback = GamePlayerDiffCallback()
    private val differ = AsyncListDiffer(this, diffCallback)

    class GamePlayerDiffCallback : DiffUtil.ItemCallback<GamePlayerV2Model>() {
        override fun areItemsTheSame(
            oldItem: GamePlayerV2Model,
            newItem: GamePlayerV2Model
        ): Boolean {
            return isSameGamePlayer(oldItem, newItem)
        }

        override fun areContentsTheSame(
            oldItem: GamePlayerV2Model,
            newItem: GamePlayerV2Model
        ): Boolean {
            return isSameGamePlayer(oldItem, newItem)
        }

        // The result depends only on whether the two hashCodes match, and both callbacks use it.
        // The same check therefore decides both whether two rows are the same item and whether
        // their contents are unchanged.
        private fun isSameGamePlayer(o: GamePlayerV2Model, n: GamePlayerV2Model): Boolean {
            if (o.id == n.id) {
                o.hashCode()
                n.hashCode()
            }
            return o.hashCode() == n.hashCode()
        }
    }
}
