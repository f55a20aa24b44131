/*
 * Runs a pre-login screen that moves between an auto-advancing onboarding tour, a social sign-in
 * panel and email forms for login, sign-up and password reset. A BehaviorSubject of PreAuthState
 * drives it. Taps, editor actions and back presses push states, and one main-thread subscriber
 * answers each by calling resetLayout and then one show method. validateInputs re-checks the
 * fields on every edit and sets the primary button's enabled flag, and that button sends the
 * matching ApiClient request. A Timer posting through a Handler turns the tour page every five
 * seconds, and app-link data is kept for sign-up.
 */
package com.cyteto.main.ui.preauth

import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.CharacterStyle
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.util.Patterns
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import butterknife.BindView
import butterknife.OnClick
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.iterable.iterableapi.IterableApi
import com.myhealthsphere.challenger.R
import com.cyteto.main.analytics.Analytics
import com.cyteto.main.applinks.AppLink
import com.cyteto.main.applinks.misc.RegisterAppLink
import com.cyteto.main.api.ApiClient
import com.cyteto.main.api.Callback
import com.cyteto.main.common.chrometab.CustomTabActivityHelper
import com.cyteto.main.common.chrometab.WebViewFallback
import com.cyteto.main.common.fragments.BaseFragment
import com.cyteto.main.common.fragments.AlertDialogFragment
import com.cyteto.main.common.util.SpanTextHelper
import com.cyteto.main.common.util.addAfterTextChangedListener
import com.cyteto.main.common.util.hide
import com.cyteto.main.common.util.hideFragmentKeyboard
import com.cyteto.main.common.util.makeInvisible
import com.cyteto.main.common.util.requestFocusAndShowKeyboard
import com.cyteto.main.common.util.shake
import com.cyteto.main.common.util.show
import com.cyteto.main.store.UserStore
import com.cyteto.main.network.response.ErrorResponse
import com.cyteto.main.network.response.authentication.ForgotPasswordResponse
import com.cyteto.main.ui.PreAuthActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject
import java.util.Timer
import java.util.TimerTask

/**
 * Hosts the whole pre-auth flow in one view. Most views are looked up with view?.findViewById on
 * each use rather than held in fields, so every step silently does nothing when the view is gone
 * or the id is missing.
 */
class AuthenticationFragment : BaseFragment() {
    /**
     * Bound by ButterKnife to the same id that onEmailLoginClicked listens on; the next three
     * bindings pair the same way with their click handlers.
     */
    @BindView(2131361999)
    lateinit var emailLoginButton: Button

    @BindView(2131362000)
    lateinit var emailSignupButton: Button

    /**
     * Read directly by primaryButtonClicked and validateInputs. The listeners in
     * setupInputListeners are attached to the views found by auth_login_email_edittext and
     * auth_login_password_edittext instead.
     */
    @BindView(2131362001)
    lateinit var mEmailEditText: EditText

    @BindView(2131362002)
    lateinit var mPasswordEditText: EditText

    /**
     * Created in onCreate by initStateSubject; being lateinit, any access before that throws.
     * Click handlers read its value synchronously, while the layout change for a new value follows
     * later on the main thread.
     */
    private lateinit var currentStateObservable: BehaviorSubject<PreAuthState>
    private lateinit var stateDisposable: Disposable
    /**
     * Index of the tour page last shown. It is written both by the pager's page callback and by
     * the timer runnable, so manual swipes and auto-advance share one counter.
     */
    private var tourPosition = 0
    /**
     * Non-null only between startTourTimer and onDestroyView.
     */
    private var tourTimer: Timer? = null
    /**
     * Filled with three slides by setupTourPager. The timer runnable uses its size as the modulus,
     * so it must be filled before the first tick.
     */
    private var slides: MutableList<OnboardingSlide> = ArrayList()
    /**
     * Last result of the email pattern check in validateInputs. resetLayout sets it to false on
     * every state change, and the email editor action reads it to choose between moving focus and
     * shaking.
     */
    private var emailValid = true
    /**
     * Elapsed-realtime millisecond stamp of the last accepted click, used by isClickAllowed.
     * Starting at 0 lets the first click through once the device has been up for more than a
     * second.
     */
    private var lastClickTime: Long = 0
    /**
     * Extra data from the last applied RegisterAppLink, forwarded unchanged with the sign-up
     * request; null when no link has been applied.
     */
    private var linkData: Map<String, Any>? = null

    @BindView(2131362345)
    lateinit var signInWithFacebookButton: Button

    @BindView(2131362348)
    lateinit var signInWithGoogleButton: Button

    override fun createConfig(): com.github.programmerr47.navigation.c<*>? {
        val constraintsBuilder = com.github.programmerr47.navigation.b.o.a(R.layout.fragment_authentication)
        constraintsBuilder.t(R.layout.toolbar_overlay)
        constraintsBuilder.s()
        return constraintsBuilder
    }

    /**
     * Analytics feature and screen for this fragment. The show layout methods reuse getFeature()
     * but pass their own screen values when they track.
     */
    override fun getFeature(): Analytics.FEATURE? {
        return Analytics.FEATURE.PRE_AUTHENTICATION
    }

    override fun getScreen(): Analytics.SCREEN? {
        return Analytics.SCREEN.LAUNCH
    }

    /**
     * Steps the flow back one level and returns true to report the event as handled:
     * FORGOT_PASSWORD goes to LOGIN, LOGIN and SIGNUP go to SOCIAL, and SOCIAL goes to DISABLED.
     * Only in DISABLED does it defer to the base class. From SIGNUP, for example, the first press
     * reaches SOCIAL, the second the launch tour, and the third goes to super. The checks use the
     * subject's current value, which may be ahead of what is drawn.
     */
    override fun hasChildFragments(): Boolean {
        if (currentStateObservable.value === PreAuthState.FORGOT_PASSWORD) {
            currentStateObservable.onNext(PreAuthState.LOGIN)
        } else if (currentStateObservable.value === PreAuthState.LOGIN || currentStateObservable.value === PreAuthState.SIGNUP) {
            currentStateObservable.onNext(PreAuthState.SOCIAL)
        } else if (currentStateObservable.value !== PreAuthState.DISABLED) {
            currentStateObservable.onNext(PreAuthState.DISABLED)
        } else {
            return super.hasChildFragments()
        }
        return true
    }

    /**
     * Only acts in LOGIN and only when the one-second click guard allows it. Taps in any other
     * state are ignored.
     */
    @OnClick(2131361967)
    fun forgotPasswordClicked() {
        if (isClickAllowed()) {
            if (currentStateObservable.value === PreAuthState.LOGIN) {
                Analytics.getInstance().logPasswordForgotTapped()
                currentStateObservable.onNext(PreAuthState.FORGOT_PASSWORD)
            }
        }
    }

