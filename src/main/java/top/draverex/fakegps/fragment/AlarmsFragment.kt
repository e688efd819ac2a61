/*
 * Shows the alarm list, with a menu item for adding alarms, drag and swipe handling on the rows,
 * and two tappable header views. The list adapter is built when the fragment is constructed and
 * wraps AlarmRepository's items, while loading runs in a coroutine started from onCreateView. The
 * fragment registers itself as a menu provider tied to the view lifecycle in onViewCreated and
 * removes itself in onDestroyView. The companion helpers open the system screen for exact-alarm
 * scheduling permission for this app's package.
 */
package top.draverex.fakegps.fragment

import activity.ActivityHolder
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.safedk.android.utils.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.repository.AlarmRepository
import top.draverex.fakegps.App
import top.draverex.fakegps.R
import app.callbacks.AlarmAdapter
import app.callbacks.AlarmListLoadCoroutine
import app.callbacks.AlarmsClickListener
import app.callbacks.DragSwipeCallback

class AlarmsFragment : Fragment(), MenuProvider {

    companion object {
        @JvmStatic
        fun requestExactAlarmPermission(activity: Activity) {
            // Opens the exact-alarm settings page scoped to this app through a package: URI, and
            // the activity's onActivityResult receives the result under request code 10.
            startActivityForResultLogged(
                activity,
                Intent(
                    Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM,
                    Uri.parse(
                        "package:${App.appContext.packageName}"
                    )
                ),
                10
            )
        }

        fun startActivityForResultLogged(
            activity: Activity,
            intent: Intent?,
            requestCode: Int
        ) {
            // The log line is written before the null check, so it appears even when no activity
            // is started, and a null intent is dropped silently.
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V")
            if (intent == null) return
            activity.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Created with the fragment rather than the view, so the same adapter and repository
     * collection are reused when the view is recreated.
     */
    val alarmAdapter = AlarmAdapter(AlarmRepository.items, this)
    lateinit var alarmListHeader: View
    lateinit var alarmListHeader2: View

    override fun onPrepareMenu(menu: Menu) {
    }

    override fun onMenuClosed(menu: Menu) {
    }

    /**
     * Returning true marks the menu item handled, and any other id returns false so other menu
     * providers can take it.
     */
    override fun onMenuItemSelected(menuItem: MenuItem) = when (menuItem.itemId) {
        R.id.menu_tab -> {
            ActivityHolder.insertAlarm(this)
            true
        }

        else -> false
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.alarm_insert, menu)
    }

    /**
     * Works only after onCreateView has assigned the header, because reading the lateinit field
     * earlier throws.
     */
    fun setAlarmListHeaderVisible(visible: Boolean) {
        alarmListHeader.isVisible = visible
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.alarm_list, container, false)

        val alarmList: RecyclerView? = root.findViewById(R.id.recyclerAlarm)
        alarmListHeader = root.findViewById(R.id.alarms_list_header)
        // Both headers use the same listener class, and the second argument, 0 or 1, tells it
        // which header was tapped.
        alarmListHeader.setOnClickListener(AlarmsClickListener(this, 0))
        alarmListHeader2 = root.findViewById(R.id.alarms_list_header_2)
        alarmListHeader2.setOnClickListener(AlarmsClickListener(this, 1))
        // findViewById may return null, and in that case no touch helper, layout manager, divider
        // or loading is set up.
        alarmList?.apply {
            val callback = DragSwipeCallback(this@AlarmsFragment)
            ItemTouchHelper(callback).attachToRecyclerView(this)
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            // Alarms are read off the main thread. The adapter is attached on the main thread only
            // after its items are set; the alarms are then scheduled and the permission headers shown.
            lifecycleScope.launch(Dispatchers.IO) {
                AlarmListLoadCoroutine(this, this@AlarmsFragment, this@apply).run()
            }
        }
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        (requireActivity() as MenuHost).removeMenuProvider(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as MenuHost).addMenuProvider(
            this,
            viewLifecycleOwner
        )
        // Writes 1 under key "a" each time the view is created, and apply() commits it
        // asynchronously.
        App.editor.putInt("a", 1).apply()
    }
}
