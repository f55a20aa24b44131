/*
 * Shows a shareable card summarising a multiplayer game and lets the user share it as an image or
 * close the screen. The game travels in the fragment's arguments and goes to
 * ChallengeShareViewModel, whose title, subtitle, date range and players LiveData fill the card's
 * views. On the primary button, the card layout is captured as a bitmap, written to a JPEG file
 * and passed to shareFile with a message. Closing goes back through navigateBack inside
 * MainActivity and finishes the host activity anywhere else.
 */
package com.cyteto.main.ui.steptogether

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.button.MaterialButton
import com.myhealthsphere.challenger.R
import com.cyteto.main.analytics.Analytics
import com.cyteto.main.common.fragments.BaseFragment
import com.cyteto.main.common.util.AssetWrapper
import com.cyteto.main.common.util.captureScreenshot
import com.cyteto.main.common.util.formatHtmlWithIcons
import com.cyteto.main.common.util.saveBitmapAsJpg
import com.cyteto.main.common.util.shareFile
import com.cyteto.main.common.view.AvatarStackView
import com.cyteto.main.model.multiplayer.game.GameV2Model
import com.cyteto.main.ui.MainActivity

import java.io.File

class ShareChallengeFragment : BaseFragment() {

  private lateinit var viewModel: ChallengeShareViewModel

  override fun createConfig() : com.github.programmerr47.navigation.c<*> {
    return com.github.programmerr47.navigation.b.o.a(R.layout.challenge_share_fragment)
  }

  /**
   * The view model must exist before observeViewModel runs; observers use viewLifecycleOwner and
   * listeners use view, so both need the view, which exists by the time this runs.
   */
  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    viewModel = ViewModelProvider(this).get(ChallengeShareViewModel::class.java)

    observeViewModel()
    bindClickListeners()

    // Without the key, or when the stored value is not a GameV2Model (as? gives null), populate is
    // skipped and the card keeps whatever the layout shows.
    if (arguments != null && requireArguments().containsKey(CHALLENGE_GAME_KEY)) {
      val game = requireArguments().getSerializable(CHALLENGE_GAME_KEY) as? GameV2Model
      game?.let {
        viewModel.populate(it)
      }
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  private fun updateTitle(title: String) {
    view?.findViewById<TextView>(R.id.shared_view_title)?.text = title
  }

  private fun onCloseRequested() {
    if (activity is MainActivity) {
      navigateBack()
    } else {
      activity?.finish()
    }
  }

  override fun getFeature(): Analytics.FEATURE {
    return Analytics.FEATURE.MULTIPLAYER
  }

  override fun getScreen(): Analytics.SCREEN {
    return Analytics.SCREEN.SHARE
  }

  private fun observeViewModel() {
    viewModel.title.observe(viewLifecycleOwner, Observer { updateTitle(it) })
    viewModel.subtitle.observe(viewLifecycleOwner, Observer { updateSubtitle(it) })
    viewModel.dateRange.observe(viewLifecycleOwner, Observer { updateDate(it) })
    // toMutableList builds a new list because updateAvatars takes a MutableList.
    viewModel.players.observe(viewLifecycleOwner, Observer { updateAvatars(it.toMutableList()) })
  }

  private fun bindClickListeners() {
    view?.findViewById<ImageButton>(R.id.close_button)?.setOnClickListener { onCloseRequested() }
    view?.findViewById<MaterialButton>(R.id.primary_button)?.setOnClickListener { shareResults() }
  }

  /**
   * The event is sent on every tap; logShare and shareFile run only when a bitmap was captured and
   * a file came back from saveScreenshot.
   */
  private fun shareResults() {
    Analytics.getInstance().sendEvent(Analytics.EVENT.SHARE_STEP_TOGETHER_CHALLENGE_RESULTS, null)
    view?.findViewById<View>(R.id.shared_view_layout)?.let {
      saveScreenshot(captureScreenshot(it))?.let {
        Analytics.getInstance().logShare(getAnalyticsFeature(), getScreen(), "share")
        shareFile(it, getString(R.string.share_challenge_message))
      }
    }
  }

  private fun updateAvatars(avatars: MutableList<AssetWrapper>) {
    view?.findViewById<AvatarStackView>(R.id.profile_avatar_imageview)?.setImageLists(avatars)
  }

  private fun updateDate(date: String) {
    view?.findViewById<TextView>(R.id.date_label)?.apply {
      text = date
    }
  }

  private fun updateSubtitle(subtitle: String) {
    view?.findViewById<TextView>(R.id.shared_view_subtitle)?.let {
      it.text = subtitle.formatHtmlWithIcons()
    }
  }

  /**
   * A null bitmap yields null, so shareResults stops there; otherwise the JPEG is always written
   * under the same file name.
   */
  fun saveScreenshot(bitmap: Bitmap?): File? {
    bitmap?.let { return saveBitmapAsJpg(bitmap, "step_together_share_screenshot.jpg") }
    return null
  }

  companion object {

    private const val CHALLENGE_GAME_KEY = "CHALLENGE_GAME"

    /** newInstance under the name the game screens call. */
    fun create(game: GameV2Model) = newInstance(game)

    /**
     * The game is stored as Serializable under CHALLENGE_GAME_KEY, the key onActivityCreated reads
     * it back from.
     */
    fun newInstance(game: GameV2Model): ShareChallengeFragment = ShareChallengeFragment().apply {
      arguments = Bundle().apply {
        putSerializable(CHALLENGE_GAME_KEY, game)
      }
    }
  }
}
