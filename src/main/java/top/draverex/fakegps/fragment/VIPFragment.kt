/*
 * Shows a subscription screen with a monthly and a yearly plan and lets the user pick one, buy it,
 * restore purchases or open the terms and privacy pages. When the view is built, it preselects a
 * plan from App.lastStatus, registers its billing listener with the shared BillingManager, shows
 * the spinner and queries product details on the IO dispatcher. The listener is removed again in
 * onDestroyView. onResume marks the screen as seen, reports a lost billing connection and
 * refreshes the expiry text, while onPause dismisses whichever dialog the dialog field holds. The
 * close button goes through handleClose, which may show a retain dialog once before popping the
 * navigation back stack.
 */
package top.draverex.fakegps.fragment

import callbacks.BillingUpdateListener
import app.callbacks.MultiClickListener
import app.callbacks.VipBackPressedCallback
import callbacks.VipDialogClickListener

import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController

import app.billing.BillingManager

import com.android.billingclient.api.ProductDetails
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import crash.CrashReporter
import com.safedk.android.utils.Logger

import java.text.DateFormat
import java.util.Calendar

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import top.draverex.fakegps.App
import top.draverex.fakegps.R
import top.draverex.widget.CheckableConstraintLayout
import top.draverex.widget.VipRetainDialog

import app.startup.AchievementLogger
import app.startup.AppGlobals