    /**
     * The state subject is built here, before any view exists, so the handlers wired in
     * onViewCreated can rely on it being initialised.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initStateSubject()
        val densityDpi = resources.displayMetrics.densityDpi
        // Only xxhdpi and xxxhdpi screens resize for the keyboard; others pan
        if (densityDpi == 480 || densityDpi == 640) {
            getActivity()?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        } else {
            getActivity()?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        }
    }

    override fun onDestroyView() {
        // The tour timer is started again in onViewCreated when the view is recreated.
        tourTimer?.cancel()
        tourTimer = null
        super.onDestroyView()
    }

    /**
     * Moves from the social panel to the email login form. Once in LOGIN the check fails, so
     * repeated taps do not re-emit the state.
     */
    @OnClick(2131361999)
    fun onEmailLoginClicked() {
        if (currentStateObservable.value === PreAuthState.SOCIAL) {
            currentStateObservable.onNext(PreAuthState.LOGIN)
        }
    }

    /**
     * Same rule as onEmailLoginClicked, leading to the sign-up form instead.
     */
    @OnClick(2131362000)
    fun onEmailSignupClicked() {
        if (currentStateObservable.value === PreAuthState.SOCIAL) {
            currentStateObservable.onNext(PreAuthState.SIGNUP)
        }
    }

    /**
     * Calls startSignIn on the host when it is a PreAuthActivity. With any other host the as? cast
     * yields null and nothing happens.
     */
    @OnClick(2131362345)
    fun onSignInWithFacebookClicked() {
        val authenticationActivity = getActivity() as? PreAuthActivity
        if (authenticationActivity != null) {
            authenticationActivity.startSignIn()
        }
    }

    /**
     * Calls startSignUp on a PreAuthActivity host and, like the handler above, does nothing for
     * another host type.
     */
    @OnClick(2131362348)
    fun onSignInWithGoogleClicked() {
        val authenticationActivity = getActivity() as? PreAuthActivity
        if (authenticationActivity != null) {
            authenticationActivity.startSignUp()
        }
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // RegisterAppLink events delivered through subscribeEvent go through the same applyAppLink
        // path as a link passed in the arguments.
        subscribeEvent(RegisterAppLink::class.java, Consumer { appLink: RegisterAppLink ->
            applyAppLink(
                appLink
            )
        })
        val args = getArguments()
        // The argument is read only on a fresh start. After a restore, savedInstanceState is
        // non-null and the stored link is not applied again. Only a RegisterAppLink is used; any
        // other AppLink type, or the null stored by create(null), is skipped.
        if (args != null && args.containsKey("keyPush") && savedInstanceState == null) {
            val appLink = args.getSerializable("keyPush") as AppLink?
            if (appLink is RegisterAppLink) {
                applyAppLink(appLink as RegisterAppLink?)
            }
        }
        // Both social buttons start hidden here, and no method in this class calls show on these
        // two fields.
        hide(signInWithFacebookButton)
        hide(signInWithGoogleButton)
        // Order matters: setupTourPager fills slides before startTourTimer schedules the runnable
        // that takes slides.size as its modulus.
        setupTourPager()
        setupSignupTerms()
        setupSocialTerms()
        setupInputListeners()
        startTourTimer()
        val iterable = IterableApi.getInstance()
        iterable.s().z(true)
    }

    /**
     * One button serves every state. In DISABLED it opens the social panel. In SIGNUP, LOGIN and
     * FORGOT_PASSWORD it hides the keyboard, shows a progress message and sends the field contents
     * through ApiClient. SOCIAL has no branch, which fits showSocialLayout leaving the button
     * hidden. Taps and editor actions both pass through isClickAllowed here, so a second submit
     * within a second is dropped.
     */
    @OnClick(R.id.primary_button)
    fun primaryButtonClicked() {
        if (isClickAllowed()) {
            if (currentStateObservable.value === PreAuthState.DISABLED) {
                Analytics.getInstance().logSignUpButtonTapped()
                currentStateObservable.onNext(PreAuthState.SOCIAL)
            } else if (currentStateObservable.value === PreAuthState.SIGNUP) {
                hideKeyboard()
                val username = mEmailEditText.text.toString()
                val password = mPasswordEditText.text.toString()
                // linkData from an applied app link travels with the account data, and is null
                // when none was applied.
                val accountCreationData = AccountCreationData()
                accountCreationData.username = username
                accountCreationData.password = password
                accountCreationData.linkData = linkData
                getMainActivity().showProgress(getString(R.string.auth_progress_dialog_message_signup))
                // No callback is passed for sign-up or login, so nothing in this method reacts to
                // their outcome or closes the progress message shown just before.
                ApiClient.getInstance().signUp(accountCreationData)
                Analytics.getInstance().logSignUpAttempted()
            } else if (currentStateObservable.value === PreAuthState.LOGIN) {
                hideKeyboard()
                val username2 = mEmailEditText.text.toString()
                val password2 = mPasswordEditText.text.toString()
                getMainActivity().showProgress(getString(R.string.auth_progress_dialog_message_signin))
                ApiClient.getInstance().login(username2, password2)
            } else if (currentStateObservable.value === PreAuthState.FORGOT_PASSWORD) {
                hideKeyboard()
                val username3 = mEmailEditText.text.toString()
                getMainActivity().showProgress(getString(R.string.auth_progress_sending))
                // Only the reset request takes a callback. A non-null response shows a
                // confirmation dialog whose OK returns to LOGIN. Otherwise the error's message
                // goes to showError, and that message is null when errorResponse is also null.
                ApiClient.getInstance()
                    .requestPasswordReset(username3, object : Callback<ForgotPasswordResponse?> {
                        override fun onResponse(response: ForgotPasswordResponse?, errorResponse: ErrorResponse?) {
                            // Called before either branch, so the progress message is closed on
                            // success and on error alike.
                            getMainActivity().dismissProgressDelayed()
                            if (response != null) {
                                val alertDialogBuilder = AlertDialogFragment.Builder(getResources())
                                alertDialogBuilder.setTitle(R.string.auth_forget_password_success_title)
                                alertDialogBuilder.setMessage(R.string.auth_forget_password_success_message)
                                alertDialogBuilder.setPositiveButton(R.string.common_okay)
                                alertDialogBuilder.show(getFragmentManager(), null)
                                    .setListener(object : AlertDialogFragment.DialogResultListener {
                                        override fun onPositiveClick(taskId: String?, data: Any?) {
                                            // Emitting LOGIN makes the subscriber rebuild the
                                            // login form, which also empties both fields.
                                            currentStateObservable.onNext(PreAuthState.LOGIN)
                                        }
                                    })
                            } else {
                                showError(errorResponse?.localizedMessage)
                            }
                        }
                    })
            }
        }
    }

