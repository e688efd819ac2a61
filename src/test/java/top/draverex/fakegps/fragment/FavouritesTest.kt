/*
 * Drives the favourites screen under Robolectric. Each test launches MainActivity from a launcher
 * intent with an empty favourites table, then saves two places through the map screen's POI
 * callback and favourite button. It then reaches the list from the drawer or the map's layer
 * button. The helpers poll the favourites DAO and the main looper together, because saves and
 * deletes finish on background coroutines while the views update on the main thread. The checks
 * cover row order, the arguments a row tap carries back to the map, and a swipe that deletes from
 * both the database and the adapter.
 */
package top.draverex.fakegps.fragment

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.db.DatabaseHolder
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.PointOfInterest
import com.google.android.material.navigation.NavigationView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import top.draverex.fakegps.App
import top.draverex.fakegps.MainActivity
import top.draverex.fakegps.R
import java.time.Duration

/** The favourites screen, reached after the app's start with places saved on the map. */
@RunWith(RobolectricTestRunner::class)
class FavouritesTest {
    private lateinit var activity: MainActivity

    @Before
    fun start() {
        // A static flag outlives a single test, so it is reset before each launch.
        App.vipExpired = false
        // Empties the table so that the two saves below are the only rows; runBlocking makes the
        // deletes finish before the activity starts.
        runBlocking { DatabaseHolder.favouriteDao.getAll().forEach { DatabaseHolder.favouriteDao.removeFavourite(it) } }
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // Six seconds of virtual time let start-up pass until the map is the primary fragment;
        // save() casts current() to MapFragment and would throw otherwise.
        idle(6000)
        // Saving Eiffel before Palace fixes the order the list test expects and puts Palace at
        // position 1 for the tap test.
        save(LatLng(48.858, 2.294), "Eiffel")
        save(LatLng(51.501, -0.142), "Palace")
    }

    /**
     * idleFor advances the virtual clock and runs the main-looper tasks due in that span; it does
     * not advance background threads.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Idles the main looper until [done] holds, letting IO coroutines finish meanwhile. */
    private fun waitFor(done: () -> Boolean) {
        // At most 50 rounds of 100 ms virtual and 50 ms real time, about 2.5 s of wall clock,
        // before the final check.
        for (i in 0 until 50) {
            if (done()) return
            idle(100)
            // The real sleep gives coroutine threads time to run, which idling the looper alone
            // does not.
            Thread.sleep(50)
        }
        assert(done())
    }

    /**
     * The nav host's primary navigation fragment is the screen now shown; the `!!` operators throw
     * if either fragment is missing.
     */
    private fun current(): Fragment =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_container)!!
            .childFragmentManager.primaryNavigationFragment!!

    private fun names() = runBlocking { DatabaseHolder.favouriteDao.getAll().map { it.name } }

    /** The user taps a place on the map and checks the favourite button. */
    private fun save(latLng: LatLng, name: String) {
        val map = current() as MapFragment
        // Taking the count first lets the wait below detect exactly one new row.
        val count = names().size
        map.onPoiClick(PointOfInterest(latLng, name, name))
        idle(500)
        // This waits until the button shows the point as not yet saved, so the click below adds
        // the place instead of removing it.
        waitFor { !map.favouriteButton.isChecked }
        map.favouriteButton.performClick()
        waitFor { names().size == count + 1 }
        idle(1000)
    }

    private fun openFromDrawer(): RecyclerView {
        // Fires the drawer's menu item directly, without opening the drawer.
        activity.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.layerFragment, 0)
        idle(500)
        val list = (current() as FavouritesFragment).requireView().findViewById<RecyclerView>(R.id.recyclerFav)
        // This waits until every adapter row is laid out as a child, so
        // findViewHolderForAdapterPosition returns a holder for each position.
        waitFor { list.adapter!!.itemCount > 0 && list.childCount == list.adapter!!.itemCount }
        return list
    }

    private fun rowName(list: RecyclerView, position: Int) =
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(R.id.favName).text.toString()

    @Test
    fun listShowsDatabaseFavouritesInOrder() {
        val list = openFromDrawer()
        // Row 0 must read Eiffel and row 1 Palace, the same order as the saves.
        assertEquals(listOf("Eiffel", "Palace"), (0 until list.adapter!!.itemCount).map { rowName(list, it) })
        assertNotNull((current() as FavouritesFragment).adView)
        // The banner's events reach the fragment, its listener.
        assertTrue(ShadowLog.getLogsForTag("Achievement").any { it.msg == "6.BnAdLoaded" })
    }

    @Test
    fun tapOpensTheMapOnThatFavourite() {
        (current() as MapFragment).requireView().findViewById<android.view.View>(R.id.btn_map_layer).performClick()
        idle(500)
        val list = (current() as FavouritesFragment).requireView().findViewById<RecyclerView>(R.id.recyclerFav)
        waitFor { list.childCount == 2 }
        // Position 1 is Palace, so its coordinates must come back as arguments.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle(1000)
        val map = current() as MapFragment
        val args = map.requireArguments()
        // The coordinates are compared with a tolerance of 1e-9, for example 51.501 against the
        // stored double.
        assertEquals(51.501, args.getDouble("lat"), 1e-9)
        assertEquals(-0.142, args.getDouble("lng"), 1e-9)
        assertEquals("Palace", args.getString("name"))
        map.onMapReady(FakeMap.install().map())  // as the Maps SDK does once the map is ready
        assertEquals("Palace", map.mapLocation.text.toString())
        // Choosing a favourite lands on nav_home.
        assertEquals(R.id.nav_home, activity.navController.currentDestination!!.id)
    }

    @Test
    fun swipeRemovesFavouriteFromDatabaseAndList() {
        val list = openFromDrawer()
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        // y is the vertical middle of row 0, Eiffel.
        val y = row.top + row.height / 2f
        val t = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, y, 0))
        for (i in 1..10) {
            // Ten moves, 10 ms apart, each add a tenth of the width; for a width of 1000 px, x
            // runs 110, 210 … 1010. This makes a fast drag across the whole row.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10f + i * list.width / 10f, y, 0))
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, list.width.toFloat(), y, 0))
        // The database is polled first, then the adapter, because the delete reaches each of them
        // asynchronously.
        waitFor { names() == listOf("Palace") }
        waitFor { list.adapter!!.itemCount == 1 }
        assertEquals("Palace", rowName(list, 0))
    }
}
