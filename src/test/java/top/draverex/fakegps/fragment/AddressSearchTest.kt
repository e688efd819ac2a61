/*
 * Robolectric tests of MapFragment's address search. PlaceGeocoder is installed as a shadow, so
 * lookups are answered from its answers map and each query is recorded in asked. start seeds two
 * addresses for "Paris", starts the fragment through MapHost and puts it online. The search helper
 * passes through the VIP prompt dialog before any lookup. Whether its positive answer leads to a
 * lookup depends on MaxRewardedAd's static reward flag, which noReward clears after each test.
 */
package top.draverex.fakegps.fragment

import android.app.Application
import android.content.DialogInterface
import android.location.Address
import android.net.ConnectivityManager
import android.view.MotionEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.callbacks.LatLngAddress
import com.applovin.mediation.ads.MaxRewardedAd
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import top.draverex.fakegps.R
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlaceGeocoder::class])
class AddressSearchTest {
    /**
     * A getter, so each use reads the current test's application.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()
    private lateinit var fragment: MapFragment

    @Before
    fun start() {
        // answers and asked are static, so they are emptied before each test.
        PlaceGeocoder.answers.clear()
        PlaceGeocoder.asked.clear()
        // Only the first Paris address has an address line. The rewarded test expects this first
        // one to be selected, at 48.8566, 2.3522.
        PlaceGeocoder.answers["Paris"] = listOf(Address(Locale.FRANCE).apply {
            latitude = 48.8566; longitude = 2.3522; setAddressLine(0, "Paris, France")
        }, Address(Locale.FRANCE).apply { latitude = 33.66; longitude = -95.55 })
        fragment = MapHost.start()
        MapHost.goOnline()
    }

    @After
    fun noReward() {
        // The reward flag is static, so leaving it set would grant a reward in the next test.
        MaxRewardedAd.grantRewardForTesting = false
    }

    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /** Types the text and presses the keyboard's search action; answers the VIP dialog with [button]. */
    private fun search(text: String, button: Int) {
        fragment.editText.setText(text)
        // The search action goes through the field's editor-action handling, as the keyboard would
        // send it.
        fragment.editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        MapHost.idle(100)
        // The VIP prompt's text is checked before answering, so every call also proves the prompt
        // appeared.
        assertEquals(app.getString(R.string.search_vip), dialog().findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The long idle after the answer leaves room for the reward, the lookup and the selection
        // to finish.
        dialog().getButton(button).performClick()
        MapHost.idle(3000)
    }

    private fun tapEndIcon() {
        val field = fragment.editText
        // A single ACTION_UP at x = width - 1, y = 1 lands at the field's end. With text, it
        // empties the field. On an empty field, it opens the search info dialog.
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, field.width - 1f, 1f, 0))
    }

    @Test
    fun rewardedSearchForParisSelectsTheFirstAddress() {
        MaxRewardedAd.grantRewardForTesting = true
        search("Paris", DialogInterface.BUTTON_POSITIVE)
        // The selection arrives only after the geocoder answers, so the test polls for it.
        MapHost.waitFor { fragment.selectedLatitude != null }
        assertEquals(48.8566, fragment.selectedLatitude!!, 0.0)
        assertEquals("Paris, France", fragment.mapLocation.text.toString())
        // The saved location holds the first Paris address, with its line as the text.
        assertEquals(LatLngAddress(48.8566, 2.3522, "Paris, France"), MapFragment.getSavedLocation())
    }

    @Test
    fun searchWithoutVipWaitsForTheRewardAndOffersVip() {
        // Without a reward, accepting the prompt asks the geocoder nothing and selects nothing.
        search("Paris", DialogInterface.BUTTON_POSITIVE)
        assertTrue(PlaceGeocoder.asked.isEmpty())
        assertNull(fragment.selectedLatitude)
        // Declining the prompt opens the billing screen instead.
        search("Paris", DialogInterface.BUTTON_NEGATIVE)
        assertEquals(R.id.billingFrag, MapHost.activity.navController.currentDestination!!.id)
    }

    @Test
    fun emptyResultShowsItsMessage() {
        fragment.editText.setText("x")
        tapEndIcon()
        assertEquals("", fragment.editText.text.toString())
        tapEndIcon()
        assertEquals(app.getString(R.string.search_info_map_fragment), dialog().findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        MapHost.idle(100)
        MaxRewardedAd.grantRewardForTesting = true
        // No answer is seeded for "Atlantis". The geocoder is still asked once, and the no-result
        // toast appears.
        search("Atlantis", DialogInterface.BUTTON_POSITIVE)
        MapHost.waitFor { app.getString(R.string.search_no_result) == ShadowToast.getTextOfLatestToast() }
        assertEquals(listOf("Atlantis"), PlaceGeocoder.asked)
        assertEquals(app.getString(R.string.search_no_result), ShadowToast.getTextOfLatestToast())
        assertNull(fragment.selectedLatitude)
    }

    @Test
    fun offlineSearchShowsNoNetwork() {
        val manager = app.getSystemService(ConnectivityManager::class.java)
        // Null capabilities for the active network leave the fragment seeing no connection.
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, null)
        fragment.editText.setText("Paris")
        fragment.editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        MapHost.idle(100)
        assertEquals(app.getString(R.string.no_network), ShadowToast.getTextOfLatestToast())
        // The no-network toast appears and the geocoder is never asked.
        assertTrue(PlaceGeocoder.asked.isEmpty())
    }
}
