/*
 * Shows the privacy policy of one WelcomeModel in a FieldView. newInstance puts the model and its
 * id into the fragment arguments as strings and a serializable, and bindData takes the field to
 * show from dataModel.
 */
package com.cyteto.main.ui.settings

import android.os.Bundle
import butterknife.BindView
import com.github.programmerr47.navigation.b
import com.github.programmerr47.navigation.c
import com.myhealthsphere.challenger.R
import com.cyteto.main.analytics.Analytics
import com.cyteto.main.common.fragments.DataModelFragment
import com.cyteto.main.common.view.FieldView
import com.cyteto.main.model.user.WelcomeModel

class FieldViewFragment : DataModelFragment<WelcomeModel>() {

    @BindView(R.id.field_view)
    lateinit var fieldView: FieldView

    override fun createConfig(): c<*> {
        val builder = b.o.a(R.layout.fragment_field_view)
        builder.s()
        builder.t(R.layout.toolbar_standard)

        return builder
    }

    override fun getFeature(): Analytics.FEATURE {
        return Analytics.FEATURE.DYNAMIC
    }

    override fun getScreen(): Analytics.SCREEN {
        return Analytics.SCREEN.SETTINGS
    }

    override fun bindData() {
        // Uses privacyPolicySettings when present and falls back to privacyPolicy when it is null.
        val field = dataModel.privacyPolicySettings ?: dataModel.privacyPolicy

        fieldView.setField(field)
    }

    /**
     * Nothing is loaded here, since the model arrives whole through the arguments.
     */
    override fun loadData() {}

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        @JvmStatic
        fun newInstance(field: WelcomeModel): FieldViewFragment {
            val args = Bundle()
            args.putSerializable("dataModel", field)
            // The id is stored as its string form, next to the serialized model under "dataModel".
            args.putString("DataModelIdKey", field.id.toString())

            val fragment = FieldViewFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