class VIPFragment : Fragment(), View.OnClickListener {
    companion object {
        @JvmStatic
        fun showIssueDialog(fragment: VIPFragment) {
            val context = fragment.context ?: return
            val builder = AlertDialog.Builder(context)
            builder.setCancelable(false)
                .setTitle(R.string.vip_issue_title)
                .setPositiveButton(R.string.v_contact_us, VipDialogClickListener(fragment, 2))
                .setNegativeButton(R.string.v_report_issue, VipDialogClickListener(fragment, 3))
            fragment.dialog = builder.create()
            fragment.dialog?.show()
        }

        // True when the stored code contains "310" or "334"; yearly plan is then preselected.
        @JvmStatic
        val isYearlyVip: Boolean
            get() = App.lastStatus.contains("310") || App.lastStatus.contains("334")

        @JvmStatic
        fun startActivitySafely(f: Fragment, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) return
            f.startActivity(intent)
        }
    }

    /**
     * Monotonic time from when the instance was constructed; it is not affected by wall-clock
     * changes.
     */
    val createdAtMillis = SystemClock.elapsedRealtime()
    var timestamp = 0L
    /**
     * Set by showRetainDialog, so after the first retain dialog handleClose pops straight back.
     */
    var retainDialogShown = false
    lateinit var backPressedCallback: VipBackPressedCallback
    var monthlyRetainCount = 0
    var yearlyRetainCount = 0
    lateinit var buyYearly: CheckableConstraintLayout
    lateinit var buyMonthly: CheckableConstraintLayout
    lateinit var buy: MaterialButton
    lateinit var vipStatus: MaterialTextView
    lateinit var vipTerms: MaterialTextView
    lateinit var vipPrivacy: MaterialTextView
    lateinit var vipYearlyFee: MaterialTextView
    lateinit var vipYearTips: MaterialTextView
    lateinit var vipMonthlyFee: MaterialTextView
    lateinit var productDetails: ProductDetails
    lateinit var vipRestore: MaterialTextView
    var productYearId: String? = null
    var productMonthId: String? = null
    var yearlyPeriod: String? = null
    var monthlyPeriod: String? = null
    var loading: ContentLoadingProgressBar? = null
    /**
     * JvmField exposes the field directly to callers outside Kotlin. It holds only the most
     * recently created dialog: issue, purchase-failed or retain. Each new one replaces the
     * reference, so onPause dismisses only the latest.
     */
    @JvmField
    var dialog: AlertDialog? = null
    val billingClientUpdateListener = BillingUpdateListener(this, 0)

    /**
     * Passed to the retain dialog only on the yearly branch of showRetainDialog.
     */
    var offer = ""

    /**
     * Read from the application context when the instance is constructed, so buildTitle can use it
     * before the fragment is attached.
     */
    val footnote: String =
        AppGlobals
            .getAppContext()
            .getString(R.string.offer_checked)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AchievementLogger.logUnlockAchievement("ShowVipFg")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val v = inflater.inflate(R.layout.fragment_vip, container, false)
        loading = v.findViewById(R.id.loading)
        buy = v.findViewById(R.id.buy)
        buy.setOnClickListener(this)
        vipYearlyFee = v.findViewById(R.id.vip_year)
        vipYearTips = v.findViewById(R.id.vip_year_tips)
        vipMonthlyFee = v.findViewById(R.id.vip_month)

        v.findViewById<View>(R.id.close).setOnClickListener(this)
        buyYearly = v.findViewById(R.id.buy_year)
        buyYearly.setOnClickListener(this)
        buyMonthly = v.findViewById(R.id.buy_month)
        buyMonthly.setOnClickListener(this)
        vipStatus = v.findViewById(R.id.vip_status)

        vipRestore = v.findViewById(R.id.vip_restore_purchases)
        val mSpannableString = SpannableString(getString(R.string.vip_restore_purchases))
        mSpannableString.setSpan(
            UnderlineSpan(),
            0,
            mSpannableString.length,
            0,
        )
        vipRestore.setText(mSpannableString)
        vipRestore.setOnClickListener(this)

        vipTerms = v.findViewById(R.id.vip_terms)
        vipTerms.text = Html.fromHtml("<u>" + inflater.context.getString(R.string.vip_terms) + "</u>")
        vipTerms.setOnClickListener(this)

        vipPrivacy = v.findViewById(R.id.vip_privacy)
        vipPrivacy.text = Html.fromHtml("<u>" + inflater.context.getString(R.string.vip_privacy) + "</u>")
        vipPrivacy.setOnClickListener(this)
        // Runs before the billing listener is registered, so the initial selection depends only on
        // App.lastStatus.
        if (isYearlyVip) {
            selectYear()
        } else {
            selectMonth()
        }
        // Paired with the unregister in onDestroyView; registering here per view keeps one
        // registration for each view lifetime.
        BillingManager.instance.registerBillingClientUpdateListener(billingClientUpdateListener)
        showLoading()
        // lifecycleScope follows the fragment, not its view, so the query keeps running across a
        // view teardown until the fragment itself is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            BillingManager.instance.queryProductDetails()
        }
        return v
    }

    override fun onDestroyView() {
        super.onDestroyView()
        BillingManager.instance.unregisterBillingClientUpdateListener(
            billingClientUpdateListener,
        )
    }

    override fun onPause() {
        super.onPause()
        dialog?.dismiss()
    }

    override fun onResume() {
        super.onResume()
        // Set on every resume, before the connection check.
        App.vipChecked = true
        // If billing is not connected, the failure dialog is shown, and updateVipStatus still runs
        // afterwards.
        if (!BillingManager.instance.isConnected) showPurchaseFailedDialog()
        updateVipStatus()
    }

    override fun onClick(v: View?) {
        val activity = activity ?: return
        v ?: return
        when (v.id) {
            R.id.buy -> {
                AchievementLogger.logUnlockAchievement("LaunchPay")
                // Yearly wins when its card is checked and its product id is known. Otherwise
                // monthly is tried. If neither condition holds, the tap does nothing.
                if (buyYearly.isChecked && productYearId != null) {
                    BillingManager.instance
                        .launchBillingFlow2(activity, productDetails, productYearId!!)
                } else if (buyMonthly.isChecked && productMonthId != null) {
                    BillingManager.instance
                        .launchBillingFlow2(activity, productDetails, productMonthId!!)
                }
            }

            R.id.close -> {
                handleClose()
            }

            R.id.buy_month -> selectMonth()
            R.id.buy_year -> selectYear()
            R.id.vip_privacy -> {
                try {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse("https://vendor.example/privacy")
                    startActivitySafely(this, intent)
                } catch (tr: Exception) {
                    CrashReporter.instance.recordException(tr)
                }
            }

            R.id.vip_terms -> {
                try {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse("https://vendor.example/terms")
                    startActivitySafely(this, intent)
                } catch (tr: Exception) {
                    CrashReporter.instance.recordException(tr)
                }
            }

            // The spinner is shown first and is hidden again by updateVipStatus. The restore call
            // runs off the main thread with the activity captured above.
            R.id.vip_restore_purchases -> {
                showLoading()
                lifecycleScope.launch(Dispatchers.IO) {
                    BillingManager.instance
                        .restorePurchase(activity)
                }
            }

            else -> {}
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        backPressedCallback = VipBackPressedCallback(this)
        // Binding the callback to viewLifecycleOwner removes it automatically when the view is
        // destroyed, so a recreated view does not stack callbacks.
        activity?.onBackPressedDispatcher?.addCallback(
            viewLifecycleOwner,
            backPressedCallback,
        )
    }

    /**
     * The message comes from BillingManager.statusMessage at the time of the call. It does nothing
     * if the fragment is detached, and its only button goes to VipDialogClickListener with
     * argument 0.
     */
    fun showPurchaseFailedDialog() {
        val context = context ?: return
        val builder = AlertDialog.Builder(context)
        builder.setCancelable(false)
            .setTitle(R.string.purchase_failed)
            .setMessage(BillingManager.instance.statusMessage)
            .setPositiveButton(
                R.string.cancel,
                VipDialogClickListener(this, 0),
            )
        dialog = builder.create()
        dialog?.show()
    }

    /**
     * Works like a radio pair: it checks the monthly card and unchecks the yearly one. When the
     * VIP has expired, only the check state changes, and the status text is left to
     * updateVipStatus.
     */
    fun selectMonth() {
        buyMonthly.isChecked = true
        buyYearly.isChecked = false
        if (App.vipExpired) {
            return
        }
        // A non-null tag is shown as the status text, as a String, and the button switches to the
        // start-subscribe title. Otherwise the not-subscribed status and the plain subscribe title
        // are used.
        if (buyMonthly.tag != null) {
            vipStatus.text = buyMonthly.tag as String
            buy.text = buildTitle(R.string.start_subscribe_now)
            return
        }
        vipStatus.setText(R.string.not_subscribe)
        buy.text = buildTitle(R.string.subscribe_now)
    }

    /**
     * Mirror of selectMonth for the yearly card, with the same expired check and tag handling.
     */
    fun selectYear() {
        buyYearly.isChecked = true
        buyMonthly.isChecked = false
        if (App.vipExpired) {
            return
        }
        if (buyYearly.tag != null) {
            vipStatus.text = buyYearly.tag as String
            buy.text = buildTitle(R.string.start_subscribe_now)
            buy.text = buildTitle(R.string.start_subscribe_now)
            return
        }
        vipStatus.setText(R.string.not_subscribe)
        buy.text = buildTitle(R.string.subscribe_now)
    }

    /**
     * Hides the spinner and, only when the VIP has expired, writes the expiry text. A
     * lastUpdateTime of 0 gives the no-expire message. Any other value is formatted as a date in
     * the default locale; for example, a timestamp of midnight on a given day shows that day's
     * date. It does nothing without an activity.
     */
    fun updateVipStatus() {
        val context = activity ?: return
        loading?.hide()
        if (App.vipExpired) {
            val time = BillingManager.instance.lastUpdateTime
            if (time == 0L) {
                AchievementLogger.logUnlockAchievement("6.vipExpiryTime0")
                vipStatus.text = getString(R.string.buy_no_expire)
                return
            }
            val dateFormat = DateFormat.getDateInstance()
            val cal = Calendar.getInstance()
            cal.timeInMillis = time
            val times = dateFormat.format(cal.time)
            vipStatus.text = context.getString(R.string.buy_expire, times)
        }
    }

    /**
     * The fee text is copied from whichever price view matches isYearlyVip, along with the
     * matching retain count. The offer is set only for yearly.
     */
    fun showRetainDialog() {
        AchievementLogger.logUnlockAchievement("showRetainDialog")
        retainDialogShown = true
        val context = context ?: return
        val builder = VipRetainDialog(context)
        dialog = builder
        builder.setClickListener(MultiClickListener(this, 0))
        if (isYearlyVip) {
            builder.setFeeText(context.getString(R.string.retain_dialog_fee_year, vipYearlyFee.text.toString()))
            builder.offer = offer
            builder.setCountText(context.getString(R.string.retain_dialog_count, yearlyRetainCount))
        } else {
            builder.setFeeText(context.getString(R.string.retain_dialog_fee_month, vipMonthlyFee.text.toString()))
            builder.setCountText(context.getString(R.string.retain_dialog_count, monthlyRetainCount))
        }
        dialog?.show()
    }

    fun handleClose() {
        // An expired VIP or a retain dialog already shown leads straight to the previous
        // destination. Otherwise the retain dialog appears only if the count for the current plan
        // type is positive. For example, yearly with yearlyRetainCount 0 pops immediately.
        if (App.vipExpired || retainDialogShown) {
            findNavController().popBackStack()
            return
        }
        val showRetainDialog =
            if (isYearlyVip) {
                yearlyRetainCount > 0
            } else {
                monthlyRetainCount > 0
            }
        if (showRetainDialog) {
            showRetainDialog()
        } else {
            findNavController().popBackStack()
        }
    }

    fun showLoading() {
        // Tints the indeterminate drawable with the accent color using MULTIPLY before showing it.
        // It returns early if the fragment is detached, and the nullable loading view makes both
        // calls no-ops before onCreateView.
        val context = context ?: return
        loading?.indeterminateDrawable?.setColorFilter(
            context.getColor(R.color.colorAccent),
            PorterDuff.Mode.MULTIPLY,
        )
        loading?.show()
    }

    /**
     * Builds a two-line title: "title\nfootnote". For example, a 2-char title and a 3-char
     * footnote give a 6-char string. White (-0x1, all ARGB bits set) covers 0..6, bold and 28dp
     * cover 0..2, and 11dp normal style covers 3..6, skipping the newline at index 2. The +1
     * offsets account for that newline.
     */
    fun buildTitle(resId: Int): SpannableString {
        val title = AppGlobals.getAppContext().getString(resId)
        val mSpannableString =
            SpannableString("$title\n$footnote")
        mSpannableString.setSpan(
            ForegroundColorSpan(-0x1),
            0,
            title.length + footnote.length + 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        mSpannableString.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            title.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        // The true flag makes the size count in dp rather than pixels.
        mSpannableString.setSpan(
            AbsoluteSizeSpan(28, true),
            0,
            title.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        mSpannableString.setSpan(
            AbsoluteSizeSpan(11, true),
            title.length + 1,
            title.length + footnote.length + 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        mSpannableString.setSpan(
            StyleSpan(Typeface.NORMAL),
            title.length + 1,
            title.length + footnote.length + 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        return mSpannableString
    }
}
