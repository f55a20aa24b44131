package com.cyteto.main.ui.reward

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseUser

// Forces an ID token refresh once the user task completes, then runs the completion.
internal class TokenRefreshListener(
    private val user: FirebaseUser,
    private val completion: () -> Unit
) : OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) {
        // The outcome of both tasks is ignored, so the completion runs even when either fails.
        user.getIdToken(true).addOnCompleteListener {
            completion()
        }
    }
}
