/*
 * Shows a single reward action. A caller builds the intent with createIntent, onCreate fetches the
 * action by that id, and the response decides which fragment fills the container. A failed fetch
 * shows a toast and closes the activity. An intent without the id fetches nothing, so the screen
 * stays empty.
 */
package com.cyteto.main.ui.reward.action

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.myhealthsphere.challenger.R
import com.cyteto.main.api.ApiClient
import com.cyteto.main.api.Callback
import com.cyteto.main.common.app.NavigationActivity
import com.cyteto.main.common.fragments.BaseFragment
import com.cyteto.main.common.util.getAppString
import com.cyteto.main.model.reward.RewardAction
import com.cyteto.main.network.response.ErrorResponse
import com.cyteto.main.network.response.rewards.FetchRewardActionResponse
import com.cyteto.main.store.UserStore
import com.cyteto.main.ui.reward.vrs.VariableRewardSpenderFragment

class RewardActionActivity : NavigationActivity() {
    companion object {
        /**
         * The extra key here must match the one onCreate checks and reads.
         */
        fun createIntent(context: Context?, rewardActionId: String): Intent {
            return Intent(context, RewardActionActivity::class.java).apply {
                putExtra("REWARD_ACTION_ID", rewardActionId)
            }
        }
    }

    private fun showRewardFragment(rewardAction: RewardAction) {
        // VRS actions get the variable reward spender fragment; every other type uses
        // RewardActionFragment.
        val fragment: BaseFragment = if (rewardAction.type == RewardAction.RewardType.VRS) {
            VariableRewardSpenderFragment.newInstance(rewardAction)
        } else {
            RewardActionFragment.newInstance(rewardAction)
        }
        // If a fragment with this tag already exists, for example one the fragment manager
        // restored after the activity was recreated, the newly built one is dropped instead of
        // replacing it.
        if (supportFragmentManager.findFragmentByTag("fragment") == null) {
            // A commit after the activity's state is saved throws IllegalStateException. The catch
            // closes the activity rather than leaving it blank.
            try {
                val transaction = supportFragmentManager.beginTransaction()
                transaction.replace(R.id.fragmentContainer, fragment, "fragment")
                transaction.commit()
                applyStatusBarColor(fragment)
            } catch (exception: Exception) {
                exception.printStackTrace()
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent?.takeIf { it.hasExtra("REWARD_ACTION_ID") }?.let { intent ->
            val rewardActionId = intent.getStringExtra("REWARD_ACTION_ID")
            ApiClient.rewardService().fetchRewardAction(rewardActionId, object : Callback<FetchRewardActionResponse> {
                override fun onResponse(response: FetchRewardActionResponse?, error: ErrorResponse?) {
                    // The fragment is shown only when the call succeeded and the action is
                    // present. Every other outcome goes to the error branch.
                    if (response != null && response.isSuccess && response.rewardAction != null) {
                        // Stored before the fragment is created, so the flag is already set when
                        // the fragment is shown.
                        UserStore.getInstance().isPhoneVerificationRequired = response.isPhoneVerificationRequired
                        val action = response.rewardAction
                        showRewardFragment(action)
                    } else {
                        // Prefers the server's error message and falls back to the generic fetch
                        // error string.
                        val message = error?.localizedMessage ?: getAppString(R.string.error_message_generic_fetch)
                        Toast.makeText(applicationContext, message, Toast.LENGTH_LONG).show()
                        // Closing avoids leaving the user on an empty screen with no content.
                        finish()
                    }
                }
            })
        }
    }
}
