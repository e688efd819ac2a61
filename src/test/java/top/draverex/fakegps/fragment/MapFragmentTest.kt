/*
 * Exercises the map screen under Robolectric, with MockProviderShadow installed as the
 * LocationManager shadow, so test-provider calls update its counter and the provider's last known
 * location. Each test starts the app through MapHost, mostly via startReady, which resets the mock
 * service, the status, permissions, the GPS provider and the counter. Tests call the fragment's
 * map callbacks and click its buttons directly, then poll with MapHost.waitFor, because mocking,
 * favourite saves and database reads finish off the main thread. The checks cover start and stop
 * of mocking, labels and the saved location, the guide and dialogs shown when a prerequisite is
 * missing, favourites, map buttons, and the alarm warning.
 */
package top.draverex.fakegps.fragment

import android.Manifest
import android.app.Application
import android.content.DialogInterface
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.TextView
import android.widget.TimePicker
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import app.alarm.Alarm
import app.bootdb.BootRecord
import app.callbacks.LatLngAddress
import app.db.DatabaseHolder
import app.startup.AppGlobals
import control.ServiceControl
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.PointOfInterest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.sql.Time
import top.draverex.fakegps.App
import top.draverex.fakegps.R
import top.draverex.fakegps.intro.PermissionIntroActivity
import top.draverex.fakegps.service.WindowService

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [MockProviderShadow::class])
class MapFragmentTest {
    /**
     * Read on each use, since Robolectric creates a new application for every test.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()
    private val locationManager get() = app.getSystemService(LocationManager::class.java)

    private fun startReady(): MapFragment {
        val fragment = MapHost.start()
        // Mock-service state is static, so a service left by another test is stopped before this
        // one begins.
        ServiceControl.stopMockService()
        App.lastStatus = ""
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // The counter is static; zeroing it makes each test count only its own positions.
        MockProviderShadow.positionsSet = 0
        return fragment
    }

    /**
     * Throws ClassCastException if the latest dialog is not an AlertDialog.
     */
    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * Looks up by exact coordinates; null when no favourite is stored there.
     */
    private fun favourite(lat: Double, lng: Double) = runBlocking { DatabaseHolder.favouriteDao.findFavourite(lat, lng) }

    @Test
    fun clickStartStopMocksThePointAndItsFavouriteIsSaved() {
        val fragment = startReady()
        // With the app op allowed, MockProviderShadow accepts provider calls instead of ignoring
        // them.
        MapHost.allowMockLocation(true)
        val point = LatLng(48.8584, 2.2945)
        fragment.onMapClick(point)
        fragment.mapStartButton.performClick()
        MapHost.waitFor { MockProviderShadow.positionsSet > 0 }
        assertTrue(fragment.mapStartButton.isChecked)
        // The last known GPS location is the one setTestProviderLocation stored, so it must equal
        // the clicked point.
        val mocked = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)!!
        assertEquals(point.latitude, mocked.latitude, 1e-9)
        assertEquals(point.longitude, mocked.longitude, 1e-9)

        // A plain map click has no place name, so the favourite button opens a naming dialog,
        // which is filled with Tower here.
        fragment.favouriteButton.performClick()
        val dialog = latestDialog()
        dialog.findViewById<EditText>(R.id.et_fav_name)!!.setText("Tower")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        MapHost.waitFor { favourite(point.latitude, point.longitude) != null }
        assertEquals("Tower", favourite(point.latitude, point.longitude)?.name)