    /**
     * Opens the terms page in a Custom Tab through CustomTabActivityHelper, with a WebViewFallback
     * passed as the fallback handler.
     */
    fun openTermsOfUse() {
        val intent = CustomTabsIntent.Builder().build()
        val termsUri = Uri.parse("https://www.wellness-app.example/terms")
        CustomTabActivityHelper.openCustomTab(getActivity(), intent, termsUri, WebViewFallback())
    }

    /**
     * Same as openTermsOfUse but for the privacy page. Both are reached from the clickable spans
     * built in setupSignupTerms and setupSocialTerms.
     */
    fun onPrivacyPolicyClicked() {
        val intent = CustomTabsIntent.Builder().build()
        val privacyUri = Uri.parse("https://www.wellness-app.example/privacy")
        CustomTabActivityHelper.openCustomTab(getActivity(), intent, privacyUri, WebViewFallback())
    }

    /**
     * Creates the subject with DISABLED as its starting value, so the first callback draws the
     * launch layout. Each emission is handed to the main thread, where resetLayout first returns
     * every view to a base state and then one show method reveals the views for that state.
     * Because of observeOn, the redraw comes after the caller's onNext returns, while the
     * subject's value changes at once.
     */
    private fun initStateSubject() {
        val stateSubject: BehaviorSubject<PreAuthState> =
            BehaviorSubject.createDefault(PreAuthState.DISABLED)
        this.currentStateObservable = stateSubject
        stateDisposable = stateSubject.observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { state: PreAuthState? ->
                if (state != null) {
                    resetLayout()
                    if (state !== PreAuthState.DISABLED) {
                        if (state === PreAuthState.SOCIAL) {
                            showSocialLayout()
                        } else if (state === PreAuthState.LOGIN) {
                            showLoginLayout()
                        } else if (state === PreAuthState.SIGNUP) {
                            showSignupLayout()
                        } else if (state === PreAuthState.FORGOT_PASSWORD) {
                            showForgotPasswordLayout()
                        }
                    } else {
                        showLaunchLayout()
                    }
                }
            })
    }

    /**
     * Rejects a click that comes 1000 ms or less after the last accepted one, and a rejected click
     * does not move the stamp. Example: accepted at 10000 ms, a tap at 10800 gives 800, which is
     * at most 1000, and is refused. A tap at 11001 gives 1001, is accepted and becomes the new
     * stamp. elapsedRealtime keeps counting through sleep and ignores wall-clock changes.
     */
    private fun isClickAllowed(): Boolean {
        if (SystemClock.elapsedRealtime() - lastClickTime <= 1000) {
            return false
        }
        lastClickTime = SystemClock.elapsedRealtime()
        return true
    }

    // Prefers the primary link URL and falls back to the secondary one
    private fun resolveLinkUrl(link: RegisterAppLink?): String? {
        // A null link yields null, which applyAppLink passes on and so clears the pending URL.
        // Example: a blank url with fallbackUrl set returns fallbackUrl, and both blank returns
        // null.
        if (link == null) {
            return null
        }
        if (!link.url.isNullOrBlank()) {
            return link.url
        }
        return if (link.fallbackUrl.isNullOrBlank()) null else link.fallbackUrl
    }

    /**
     * Overwrites both pieces of link state on every call: linkData for the next sign-up request
     * and the store's pending URL from resolveLinkUrl. A later link therefore replaces an earlier
     * one rather than merging with it.
     */
    private fun applyAppLink(link: RegisterAppLink?) {
        linkData = link?.linkData
        val userStore = UserStore.getInstance()
        userStore.setPendingLinkUrl(resolveLinkUrl(link))
    }

    /**
     * Returns every view the show methods toggle to a base state. Tour, dots and buttons are
     * hidden, the logo is shown, the form container and error text are made invisible and the
     * checklist icons are unchecked. The primary button becomes white, enabled and labelled
     * get-started, the back icon is removed and scrolling returns to the top. It does nothing when
     * the fragment is not added or has no context. header_title and or_layout are not touched
     * here, so showLaunchLayout leaves them as the previous state set them.
     */
    private fun resetLayout() {
        if (isAdded() && this.context != null) {
            hideFragmentKeyboard(this)
            val tourViewpager = view?.findViewById<ViewPager2>(R.id.tour_viewpager)
            if (tourViewpager != null) {
                hide(tourViewpager)
            }
            val dotsIndicator = view?.findViewById<TabLayout>(R.id.dots_indicator)
            if (dotsIndicator != null) {
                hide(dotsIndicator)
            }
            val primaryButton = view?.findViewById<MaterialButton>(R.id.primary_button)
            if (primaryButton != null) {
                hide(primaryButton)
            }
            val secondaryButton = view?.findViewById<Button>(R.id.secondary_button)
            if (secondaryButton != null) {
                hide(secondaryButton)
            }
            val logoLayout = view?.findViewById<LinearLayout>(R.id.logo_layout)
            if (logoLayout != null) {
                show(logoLayout)
            }
            val fragmentSocialSignupFormTermsText =
                view?.findViewById<TextView>(R.id.fragment_social_signup_form_terms_text)
            if (fragmentSocialSignupFormTermsText != null) {
                hide(fragmentSocialSignupFormTermsText)
            }
            val socialIconsLayout = view?.findViewById<LinearLayout>(R.id.social_icons_layout)
            if (socialIconsLayout != null) {
                hide(socialIconsLayout)
            }
            val formLinearLayout = view?.findViewById<LinearLayout>(R.id.form_linear_layout)
            if (formLinearLayout != null) {
                makeInvisible(formLinearLayout)
            }
            val emailRowLayout = view?.findViewById<TextInputLayout>(R.id.email_row_layout)
            if (emailRowLayout != null) {
                hide(emailRowLayout)
            }
            val passwordRowLayout =
                view?.findViewById<TextInputLayout>(R.id.password_row_layout)
            if (passwordRowLayout != null) {
                hide(passwordRowLayout)
            }
            val forgotPasswordLayout =
                view?.findViewById<Button>(R.id.forgot_password_button)
            if (forgotPasswordLayout != null) {
                hide(forgotPasswordLayout)
            }
            val signupHelperRow1 = view?.findViewById<LinearLayout>(R.id.signup_helper_row_1)
            if (signupHelperRow1 != null) {
                hide(signupHelperRow1)
            }
            val signupHelperRow2 = view?.findViewById<LinearLayout>(R.id.signup_helper_row_2)
            if (signupHelperRow2 != null) {
                hide(signupHelperRow2)
            }
            val usernameErrorTextview =
                view?.findViewById<TextView>(R.id.username_error_textview)
            if (usernameErrorTextview != null) {
                makeInvisible(usernameErrorTextview)
            }
            val forgotPasswordHelper = view?.findViewById<TextView>(R.id.forgot_password_helper)
            if (forgotPasswordHelper != null) {
                hide(forgotPasswordHelper)
            }
            val primaryColor = view?.findViewById<MaterialButton>(R.id.primary_button)
            if (primaryColor != null) {
                primaryColor.setTextColor(
                    ContextCompat.getColor(
                        primaryColor.context,
                        R.color.color_white
                    )
                )
            }
            val fragmentSignupFormTermsText = view?.findViewById<TextView>(R.id.fragment_signup_form_terms_text)
            if (fragmentSignupFormTermsText != null) {
                hide(fragmentSignupFormTermsText)
            }
            val primaryText = view?.findViewById<MaterialButton>(R.id.primary_button)
            if (primaryText != null) {
                primaryText.setText(R.string.common_get_started)
            }
            val minCharacterCheckTextview =
                view?.findViewById<TextView>(R.id.min_character_check_textview)
            if (minCharacterCheckTextview != null) {
                minCharacterCheckTextview.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_unchecked,
                    0,
                    0,
                    0
                )
            }
            val numberCheckTextview = view?.findViewById<TextView>(R.id.number_check_textview)
            if (numberCheckTextview != null) {
                numberCheckTextview.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_unchecked,
                    0,
                    0,
                    0
                )
            }
            val caseCharacterCheckTextview = view?.findViewById<TextView>(R.id.case_character_check_textview)
            if (caseCharacterCheckTextview != null) {
                caseCharacterCheckTextview.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_unchecked,
                    0,
                    0,
                    0
                )
            }
            val primarySignup = view?.findViewById<MaterialButton>(R.id.primary_button)
            if (primarySignup != null) {
                primarySignup.setEnabled(true)
            }
            val toolbar = getToolbar()
            if (toolbar != null) {
                toolbar.setNavigationIcon(null)
            }
            // Reset together with the form so the flag stays false until validateInputs checks the
            // new field contents.
            emailValid = false
            val authScrollView = view?.findViewById<ScrollView>(R.id.auth_scroll_view)
            if (authScrollView != null) {
                authScrollView.scrollTo(0, 0)
            }
            // The keyboard is closed both here and through hideFragmentKeyboard at the top. The
            // login and sign-up layouts reopen it afterwards with requestFocusAndShowKeyboard.
            hideKeyboard()
        }
    }

    /**
     * Builds the sign-up terms line. The message string holds {TermsLink} and {PrivacyLink}
     * placeholders, and each one is handed to SpanTextHelper.replaceWithSpans with its link text,
     * a bold style and a clickable span. LinkMovementMethod is set so taps on the ClickableSpans
     * reach their onClick; without it the text would show but not respond.
     */
    private fun setupSignupTerms() {
        val termsText = view?.findViewById<TextView>(R.id.fragment_signup_form_terms_text)
        termsText?.setMovementMethod(LinkMovementMethod.getInstance())
        val termsOfUse = getResources().getString(R.string.auth_signup_terms_of_use_message)
        val spannable = SpannableStringBuilder(termsOfUse)
        // Terms and privacy placeholders are replaced in separate blocks, each with its own span
        // objects and click target.
        run {
            val spans: MutableList<CharacterStyle?> =
                ArrayList()
            spans.add(StyleSpan(Typeface.BOLD))
            spans.add(object : ClickableSpan() {
                override fun onClick(view: View) {
                    openTermsOfUse()
                }
            })
            SpanTextHelper.replaceWithSpans(
                "{TermsLink}",
                getString(R.string.auth_signup_terms_of_use_message_link),
                spans,
                spannable
            )
        }
        run {
            val spans: MutableList<CharacterStyle?> =
                ArrayList()
            spans.add(StyleSpan(Typeface.BOLD))
            spans.add(object : ClickableSpan() {
                override fun onClick(view: View) {
                    onPrivacyPolicyClicked()
                }
            })
            SpanTextHelper.replaceWithSpans(
                "{PrivacyLink}",
                getString(R.string.auth_signup_privacy_link),
                spans,
                spannable
            )
        }

        // ClickableSpan draws its text in the TextView's link colour, so the colour set here
        // (color_dusk) is what the two links show. The social variant uses color_primary instead.
        termsText?.setLinkTextColor(ContextCompat.getColor(requireContext(), R.color.color_dusk))
        termsText?.setText(spannable)
    }

    /**
     * Same construction as setupSignupTerms for the terms line under the social panel. The
     * differences are a line break placed before the terms link text and the primary link colour.
     */
    private fun setupSocialTerms() {
        val socialTermsText = view?.findViewById<TextView>(R.id.fragment_social_signup_form_terms_text)
        socialTermsText?.setMovementMethod(LinkMovementMethod.getInstance())
        val termsOfUse = getResources().getString(R.string.auth_signup_terms_of_use_message)
        val spannable = SpannableStringBuilder(termsOfUse)
        run {
            val spans: MutableList<CharacterStyle?> =
                ArrayList()
            spans.add(StyleSpan(Typeface.BOLD))
            spans.add(object : ClickableSpan() {
                override fun onClick(view: View) {
                    openTermsOfUse()
                }
            })
            // The leading newline puts the terms link on its own line in this variant only.
            SpanTextHelper.replaceWithSpans(
                "{TermsLink}",
                "\n" + getString(R.string.auth_signup_terms_of_use_message_link),
                spans,
                spannable
            )
        }
        run {
            val spans: MutableList<CharacterStyle?> =
                ArrayList()
            spans.add(StyleSpan(Typeface.BOLD))
            spans.add(object : ClickableSpan() {
                override fun onClick(view: View) {
                    onPrivacyPolicyClicked()
                }
            })
            SpanTextHelper.replaceWithSpans(
                "{PrivacyLink}",
                getString(R.string.auth_signup_privacy_link),
                spans,
                spannable
            )
        }

        socialTermsText?.setLinkTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.color_primary
            )
        )
        socialTermsText?.setText(spannable)
    }

    /**
     * Hooks both text fields to validateInputs on every change and gives each an editor-action
     * handler. Both handlers return true for every action, so the keyboard's default handling of
     * the action never runs.
     */
    private fun setupInputListeners() {
        val EmailEditText = view?.findViewById<TextInputEditText>(R.id.auth_login_email_edittext)
        if (EmailEditText != null) {
            addAfterTextChangedListener(
                EmailEditText
            ) {
                validateInputs()
            }
        }
        val passwordEditText = view?.findViewById<TextInputEditText>(R.id.auth_login_password_edittext)
        if (passwordEditText != null) {
            addAfterTextChangedListener(
                passwordEditText
            ) {
                validateInputs()
            }
        }
        val emailEditText2 = view?.findViewById<TextInputEditText>(R.id.auth_login_email_edittext)
        emailEditText2?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(view1: TextView, i: Int, keyEvent: KeyEvent?): Boolean {
                // Only action id 5 is acted on; any other id is still consumed by the return
                // below.
                if (i == 5) {
                    // In FORGOT_PASSWORD the email is the whole form, so a valid address submits
                    // straight away. Otherwise the field shakes and the error text appears.
                    if (currentStateObservable.value === PreAuthState.FORGOT_PASSWORD) {
                        if (validateInputs()) {
                            primaryButtonClicked()
                        } else {
                            val emailEditText =
                                view?.findViewById<TextInputEditText>(R.id.auth_login_email_edittext)
                            if (emailEditText != null) {
                                shake(emailEditText)
                            }
                            val errorText =
                                view?.findViewById<TextView>(R.id.username_error_textview)
                            if (errorText != null) {
                                show(errorText)
                            }
                        }
                    } else {
                        // validateInputs refreshes emailValid before it is read. A valid address
                        // moves focus to the password field, and an invalid one shakes with the
                        // error shown.
                        validateInputs()
                        if (emailValid) {
                            val passwordEditText =
                                view?.findViewById<EditText>(R.id.auth_login_password_edittext)
                            passwordEditText?.requestFocus()
                        } else {
                            val emailEditText =
                                view?.findViewById<TextInputEditText>(R.id.auth_login_email_edittext)
                            if (emailEditText != null) {
                                shake(emailEditText)
                            }
                            val errorText =
                                view?.findViewById<TextView>(R.id.username_error_textview)
                            if (errorText != null) {
                                show(errorText)
                            }
                        }
                    }
                }
                return true
            }
        })
        val passwordEditText2 = view?.findViewById<TextInputEditText>(R.id.auth_login_password_edittext)
        passwordEditText2?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(view1: TextView, i: Int, keyEvent: KeyEvent?): Boolean {
                // Acts on any action id, but only in LOGIN or SIGNUP. A complete form submits. An
                // invalid email takes precedence over a weak password and sends focus back to the
                // email field with the error shown; only when the email is valid does the password
                // field shake. Example in SIGNUP: a good address with the password abc fails
                // validateInputs, and since emailValid is true, the password field shakes.
                if (currentStateObservable.value === PreAuthState.LOGIN || currentStateObservable.value === PreAuthState.SIGNUP) {
                    if (validateInputs()) {
                        primaryButtonClicked()
                    } else if (!emailValid) {
                        val emailEditText =
                            view?.findViewById<EditText>(R.id.auth_login_email_edittext)
                        emailEditText?.requestFocus()
                        val errorText =
                            view?.findViewById<TextView>(R.id.username_error_textview)
                        if (errorText != null) {
                            show(errorText)
                        }
                    } else {
                        val passwordEditText =
                            view?.findViewById<TextInputEditText>(R.id.auth_login_password_edittext)
                        if (passwordEditText != null) {
                            shake(passwordEditText)
                        }
                    }
                }
                return true
            }
        })
    }

    /**
     * Auto-advances the tour. java.util.Timer fires SlideTimerTask on its own background thread,
     * and the task posts the runnable to a Handler made here on the calling thread's looper, so
     * the pager is only touched on that thread. The first tick comes after 5000 ms, then one every
     * 5000 ms until onDestroyView cancels the timer.
     */
    private fun startTourTimer() {
        val handler = Handler()
        val q = Runnable {
            // Example with three slides: position 2 gives (2 + 1) % 3 = 0, wrapping to the first
            // page. The equality check first turns a position equal to the size into 0.
            if (tourPosition == slides.size) {
                tourPosition = 0
            }
            val pager = view?.findViewById<ViewPager2>(R.id.tour_viewpager)
            tourPosition = (tourPosition + 1) % slides.size
            pager?.setCurrentItem(tourPosition, true)
        }
        tourTimer = Timer()
        tourTimer?.schedule(SlideTimerTask(handler, q), 5000, 5000)
    }

    /**
     * Builds three slides from matching entries of the title, subtitle and image arrays, sets them
     * on a SlideAdapter and links the pager to the dots TabLayout. The page callback copies each
     * selected position into tourPosition, so the timer carries on from wherever the user swiped.
     */
    private fun setupTourPager() {
        val titles = intArrayOf(
            R.string.splash_text_1,
            R.string.splash_text_2,
            R.string.splash_text_3
        )
        val subtitles = intArrayOf(
            R.string.splash_subtitle_1,
            R.string.splash_subtitle_2,
            R.string.splash_subtitle_3
        )
        val images = intArrayOf(
            R.drawable.splash_img_1,
            R.drawable.splash_img_2,
            R.drawable.splash_img_3
        )
        // slides is replaced, not appended to, so a recreated view starts again with exactly three
        // entries.
        slides = ArrayList()
        slides.add(OnboardingSlide(titles[0], subtitles[0], images[0]))
        slides.add(OnboardingSlide(titles[1], subtitles[1], images[1]))
        slides.add(OnboardingSlide(titles[2], subtitles[2], images[2]))
        val adapter = SlideAdapter()
        adapter.setSlides(slides)
        val tourViewPager = view?.findViewById<ViewPager2>(R.id.tour_viewpager)
        tourViewPager?.setAdapter(adapter)
        tourViewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                tourPosition = position
            }
        })

        // ViewPager2 keeps its pages in an inner RecyclerView as its first child. Turning off that
        // child's overscroll removes the edge glow at the first and last slide.
        val recyclerView = view?.findViewById<ViewPager2>(R.id.tour_viewpager)
        if (recyclerView != null) {
            val child = recyclerView.getChildAt(0)
            if (child is RecyclerView) {
                child.overScrollMode = View.OVER_SCROLL_NEVER
            }
        }

        // The mediator creates one tab per adapter item, and NoOpTabConfigurator leaves them
        // without text or icons so the TabLayout serves as page dots. requireView throws when
        // there is no view, and the !! turns a missing id into a NullPointerException.
        TabLayoutMediator(
            requireView().findViewById<TabLayout>(R.id.dots_indicator)!!,
            requireView().findViewById<ViewPager2>(R.id.tour_viewpager)!!,
            NoOpTabConfigurator
        ).attach()
    }

    /**
     * Shows only the email row, the helper text and the primary button under a forgot-password
     * header, and clears the fields. This method makes no setEnabled call, so the button keeps its
     * state from resetLayout until validateInputs changes it.
     */
    private fun showForgotPasswordLayout() {
        val formLinearLayout = view?.findViewById<LinearLayout>(R.id.form_linear_layout)
        if (formLinearLayout != null) {
            show(formLinearLayout)
        }
        val primaryButton = view?.findViewById<MaterialButton>(R.id.primary_button)
        if (primaryButton != null) {
            show(primaryButton)
        }
        val emailRowLayout = view?.findViewById<TextInputLayout>(R.id.email_row_layout)
        if (emailRowLayout != null) {
            show(emailRowLayout)
        }
        val logoLayout = view?.findViewById<LinearLayout>(R.id.logo_layout)
        if (logoLayout != null) {
            hide(logoLayout)
        }
        val passwordRowLayout = view?.findViewById<TextInputLayout>(R.id.password_row_layout)
        if (passwordRowLayout != null) {
            hide(passwordRowLayout)
        }
        val forgotPasswordHelper = view?.findViewById<TextView>(R.id.forgot_password_helper)
        if (forgotPasswordHelper != null) {
            show(forgotPasswordHelper)
        }
        val emailEditText = view?.findViewById<TextInputEditText>(R.id.auth_login_email_edittext)
        if (emailEditText != null) {
            // Both fields are cleared even though only the email row is visible, so a password
            // typed on the login form is not carried over.
            emailEditText.setText(null as CharSequence?)
        }
        val passwordEditText = view?.findViewById<TextInputEditText>(R.id.auth_login_password_edittext)
        if (passwordEditText != null) {
            passwordEditText.setText(null as CharSequence?)
        }
        val toolbar = getToolbar()
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_left)
        }
        val buttonText = view?.findViewById<MaterialButton>(R.id.primary_button)
        if (buttonText != null) {
            buttonText.setText(R.string.common_continue)
        }
        val headerTitle = view?.findViewById<TextView>(R.id.header_title)
        if (headerTitle != null) {
            headerTitle.setText(getString(R.string.forgot_password_title))
        }
        val headerTitle2 = view?.findViewById<TextView>(R.id.header_title)
        if (headerTitle2 != null) {
            show(headerTitle2)
        }
        Analytics.getInstance().trackScreen(getActivity(), getFeature(), Analytics.SCREEN.FORGET_PASSWORD)
    }

    /**
     * Reveals the email and password rows, the forgot-password button and the back arrow under a
     * login header. It clears both fields and disables the primary button until validateInputs
     * enables it for a valid email and a non-empty password. Focus and the keyboard go to the
     * email field last, after the fields are cleared.
     */
    private fun showLoginLayout() {
        val formLinearLayout = view?.findViewById<LinearLayout>(R.id.form_linear_layout)
        if (formLinearLayout != null) {
            show(formLinearLayout)
        }
        val emailRowLayout = view?.findViewById<TextInputLayout>(R.id.email_row_layout)
        if (emailRowLayout != null) {
            show(emailRowLayout)
        }
        val passwordRowLayout = view?.findViewById<TextInputLayout>(R.id.password_row_layout)
        if (passwordRowLayout != null) {
            show(passwordRowLayout)
        }
        val primaryButton = view?.findViewById<MaterialButton>(R.id.primary_button)
        if (primaryButton != null) {
            show(primaryButton)
        }
        val logoLayout = view?.findViewById<LinearLayout>(R.id.logo_layout)
        if (logoLayout != null) {
            hide(logoLayout)
        }
        val forgotPasswordLayout = view?.findViewById<Button>(R.id.forgot_password_button)
        if (forgotPasswordLayout != null) {
            show(forgotPasswordLayout)
        }

        val toolbar = getToolbar()
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_left)
        }
        val primaryText = view?.findViewById<MaterialButton>(R.id.primary_button)
        if (primaryText != null) {
            primaryText.setText(R.string.login_text)
        }
        val headerTitle = view?.findViewById<TextView>(R.id.header_title)
        if (headerTitle != null) {
            headerTitle.setText(getString(R.string.login_text))
        }
        val headerTitle2 = view?.findViewById<TextView>(R.id.header_title)
        if (headerTitle2 != null) {
            show(headerTitle2)
        }
        val emailText = view?.findViewById<TextInputEditText>(R.id.auth_login_email_edittext)
        if (emailText != null) {
            emailText.setText(null as CharSequence?)
        }
        val passwordText = view?.findViewById<TextInputEditText>(R.id.auth_login_password_edittext)
        if (passwordText != null) {
            passwordText.setText(null as CharSequence?)
        }
        // Disabled explicitly after the fields are emptied; the text-change listeners enable it
        // again through validateInputs.
        val primaryButton2 = view?.findViewById<MaterialButton>(R.id.primary_button)
        if (primaryButton2 != null) {
            primaryButton2.setEnabled(false)
        }
        val emailEditText2 = view?.findViewById<TextInputEditText>(R.id.auth_login_email_edittext)
        if (emailEditText2 != null) {
            requestFocusAndShowKeyboard(emailEditText2)
        }
        Analytics.getInstance().trackScreen(getActivity(), getFeature(), Analytics.SCREEN.LOGIN)
    }

    /**
     * Like the login layout, but adds the terms line and both password-helper rows and uses the
     * sign-up header and get-started label. The explicit setEnabled(false) matters here. With an
     * empty password, validateInputs returns false early without touching the button, so clearing
     * the fields alone would leave it enabled from resetLayout.
     */
    private fun showSignupLayout() {
        val formLinearLayout = view?.findViewById<LinearLayout>(R.id.form_linear_layout)
        if (formLinearLayout != null) {
            show(formLinearLayout)
        }
        val primaryButton = view?.findViewById<MaterialButton>(R.id.primary_button)
        if (primaryButton != null) {
            show(primaryButton)
        }

        val logoLayout = view?.findViewById<LinearLayout>(R.id.logo_layout)
        if (logoLayout != null) {
            hide(logoLayout)
        }
        val emailRowLayout = view?.findViewById<TextInputLayout>(R.id.email_row_layout)
        if (emailRowLayout != null) {
            show(emailRowLayout)
        }

        val passwordRowLayout = view?.findViewById<TextInputLayout>(R.id.password_row_layout)
        if (passwordRowLayout != null) {
            show(passwordRowLayout)
        }
        val fragmentSignupFormTermsText =
            view?.findViewById<TextView>(R.id.fragment_signup_form_terms_text)
        if (fragmentSignupFormTermsText != null) {
            show(fragmentSignupFormTermsText)
        }

        val signupHelperRow1 = view?.findViewById<LinearLayout>(R.id.signup_helper_row_1)
        if (signupHelperRow1 != null) {
            show(signupHelperRow1)
        }

        val signupHelperRow2 = view?.findViewById<LinearLayout>(R.id.signup_helper_row_2)
        if (signupHelperRow2 != null) {
            show(signupHelperRow2)
        }

        val toolbar = getToolbar()
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_left)
        }
        val primaryText = view?.findViewById<MaterialButton>(R.id.primary_button)
        if (primaryText != null) {
            primaryText.setText(R.string.common_get_started)
        }
        val headerTitle = view?.findViewById<TextView>(R.id.header_title)
        if (headerTitle != null) {
            headerTitle.setText(getString(R.string.signup_title))
        }
        val headerTitle2 = view?.findViewById<TextView>(R.id.header_title)
        if (headerTitle2 != null) {
            show(headerTitle2)
        }
        val emailText = view?.findViewById<TextInputEditText>(R.id.auth_login_email_edittext)
        if (emailText != null) {
            emailText.setText(null as CharSequence?)
        }
        val passwordText = view?.findViewById<TextInputEditText>(R.id.auth_login_password_edittext)
        if (passwordText != null) {
            passwordText.setText(null as CharSequence?)
        }
        val primarybutton = view?.findViewById<MaterialButton>(R.id.primary_button)
        if (primarybutton != null) {
            primarybutton.setEnabled(false)
        }
        val emailEditText2 = view?.findViewById<TextInputEditText>(R.id.auth_login_email_edittext)
        if (emailEditText2 != null) {
            requestFocusAndShowKeyboard(emailEditText2)
        }
        // logSignUpViewed is sent every time this layout is drawn, in addition to the screen
        // tracking below.
        Analytics.getInstance().logSignUpViewed()
        Analytics.getInstance().trackScreen(getActivity(), getFeature(), Analytics.SCREEN.SIGN_UP)
    }

    /**
     * Shows the social icons, the social terms line and the logo with a back arrow, and hides the
     * header and the or_layout row. The primary button stays hidden from resetLayout, so within
     * this class SOCIAL is left through onEmailLoginClicked, onEmailSignupClicked or
     * hasChildFragments.
     */
    private fun showSocialLayout() {
        val formLinearLayout = view?.findViewById<LinearLayout>(R.id.form_linear_layout)
        if (formLinearLayout != null) {
            show(formLinearLayout)
        }
        val toolbar = getToolbar()
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_left)
        }
        val socialIconsLayout = view?.findViewById<LinearLayout>(R.id.social_icons_layout)
        if (socialIconsLayout != null) {
            show(socialIconsLayout)
        }
        val fragmentSocialSignupFormTermsText =
            view?.findViewById<TextView>(R.id.fragment_social_signup_form_terms_text)
        if (fragmentSocialSignupFormTermsText != null) {
            show(fragmentSocialSignupFormTermsText)
        }
        val headerTitle = view?.findViewById<TextView>(R.id.header_title)
        if (headerTitle != null) {
            hide(headerTitle)
        }
        val orLayout = view?.findViewById<LinearLayout>(R.id.or_layout)
        if (orLayout != null) {
            hide(orLayout)
        }
        val logoLayout2 = view?.findViewById<LinearLayout>(R.id.logo_layout)
        if (logoLayout2 != null) {
            show(logoLayout2)
        }
    }

    /**
     * Launch state: brings back the tour pager, its dots and the primary button, which resetLayout
     * has labelled get-started. A tap on it moves to SOCIAL.
     */
    private fun showLaunchLayout() {
        val tourViewpager = view?.findViewById<ViewPager2>(R.id.tour_viewpager)
        if (tourViewpager != null) {
            show(tourViewpager)
        }
        val dotsIndicator = view?.findViewById<TabLayout>(R.id.dots_indicator)
        if (dotsIndicator != null) {
            show(dotsIndicator)
        }
        val primaryButton = view?.findViewById<MaterialButton>(R.id.primary_button)
        if (primaryButton != null) {
            show(primaryButton)
        }
        Analytics.getInstance().trackScreen(getActivity(), getFeature(), Analytics.SCREEN.LAUNCH)
    }

    /**
     * Re-checks both fields against the rules of the current state, updates the UI to match and
     * returns whether the form may be submitted. Every call recomputes emailValid and clears the
     * username error first. In DISABLED and SOCIAL it reaches the final return false without
     * touching the button.
     */
    private fun validateInputs(): Boolean {
        val username = mEmailEditText.text.toString()
        val password = mPasswordEditText.text.toString()
        // matches() needs the whole string to fit Patterns.EMAIL_ADDRESS, so leading or trailing
        // spaces make the check fail.
        emailValid = Patterns.EMAIL_ADDRESS.matcher(username).matches()
        val usernameErrorTextview = view?.findViewById<TextView>(R.id.username_error_textview)
        if (usernameErrorTextview != null) {
            makeInvisible(usernameErrorTextview)
        }
        if (currentStateObservable.value === PreAuthState.SIGNUP) {
            // An empty password resets the three checklist icons and returns false before the
            // button's enabled state is set, so the button stays as it was.
            if (TextUtils.isEmpty(password)) {
                val minCharacterCheckTextview = view?.findViewById<TextView>(R.id.min_character_check_textview)
                if (minCharacterCheckTextview != null) {
                    minCharacterCheckTextview.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_unchecked,
                        0,
                        0,
                        0
                    )
                }
                val numberCheckTextview = view?.findViewById<TextView>(R.id.number_check_textview)
                if (numberCheckTextview != null) {
                    numberCheckTextview.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_unchecked,
                        0,
                        0,
                        0
                    )
                }
                val caseCharacterCheckTextview = view?.findViewById<TextView>(R.id.case_character_check_textview)
                if (caseCharacterCheckTextview != null) {
                    caseCharacterCheckTextview.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_unchecked,
                        0,
                        0,
                        0
                    )
                }
                return false
            }
            // The lookaheads require at least one lowercase and one uppercase ASCII letter
            // anywhere in the password, and the next pattern requires one digit. Example: Abcdefg1
            // passes length, case and digit. abcdefg1 passes length and digit but fails case, so
            // the case icon becomes a cross and the button is disabled.
            val specialChar = Regex("^(?=.*[a-z])(?=.*[A-Z]).+$")
            val numbers = Regex("^(?=.*\\d).+$")
            val specialMatches = specialChar.matches(password)
            val numberMatches = numbers.matches(password)
            // At least 8 characters as counted by String.length, which counts UTF-16 units.
            val isValid = password.length >= 8
            if (isValid) {
                val minCharacterCheckTextview = view?.findViewById<TextView>(R.id.min_character_check_textview)
                if (minCharacterCheckTextview != null) {
                    minCharacterCheckTextview.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_checkmark,
                        0,
                        0,
                        0
                    )
                }
            } else {
                val minCharacterCheckTextview = view?.findViewById<TextView>(R.id.min_character_check_textview)
                if (minCharacterCheckTextview != null) {
                    minCharacterCheckTextview.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_close,
                        0,
                        0,
                        0
                    )
                }
            }
            if (specialMatches) {
                val caseCharacterCheckTextview =
                    view?.findViewById<TextView>(R.id.case_character_check_textview)
                if (caseCharacterCheckTextview != null) {
                    caseCharacterCheckTextview.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_checkmark,
                        0,
                        0,
                        0
                    )
                }
            } else {
                val caseCharacterCheckTextview =
                    view?.findViewById<TextView>(R.id.case_character_check_textview)
                if (caseCharacterCheckTextview != null) {
                    caseCharacterCheckTextview.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_close,
                        0,
                        0,
                        0
                    )
                }
            }
            if (numberMatches) {
                val numberCheckTextview = view?.findViewById<TextView>(R.id.number_check_textview)
                if (numberCheckTextview != null) {
                    numberCheckTextview.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_checkmark,
                        0,
                        0,
                        0
                    )
                }
            } else {
                val numberCheckTextview = view?.findViewById<TextView>(R.id.number_check_textview)
                if (numberCheckTextview != null) {
                    numberCheckTextview.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_close,
                        0,
                        0,
                        0
                    )
                }
            }
            val primaryButton = view?.findViewById<MaterialButton>(R.id.primary_button)
            // The button needs all four checks, and the return value below repeats the same
            // expression.
            primaryButton?.setEnabled(isValid && specialMatches && numberMatches && emailValid)
            val emailEditText2 = view?.findViewById<TextInputEditText>(R.id.auth_login_email_edittext)
            emailEditText2?.setImeActionLabel(getString(R.string.common_next), EditorInfo.IME_ACTION_NEXT)
            val passwordEditText2 = view?.findViewById<TextInputEditText>(R.id.auth_login_password_edittext)
            passwordEditText2?.setImeActionLabel(getString(R.string.common_go), 66)
            return isValid && specialMatches && numberMatches && emailValid
        } else if (currentStateObservable.value === PreAuthState.LOGIN) {
            val primaryButton = view?.findViewById<MaterialButton>(R.id.primary_button)
            if (primaryButton != null) {
                primaryButton.setEnabled(emailValid && !TextUtils.isEmpty(password))
            }
            val emailSignupText = view?.findViewById<TextInputEditText>(R.id.auth_login_email_edittext)
            if (emailSignupText != null) {
                emailSignupText.setImeActionLabel(getString(R.string.common_next), EditorInfo.IME_ACTION_NEXT)
            }
            val passwordSignupText = view?.findViewById<TextInputEditText>(R.id.auth_login_password_edittext)
            if (passwordSignupText != null) {
                passwordSignupText.setImeActionLabel(getString(R.string.common_go), 66)
            }
            return emailValid && !TextUtils.isEmpty(password)
        } else if (currentStateObservable.value === PreAuthState.FORGOT_PASSWORD) {
            val primaryButton = view?.findViewById<MaterialButton>(R.id.primary_button)
            if (primaryButton != null) {
                primaryButton.setEnabled(emailValid)
            }
            val emailText = view?.findViewById<TextInputEditText>(R.id.auth_login_email_edittext)
            if (emailText != null) {
                emailText.setImeActionLabel(getString(R.string.common_continue), EditorInfo.IME_ACTION_NEXT)
            }
            return emailValid
        }
        return false
    }

    /**
     * DISABLED is the launch tour, SOCIAL the social panel, and the rest are the three email
     * forms. The subject starts at DISABLED, and hasChildFragments walks back toward it.
     */
    enum class PreAuthState {
        DISABLED, SOCIAL, LOGIN, SIGNUP, FORGOT_PASSWORD
    }

    /**
     * Resource ids for one tour page. The annotations let lint check that string and drawable ids
     * go into the right slots.
     */
    data class OnboardingSlide(
        @param:StringRes val titleRes: Int,
        @param:StringRes val subtitleRes: Int,
        @param:DrawableRes val imageRes: Int
    )

    /**
     * Runs on the Timer's background thread and only forwards the runnable to the handler's
     * thread, so the view work never runs on the timer thread.
     */
    private class SlideTimerTask constructor(private val handler: Handler, private val runnable: Runnable) :
        TimerTask() {
        override fun run() {
            handler.post(runnable)
        }
    }

    /**
     * Leaves every tab as the mediator created it, so the TabLayout shows bare indicators.
     */
    private object NoOpTabConfigurator : TabLayoutMediator.TabConfigurationStrategy {
        override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        }
    }

    /**
     * Holds the list passed to setSlides by reference and redraws every item on each call, so
     * later changes to that list only show after another notify call.
     */
    inner class SlideAdapter : RecyclerView.Adapter<SlideViewHolder>() {
        private var items: List<OnboardingSlide> = emptyList()

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: SlideViewHolder, position: Int) {
            holder.bind(items[position])
        }

        /**
         * Every view type gets the same holder, inflated from the slide cell layout.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SlideViewHolder {
            return SlideViewHolder(parent)
        }

        fun setSlides(slides: List<OnboardingSlide>) {
            items = slides
            notifyDataSetChanged()
        }
    }

    /**
     * The secondary constructor inflates the cell with attachToRoot set to false, because
     * RecyclerView adds the item view itself.
     */
    class SlideViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        constructor(parent: ViewGroup) : this(
            LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cell_onboarding_slide, parent, false)
        )

        /**
         * Looks up the three views on every bind and fills them from the slide's resource ids.
         */
        fun bind(slide: OnboardingSlide) {
            val image = this.itemView.findViewById<ImageView>(R.id.onboarding_image_view)
            image.setImageResource(slide.imageRes)
            val titleView = this.itemView.findViewById<TextView>(R.id.onboarding_titleview)
            titleView.setText(itemView.context.getString(slide.titleRes))
            val subTitleView = this.itemView.findViewById<TextView>(R.id.onboarding_subtitle)
            subTitleView.setText(itemView.context.getString(slide.subtitleRes))
        }
    }

    /**
     * Builds the fragment with the app link stored under keyPush, the key that onViewCreated
     * reads. A null link is stored as null and later skipped.
     */
    companion object Factory {
        fun create(appLink: AppLink?): AuthenticationFragment {
            val args = Bundle()
            args.putSerializable("keyPush", appLink)
            val fragment = AuthenticationFragment()
            fragment.setArguments(args)
            return fragment
        }
    }
}

// The view helpers of common.util, called in this file in their function form.
private fun hide(view: View) = view.hide()
private fun show(view: View) = view.show()
private fun makeInvisible(view: View) = view.makeInvisible()
private fun shake(view: View) = view.shake()
private fun requestFocusAndShowKeyboard(view: View) = view.requestFocusAndShowKeyboard()
private fun addAfterTextChangedListener(editText: EditText, onAfterTextChanged: (String) -> Unit) = editText.addAfterTextChangedListener(onAfterTextChanged)
private fun hideFragmentKeyboard(fragment: androidx.fragment.app.Fragment) = fragment.hideFragmentKeyboard()
