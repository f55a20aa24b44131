/*
 * Shows a WebModelView filled from a WebModel intent extra, registers itself as the view's
 * UrlListener, and closes as soon as the view reports a URL being loaded.
 */
package com.cyteto.main.ui.activities.webModel

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.myhealthsphere.challenger.R
import com.cyteto.main.applinks.AppLink
import com.cyteto.main.common.view.UrlListener
import com.cyteto.main.common.view.WebModelView
import com.cyteto.main.model.generic.WebModel

class WebModelActivity : AppCompatActivity(), UrlListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_model)
        intent?.run {
            // The safe cast gives null when the extra is missing or is not a WebModel, so the
            // layout still shows but the view is never set up.
            val model = extras?.getSerializable("ACTIVITY_WEB_MODEL") as? WebModel
            if(model != null) {
                findViewById<WebModelView>(R.id.web_model_view)?.setWebModel(model)
                findViewById<WebModelView>(R.id.web_model_view)?.listener = this@WebModelActivity
            }
        }
    }

    override fun onUrlLoading(appLink: AppLink) {
        finish()
    }
}