        // A position is queued just before the stop; the wait below shows that nothing reaches the
        // provider afterwards.
        MapFragment.sendLocationMessage(LatLng(1.0, 1.0))
        fragment.mapStartButton.performClick()
        MapHost.idle(100)
        assertFalse(fragment.mapStartButton.isChecked)
        // Both real and virtual time pass after taking the count, so positions pushed from either
        // a thread or the looper would raise it.
        val count = MockProviderShadow.positionsSet
        Thread.sleep(2500)
        MapHost.idle(2500)
        assertEquals(count, MockProviderShadow.positionsSet)
        // Removing the test provider clears its last known location, so null shows that stopping
        // removed it.
        assertNull(locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER))
    }

    @Test
    fun mapAndPoiClicksSetTheLabelSaveAndSelect() {
        val fragment = startReady()
        MapHost.allowMockLocation(true)
        fragment.onMapClick(LatLng(10.0, 20.0))
        // The longitude is also stored in preferences as the string "20.0".
        assertEquals(app.getString(R.string.custom_location), fragment.mapLocation.text.toString())
        assertEquals("20.0", AppGlobals.preferences().getString("lng", null))
        fragment.onPoiClick(PointOfInterest(LatLng(30.0, 40.0), "p1", "Cafe\nFlore"))
        // The line break in the POI name is dropped: "Cafe\nFlore" becomes "CafeFlore".
        assertEquals("CafeFlore", fragment.mapLocation.text.toString())
        assertEquals(30.0, fragment.selectedLatitude!!, 0.0)
        assertEquals(LatLngAddress(30.0, 40.0, "CafeFlore"), MapFragment.getSavedLocation())
    }

    @Test
    fun poiClickWhileMockingMovesTheMockedPosition() {
        val fragment = startReady()
        MapHost.allowMockLocation(true)
        fragment.mapStartButton.performClick()
        MapHost.waitFor { MockProviderShadow.positionsSet > 0 }
        fragment.onPoiClick(PointOfInterest(LatLng(35.6586, 139.7454), "p2", "Tokyo Tower"))
        MapHost.idle(100)
        // The 100 ms idle is enough for a POI click to move the active mock to the POI's
        // coordinates.
        assertEquals(35.6586, locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)!!.latitude, 1e-9)
    }

    @Test
    fun startWithoutMockLocationAppAndSettingsUnsetOpensTheGuide() {
        val fragment = startReady()
        // With the app op errored, the shadow ignores all provider calls.
        MapHost.allowMockLocation(false)
        fragment.mapStartButton.performClick()
        MapHost.idle(500)
        assertFalse(fragment.mapStartButton.isChecked)
        assertEquals(0, MockProviderShadow.positionsSet)
        // The refused start opens PermissionIntroActivity instead of mocking, and both of its
        // flags are checked below.
        val started = shadowOf(MapHost.activity).nextStartedActivity
        assertEquals(PermissionIntroActivity::class.java.name, started.component?.className)
        assertEquals(listOf(true, true), listOf(started.getBooleanExtra("DEV", false), started.getBooleanExtra("MOCK", false)))
    }

    @Test
    fun setupWithThreeBootsThisWeekRequestsAReviewThatFailsWithoutPlayStore() {
        runBlocking {
            // Inserts three records for today, yesterday and the day before: day × 86,400,000 ms
            // back, formatted by java.sql.Date as yyyy-mm-dd.
            for (day in 0..2) DatabaseHolder.bootDao.insert(BootRecord(java.sql.Date(System.currentTimeMillis() - day * 86_400_000L).toString(), 1))
        }
        val errors = ByteArrayOutputStream()
        val stderr = System.err
        // Autoflushing captures the error line even when another thread prints it.
        System.setErr(PrintStream(errors, true))
        try {
            val fragment = startReady()
            MapHost.allowMockLocation(true)
            fragment.mapStartButton.performClick()
            MapHost.waitFor { errors.toString().contains("Review Error(-1)") }
            assertTrue(fragment.mapStartButton.isChecked)
        } finally {
            // Restored in finally so that a failed wait does not leave stderr captured for later
            // tests.
            System.setErr(stderr)
        }
        assertTrue(errors.toString().contains("Y.a_2: -1: Review Error(-1)"))
    }

    @Test
    fun fifthStopStartsTheWindowServiceInTheForeground() {
        val fragment = startReady()
        MapHost.allowMockLocation(true)
        // Presets stopF to 5 before one start and one stop.
        AppGlobals.editor().putInt("stopF", 5).apply()
        fragment.mapStartButton.performClick()
        MapHost.waitFor { fragment.mapStartButton.isChecked }
        fragment.mapStartButton.performClick()
        MapHost.idle(500)
        // Drains the started-service queue until it returns null and collects each service's class
        // name.
        val services = generateSequence { shadowOf(app).nextStartedService }.map { it.component?.className }.toList()
        assertTrue(services.contains(WindowService::class.java.name))
    }

    @Test
    fun startWithGpsOffShowsTheGpsDialog() {
        val fragment = startReady()
        MapHost.allowMockLocation(true)
        // Turns GPS off again after startReady enabled it, so the start must refuse and show the
        // dialog.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        fragment.mapStartButton.performClick()
        MapHost.idle(500)
        assertFalse(fragment.mapStartButton.isChecked)
        assertEquals(app.getString(R.string.msg_gps_off), latestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString())
    }

    @Test
    fun stopOffersTheAlarmTimeOnOperator510() {
        val fragment = startReady()
        MapHost.allowMockLocation(true)
        // Together, these two presets select the path in which stopping offers the time picker.
        App.lastStatus = "51010"
        AppGlobals.editor().putInt("a", 0).apply()
        fragment.mapStartButton.performClick()
        MapHost.waitFor { fragment.mapStartButton.isChecked }
        fragment.mapStartButton.performClick()
        MapHost.idle(500)
        assertNotNull(latestDialog().findViewById<TimePicker>(R.id.time_picker))
    }

    @Test
    fun namedFavouriteIsSavedRemovedAndFollowsTheDatabase() {
        val fragment = startReady()
        val louvre = LatLng(48.8606, 2.3376)
        fragment.onPoiClick(PointOfInterest(louvre, "p3", "Louvre"))
        // A POI supplies its own name, so the favourite is saved without a dialog, unlike a plain
        // map click.
        fragment.favouriteButton.performClick()
        MapHost.waitFor { favourite(louvre.latitude, louvre.longitude) != null }
        assertEquals("Louvre", favourite(louvre.latitude, louvre.longitude)?.name)
        // Moving to another POI unchecks the button; returning to the Louvre checks it again from
        // the stored row.
        fragment.onPoiClick(PointOfInterest(LatLng(1.5, 1.5), "p4", "Elsewhere"))
        MapHost.waitFor { !fragment.favouriteButton.isChecked }
        fragment.onPoiClick(PointOfInterest(louvre, "p3", "Louvre"))
        MapHost.waitFor { fragment.favouriteButton.isChecked }
        assertTrue(fragment.favouriteButton.isChecked)
        // Clicking the checked button deletes the stored row.
        fragment.favouriteButton.performClick()
        MapHost.waitFor { favourite(louvre.latitude, louvre.longitude) == null }
        assertNull(favourite(louvre.latitude, louvre.longitude))
    }

    @Test
    fun blankFavouriteNameIsRefused() {
        val fragment = startReady()
        // A POI named by a single space leads to a blank name, which the positive button refuses
        // with a toast, and nothing is stored.
        fragment.onPoiClick(PointOfInterest(LatLng(5.5, 6.5), "p5", " "))
        fragment.favouriteButton.performClick()
        val dialog = latestDialog()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        MapHost.idle(500)
        assertEquals(app.getString(R.string.favourite_name_empty), ShadowToast.getTextOfLatestToast())
        assertNull(favourite(5.5, 6.5))
    }

    @Test
    fun favouriteArgumentsOpenTheMapThere() {
        MapHost.start()
        // fake.calls records the map's calls as strings, which are checked below.
        val fake = FakeMap.install()
        MapHost.activity.navController.navigate(R.id.action_mapFragment_to_layerFragment)
        // Goes to the list screen first, then back to frmMap with lat, lng and name arguments, as
        // choosing a favourite does.
        MapHost.activity.navController.navigate(R.id.frmMap, Bundle().apply {
            putDouble("lat", 41.9); putDouble("lng", 12.5); putString("name", "Rome")
        })
        MapHost.idle(500)
        val fragment = MapHost.current()
        // The arguments take effect once the map is ready: they set the label and saved location
        // and move the camera to (41.9, 12.5).
        fragment.onMapReady(fake.map())
        assertEquals("Rome", fragment.mapLocation.text.toString())
        assertEquals(LatLngAddress(41.9, 12.5, "Rome"), MapFragment.getSavedLocation())
        assertTrue(fake.calls.any { it.startsWith("newLatLngZoom[lat/lng: (41.9,12.5)") })
    }

    @Test
    fun mapButtonsSwitchTypeAndNavigate() {
        val fragment = startReady()
        val fake = FakeMap.install()
        fragment.onMapReady(fake.map())
        val root = fragment.requireView()
        root.findViewById<View>(R.id.btn_map_type).performClick()
        // The first click records setMapType with 4, and the second with 1.
        assertTrue(fake.calls.contains("setMapType[4]"))
        root.findViewById<View>(R.id.btn_map_type).performClick()
        assertTrue(fake.calls.contains("setMapType[1]"))
        root.findViewById<View>(R.id.btn_map_layer).performClick()
        assertEquals(R.id.layerFragment, MapHost.activity.navController.currentDestination!!.id)
        // Popping the back stack returns to the map, whose VIP button opens billingFrag.
        MapHost.activity.navController.popBackStack()
        MapHost.idle(500)
        MapHost.current().requireView().findViewById<View>(R.id.btn_vip).performClick()
        assertEquals(R.id.billingFrag, MapHost.activity.navController.currentDestination!!.id)
    }

    @Test
    fun batteryButtonOpensItsDialog() {
        val fragment = startReady()
        val button = fragment.requireView().findViewById<View>(R.id.btn_alarm)
        assertEquals(View.VISIBLE, button.visibility)
        button.performClick()
        assertEquals(app.getString(R.string.battery_dialog_title), latestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The positive button starts the system's request to ignore battery optimisations.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        MapHost.idle(100)
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, shadowOf(MapHost.activity).nextStartedActivity.action)
    }

    @Test
    fun alarmWarningShowsWhenExactAlarmsAreDenied() {
        ShadowAlarmManager.setCanScheduleExactAlarms(false)
        // Exact alarms are denied and an alarm at 8 hours (8 × 3,600,000 ms) is stored, so the
        // fragment has an alarm it cannot schedule exactly.
        runBlocking { DatabaseHolder.alarmDao.insert(Alarm(Time(8 * 3600_000L), 2, true)) }
        val fragment = startReady()
        // The warning appears only after the alarm read finishes off the main thread.
        MapHost.waitFor { fragment.alarmPermission.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, fragment.alarmPermission.visibility)
    }
}
