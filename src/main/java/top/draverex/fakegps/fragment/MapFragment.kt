/*
 * Lets the user pick a point on a Google map by map tap, point-of-interest tap, address search,
 * fragment arguments or the last saved spot, and draws one marker there. Each pick is saved to
 * preferences as "lat", "lng" and "address", and while mocking is on it is also posted to
 * AppHandler as message 1. The start button runs two paths: stopping clears pending handler
 * messages and stops the mock service, and starting builds a permission request whose callback
 * continues the start. onCreateView wires the views once and caches them. onViewCreated asks for
 * the map, and onMapReady then configures it and restores a location. Settings screens report back
 * through onActivityResult with request codes 3 to 6.
 */
package top.draverex.fakegps.fragment

import app.callbacks.LatLngAddress
import app.callbacks.RequestReviewJob
import app.callbacks.NoOpCheckedChangeListener
import app.callbacks.JoystickDialogClickListener
import maphelper.PermissionRequestCallback
import maphelper.PermissionChainTask
import maphelper.PermissionRequest
import maphelper.PermissionRequestTask
import app.callbacks.MapPermissionCallback
import app.callbacks.MultiClickListener
import app.callbacks.SharedStateViewModel
import app.callbacks.ClearDrawableTouchListener
import app.callbacks.MapControlsLayoutRunnable
import app.callbacks.JoystickCancelListener
import app.callbacks.PermissionDialogClickListener
import app.callbacks.removeFavouriteAt
import app.callbacks.resume
import app.callbacks.checkAlarmPermission
import app.callbacks.updateBatteryOptimization
import app.callbacks.SearchTextWatcher
import app.callbacks.SearchEditorActionListener
import app.callbacks.ServiceStartCallback
import app.callbacks.MapLocationUpdateCoroutine
import app.callbacks.LocationSaveCoroutine
import app.callbacks.GeocodeAddressJob
import app.callbacks.ClickHandler
import app.callbacks.TimePickerConfirmListener
import app.callbacks.SearchDialogListener
import app.callbacks.DismissDialogListener
import app.callbacks.FavouriteNameDialogListener
import app.callbacks.MapDialogs

import app.location.MockLocationProvider

import app.callbacks.MapStartStopCallback
import app.billing.BillingManager
import control.ServiceControl
import crash.CrashReporter
import helper.toast
import network.NetworkUtils
import overlay.WindowPermissionHelper

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.NumberPicker
import android.widget.RelativeLayout
import android.widget.TimePicker

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.o_2
import androidx.fragment.app.p_2
import androidx.fragment.app.q_2
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMap.OnMapClickListener
import com.google.android.gms.maps.GoogleMap.OnMyLocationButtonClickListener
import com.google.android.gms.maps.GoogleMap.OnMyLocationClickListener
import com.google.android.gms.maps.GoogleMap.OnPoiClickListener
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PointOfInterest

import com.permissionx.guolindev.dialog.allSpecialPermissions


import java.sql.Time
import java.util.LinkedHashSet

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import top.draverex.fakegps.App
import top.draverex.fakegps.R
import top.draverex.fakegps.service.WindowService
import top.draverex.widget.CheckableButton

import app.startup.AppGlobals
import app.startup.AchievementLogger
import handlers.AppHandler

/**
 * The fragment is itself the map-ready, my-location-button, my-location-click, map-click and
 * POI-click callback, and the click listener for several buttons, which onClick tells apart by
 * view id.
 */
class MapFragment : Fragment(), OnMapReadyCallback,
    OnMyLocationButtonClickListener, OnMyLocationClickListener, OnMapClickListener,
    OnPoiClickListener, View.OnClickListener {
    /**
     * Once set, onCreateView returns this same view again instead of inflating a new one.
     * onDestroyView does not clear it, so views and listeners outlive view recreation.
     */
    var rootView: View? = null
    /**
     * Set by a POI tap, or when a location is sent while mocking; both stay null until then, and
     * the favourite button does nothing while either is null.
     */
    var selectedLatitude: Double? = null
    var selectedLongitude: Double? = null


    /**
     * These lateinit views are assigned only in the first onCreateView; reading one before that
     * throws UninitializedPropertyAccessException.
     */
    lateinit var editText: EditText
    lateinit var markerImage: ImageView
    lateinit var joystickButton: CheckBox
    lateinit var vipButton: ImageButton
    lateinit var mapLocation: AppCompatTextView
    lateinit var mapStartButton: CheckableButton


    /**
     * Null until onMapReady runs, and every use goes through ?. so map calls made earlier are
     * silently skipped.
     */
    var map: GoogleMap? = null

    lateinit var favouriteButton: CheckBox
    /**
     * Assigned with !!, so a layout without R.id.alarm_permission fails with a
     * NullPointerException on first inflation.
     */
    lateinit var alarmPermission: View

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    /**
     * Dispatches by request code: 3 reruns location setup, 4 starts the mock service, 5 rechecks
     * the mock-location setting and 6 rechecks battery optimization. Any other code throws
     * IllegalAccessError, so every result routed here must use 3 to 6.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        AchievementLogger.log("onActivityResult:$requestCode,$resultCode")

        when (requestCode) {
            3 -> {
                startLocationSetup()
            }
            4 -> {
                startMockService()
            }
            5 -> {
                // The mock service starts only if the mock-location setting is now on; otherwise
                // the user gets a toast and the joystick checkbox is inverted from its current
                // state.
                if (MockLocationProvider.getInstance().isMockLocationEnabled()) {
                    AchievementLogger.log("2.JstMoLoGranted:" + App.isVip)
                    startMockService()
                } else {
                    context?.apply {
                        toast(R.string.mock_location_is_not_enabled)
                        try {
                            joystickButton.isChecked = !joystickButton.isChecked
                        } catch (e: Exception) {
                            e.printStackTrace()
                            CrashReporter.instance.recordException(e)
                        }
                    }
                }
            }
            6 -> {
                // With no context the result falls back to false, so the battery dialog is shown
                // again rather than the alarm button being hidden.
                val isIgnoringBatteryOptimizations = context?.run {
                    (getSystemService(Context.POWER_SERVICE) as PowerManager)
                        .isIgnoringBatteryOptimizations(packageName)
                } ?: false
                if (!isIgnoringBatteryOptimizations) {
                    MapDialogs.showBatteryDialog(this)
                } else {
                    // Once the app is exempt from battery optimization, the alarm button is
                    // hidden, if the view still exists.
                    view?.findViewById<View>(R.id.btn_alarm)?.visibility = View.GONE
                }
            }
            else -> {
                throw IllegalAccessError("requestCode $requestCode can not access here")
            }
        }
    }

    /**
     * Public entry point that only forwards to the private startMockService.
     */
    fun startJoystick() {
        startMockService()
    }

    /**
     * WindowService is started on the application context before the overlay permission check
     * runs. WindowPermissionHelper.check receives the callback built with code 2 first and the one
     * with code 1 second.
     */
    private fun startMockService() {
        val callback = MapPermissionCallback(this, 1)
        val callback2 = MapPermissionCallback(this, 2)
        AppGlobals.appContext().startService(
            Intent(
                AppGlobals.appContext(),
                WindowService::class.java
            )
        )
        WindowPermissionHelper.check(callback2, callback)
    }

    /**
     * The first call inflates the layout and attaches every listener. Later calls return the
     * cached rootView unchanged and only rerun the alarm-permission check on the IO dispatcher.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (rootView != null) {
            lifecycleScope.launch(Dispatchers.IO) { checkAlarmPermission(this@MapFragment) }
            return rootView
        }

        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_map, container, false)
        rootView = view
        alarmPermission = view.findViewById<View>(R.id.alarm_permission)!!


        joystickButton = view.findViewById(R.id.btn_joystick)
        // The checked-change listener does nothing; the joystick reacts only through its click
        // listener, MultiClickListener with code 0.
        joystickButton.setOnCheckedChangeListener(NoOpCheckedChangeListener())
        joystickButton.setOnClickListener(MultiClickListener(this, 0))




        vipButton = view.findViewById(R.id.btn_vip)
        vipButton.setOnClickListener(this)
        // VIP visibility is decided only on first inflation; returns of the cached view skip this
        // step.
        if (App.isVip) {
            vipButton.visibility = View.GONE
        } else {
            vipButton.visibility = View.VISIBLE
        }



        view.findViewById<ImageButton>(R.id.btn_map_layer).setOnClickListener(this)

        view.findViewById<ImageButton>(R.id.btn_map_type).setOnClickListener(this)

        markerImage = view.findViewById(R.id.marker)

        // The battery-optimization check runs off the main thread, and the inflated view is passed
        // along with this fragment.
        lifecycleScope.launch(Dispatchers.IO) { updateBatteryOptimization(view, this@MapFragment) }


        mapStartButton = view.findViewById(R.id.btn_start_mock)
        mapStartButton.setOnClickListener(this)

        favouriteButton = view.findViewById(R.id.btn_favourite)
        favouriteButton.setOnClickListener(this)
        mapLocation = view.findViewById(R.id.tv_map_location)
        editText = view.findViewById(R.id.et_search)
        // Keeps the search box to one line, which the editor-action listener below relies on for
        // single-line input.
        editText.maxLines = 1

        // The same three drawables go to both the touch listener and the text watcher. At rest the
        // box shows the my-location icon at the start and the map icon at the end.
        val drawableStart: Drawable? =
            AppCompatResources.getDrawable(AppGlobals.appContext(), R.drawable.ic_my_location)
        val drawableMap: Drawable? =
            AppCompatResources.getDrawable(AppGlobals.appContext(), R.drawable.ic_map)
        val drawableClear: Drawable? = AppCompatResources.getDrawable(AppGlobals.appContext(), R.drawable.ic_cancel)

        editText.setCompoundDrawablesRelativeWithIntrinsicBounds(
            drawableStart,
            null,
            drawableMap,
            null
        )
        editText.setOnTouchListener(
            ClearDrawableTouchListener(this, drawableClear)
        )


        editText.addTextChangedListener(
            SearchTextWatcher(
                        this, drawableStart, drawableMap, drawableClear
                )
        )

        editText.setOnEditorActionListener(
            SearchEditorActionListener(this)
        )

        return view
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // getMapAsync calls back into onMapReady later; if the child fragment is missing, the cast
        // yields null and no map is ever set.
        super.onViewCreated(view, savedInstanceState)
        (childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?)?.getMapAsync(this)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
    }


    /**
     * Shows the favourite button right away, and MapLocationUpdateCoroutine then runs on the IO
     * dispatcher with the same coordinates.
     */
    fun showFavouriteButton(lat: Double, lng: Double) {
        favouriteButton.visibility = View.VISIBLE
        lifecycleScope.launch(Dispatchers.IO) { MapLocationUpdateCoroutine(lat, lng, this@MapFragment).run() }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Publishes false to the shared state when the view goes away; rootView and map are kept.
        SharedStateViewModel.liveData.value = false
    }

    /**
     * Runs only while the fragment has a context. It stores the map, registers listeners,
     * repositions the built-in controls and enables the my-location layer if permitted, then shows
     * the argument location or the saved one. The map-click listener is not set here but in
     * startLocationSetup, so plain taps do nothing until that succeeds.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        context?.apply {
            map = googleMap
            googleMap.setOnPoiClickListener(this@MapFragment)
            googleMap.uiSettings.isZoomControlsEnabled = true //右下角缩放按钮
            googleMap.uiSettings.isZoomGesturesEnabled = true //缩放手势
            googleMap.uiSettings.isCompassEnabled = true
            googleMap.uiSettings.isMyLocationButtonEnabled = true
            googleMap.setOnMyLocationButtonClickListener(this@MapFragment)
            googleMap.setOnMyLocationClickListener(this@MapFragment)
            try {
                // The map's own control views are found by tag. Their layout is changed only when
                // all three are found, and any exception is reported without breaking map setup.
                view?.apply {
                    val myLocationBtn =
                        findViewWithTag<View>(o_2.a())
                    if (myLocationBtn != null) {
                        val paramsMyLocation = RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT
                        )
                        paramsMyLocation.addRule(
                            RelativeLayout.ALIGN_PARENT_END,
                            RelativeLayout.TRUE
                        )
                        paramsMyLocation.addRule(
                            RelativeLayout.ALIGN_PARENT_BOTTOM,
                            RelativeLayout.TRUE
                        )


                        val zoomBtn = findViewWithTag<View>(p_2.a())
                        if (zoomBtn != null) {
                            // Both casts can throw ClassCastException if the control hierarchy
                            // differs; the catch below handles that.
                            val parent = zoomBtn.parent as View
                            val paramsZoom: RelativeLayout.LayoutParams =
                                parent.layoutParams as RelativeLayout.LayoutParams


                            val zoomControl = findViewWithTag<View>(q_2.a())
                            if (zoomControl != null) {
                                val rParams = RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT
                                )
                                rParams.addRule(
                                    RelativeLayout.ALIGN_PARENT_END,
                                    RelativeLayout.TRUE
                                )
                                rParams.addRule(
                                    RelativeLayout.ALIGN_PARENT_BOTTOM,
                                    RelativeLayout.TRUE
                                )
                                // Posting to the decor view delays the layout change until the
                                // current layout pass is over. If the activity or window is gone,
                                // nothing is posted.
                                this@MapFragment.activity?.window?.decorView?.post(
                                        MapControlsLayoutRunnable(
                                            paramsMyLocation,
                                            paramsZoom,
                                            parent,
                                            myLocationBtn,
                                            rParams,
                                            zoomBtn,
                                            zoomControl
                                        )
                                    )

                            }
                        }
                    }
                }
            } catch (ex: java.lang.Exception) {
                ex.printStackTrace()
                CrashReporter.instance.recordException(ex)
                AchievementLogger.log("MapBtnEx")
            }

            // Show the my-location layer only when a location permission is granted.
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                // setMyLocationEnabled throws SecurityException without a location permission,
                // which is why either fine or coarse must be granted first.
                googleMap.setMyLocationEnabled(true)
            }
            val args = arguments
            if (args != null) {
                // Bundle.getDouble returns 0.0 for a missing key, so arguments without "lat" or
                // "lng" centre the map on 0,0.
                val lat = args.getDouble("lat")
                val lng = args.getDouble("lng")
                val name = args.getString("name")
                val latLng = LatLng(lat, lng)
                moveCamera(latLng)
                if (!name.isNullOrEmpty()) {
                    mapLocation.setText(name)
                } else {
                    mapLocation.setText(R.string.custom_location)
                }
                // Only while mocking is the start button checked, the location sent to the handler
                // and the selected coordinates stored.
                if (MockLocationProvider.getInstance().isMocking) {
                    mapStartButton.isChecked = true
                    sendLocationMessage(latLng)
                    selectedLatitude = latLng.latitude
                    selectedLongitude = latLng.longitude
                }
                showFavouriteButton(latLng.latitude, latLng.longitude)
                // A null name is saved as an empty string so the address preference is always
                // written.
                showMarkerAndSave(latLng, name ?: "")
            } else {
                val latLngAddress =
                    getSavedLocation()
                // With a maxZoomLevel of 21 the camera zooms to 21 × 0.2 = 4.2. This path adds a
                // marker without clearing the map and leaves MockLocationProvider coordinates
                // untouched.
                val latLng = LatLng(latLngAddress.lat, latLngAddress.lng)
                mapLocation.setText(latLngAddress.address)
                googleMap.animateCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        latLng,
                        googleMap.maxZoomLevel * 0.2f
                    )
                )
                googleMap.addMarker(MarkerOptions().position(latLng))
            }
        }


    }

    override fun onMyLocationButtonClick(): Boolean {
        // Returning false lets the map run its default behaviour of moving the camera to the
        // device location.
        return false
    }

    override fun onMyLocationClick(location: Location) {
        map?.let {
            // Tapping the blue location dot zooms to the map's maximum level without changing the
            // camera target.
            it.animateCamera(CameraUpdateFactory.zoomTo(it.maxZoomLevel))
        }
    }


    override fun onMapClick(latLng: LatLng) {
        context?.let {
            editText.clearFocus()
            // While the mock-location setting is off, a tap only moves the marker and saves it.
            // Otherwise the label becomes the custom-location text and setLocation also sends the
            // point if the start button is checked.
            if (!MockLocationProvider.getInstance().isMockLocationEnabled()) {
                showMarkerAndSave(latLng, "")
            } else {
                mapLocation.setText(R.string.custom_location)
                setLocation(latLng, "", mapStartButton.isChecked)
            }
        }
    }

    override fun onPoiClick(poi: PointOfInterest) {
        editText.clearFocus()
        // Newlines are removed from the POI name so the label and the saved address stay on one
        // line.
        val markerAddress = poi.name.replace("\n", "")
        mapLocation.text = markerAddress
        showFavouriteButton(poi.latLng.latitude, poi.latLng.longitude)
        showMarkerAndSave(poi.latLng, markerAddress)
        // The POI is sent only while mocking is started, but the selected coordinates below are
        // updated either way.
        if (mapStartButton.isChecked) {
            sendLocationMessage(poi.latLng)
        }
        selectedLatitude = poi.latLng.latitude
        selectedLongitude = poi.latLng.longitude
    }

    /**
     * Blank input does nothing. Without a network a toast is shown; VIP users geocode on the IO
     * dispatcher; anyone else gets a dialog offering a trial search of the same text or the
     * purchase path with code 3.
     */
    fun searchAddress() {
        val location = editText.text.toString()
        if (location.trim().isNotEmpty()) {
            if (!NetworkUtils.isNetworkAvailable()) {
                context?.apply {
                    toast(R.string.no_network)
                }
            } else if (App.isVip) {
                lifecycleScope.launch(Dispatchers.IO) { GeocodeAddressJob(location, this@MapFragment).run() }
            } else {
                context?.apply {
                    AchievementLogger.log("showSearchVipDlg")
                    AlertDialog.Builder(this)
                        .setCancelable(true)
                        .setMessage(R.string.search_vip)
                        .setPositiveButton(
                            R.string.try_it,

                            SearchDialogListener(
                                this,
                                this@MapFragment,
                                location
                            )
                        )
                        .setNegativeButton(
                            R.string.buy_vip,

                            JoystickDialogClickListener(
                                this@MapFragment,
                                3
                            )
                        )
                        .create()
                        .show()
                }
            }
        }
    }

    fun hideKeyboard() {
        // Needs both a context and a view; if either is missing the keyboard is left as is.
        context?.apply {
            view?.apply {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(
                    windowToken,
                    0
                )
            }
        }
    }

    /**
     * Always clears focus, refreshes the favourite button and saves the marker. Only when
     * isMocking is true is the point sent to the handler, stored as the selection, and resume()
     * launched on the IO dispatcher.
     */
    fun setLocation(latLng: LatLng, address: String?, isMocking: Boolean) {
        editText.clearFocus()
        showFavouriteButton(latLng.latitude, latLng.longitude)
        showMarkerAndSave(latLng, address)
        if (isMocking) {
            AchievementLogger.log("1.MoLoSendMsg")
            sendLocationMessage(latLng)

            selectedLatitude = latLng.latitude
            selectedLongitude = latLng.longitude

            lifecycleScope.launch(Dispatchers.IO) { resume() }
        }
    }

    fun showMarkerAndSave(latLng: LatLng, address: String?) {
        // clear() removes every marker and shape, so at most one marker is ever visible. The
        // preferences are written even when map is still null.
        map?.clear()
        map?.addMarker(MarkerOptions().position(latLng))
        // These keys are what getSavedLocation reads back. With SharedPreferences, putString with
        // a null address removes the key, so the next read falls back to "".
        AppGlobals.editor().putString("lat", latLng.latitude.toString() + "")
            .putString("lng", latLng.longitude.toString() + "")
            .putString("address", address)
            .apply()
    }

    fun moveCamera(latLng: LatLng) {
        // The provider coordinates are updated before the camera moves, and even when the map is
        // not ready yet.
        MockLocationProvider.getInstance().longitude = latLng.longitude
        MockLocationProvider.getInstance().latitude = latLng.latitude
        map?.let {
            // With a maxZoomLevel of 21, the zoom is 21 × 0.78 = 16.38.
            it.animateCamera(
                CameraUpdateFactory.newLatLngZoom(
                    latLng, it.maxZoomLevel * 0.78f
                )
            )
        }
    }

    /**
     * Returns true only when the GPS provider and the mock-location setting are both enabled. If
     * GPS is off, a non-cancelable dialog offers settings (code 2) or not now (code 2) and false
     * is returned. If mock location is off, MapDialogs.toggleMockLocation is shown and false is
     * returned.
     */
    fun startLocationSetup(): Boolean {
        // A null locationManager counts as GPS off.
        val gpsEnable = MockLocationProvider.getInstance().locationManager
            ?.isProviderEnabled(LocationManager.GPS_PROVIDER) ?: false
        if (gpsEnable) {
            AchievementLogger.log("1.GpsEnabled")
            if (MockLocationProvider.getInstance().isMockLocationEnabled()) {
                val edit =
                    AppGlobals.editor()
                // Persists "m" = 1 and sets App.mockLocationGranted before any UI work, so both
                // hold even when the context is already gone.
                edit.putInt("m", 1)
                edit.apply()
                App.mockLocationGranted = true
                AchievementLogger.log("1.MoLoPmsGranted")
                context?.apply {
                    AchievementLogger.log("1.MoLoSetupGgMap")
                    lifecycleScope.launch(Dispatchers.IO) { RequestReviewJob(this@MapFragment).run() }

                    // If neither location permission is granted, the result is only logged; the
                    // map-click listener is still registered below.
                    if (ContextCompat.checkSelfPermission(
                            this,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        ) != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(
                            this,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        AchievementLogger.log("1.FiLoPmsNotGranted")
                    } else {
                        try {
                            map?.setMyLocationEnabled(true)
                        } catch (ex: java.lang.Exception) {
                            AchievementLogger.log("1.MyLoEx:" + ex.message)
                            CrashReporter.instance.recordException(ex)
                        }
                    }
                    map?.setOnMapClickListener(this@MapFragment)
                    val latLngAddress =
                        getSavedLocation()
                    mapLocation.text = latLngAddress.address
                    val latLng = LatLng(latLngAddress.lat, latLngAddress.lng)
                    moveCamera(latLng)
                    // Passing true makes setLocation send the restored location to the handler and
                    // store it as the selection.
                    setLocation(latLng, latLngAddress.address, true)
                }
                return true
            } else {
                MapDialogs.toggleMockLocation(this)
            }
        } else {
            context?.apply {
                AchievementLogger.log("showGPSCloseDialog")
                AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setMessage(R.string.msg_gps_off)
                    .setPositiveButton(
                        R.string.go_settings,
                        PermissionDialogClickListener(
                            this@MapFragment,
                            this,
                            2
                        )
                    )
                    .setNegativeButton(
                        R.string.not_now,
                        JoystickDialogClickListener(this@MapFragment, 2)
                    )
                    .create().show()
            }
        }
        return false
    }


    /**
     * The dialog cannot be dismissed by back or outside taps. Enable goes to
     * PermissionDialogClickListener with code 1 and Not now goes to JoystickDialogClickListener
     * with code 0.
     */
    fun showFloatingWindowDialog() {
        context?.apply {
            AchievementLogger.log("showFltWindowDialog")
            AlertDialog.Builder(this)
                .setCancelable(false)
                .setMessage(R.string.msg_floating_window)
                .setPositiveButton(
                    R.string.enable,
                    PermissionDialogClickListener(
                        this@MapFragment,
                        this,
                        1
                    )
                )
                .setNegativeButton(
                    R.string.not_now,
                    JoystickDialogClickListener(this@MapFragment, 0)
                )
                .create().show()
        }
    }

    /**
     * Unlike the other dialogs this one is cancelable, and cancelling reaches
     * JoystickCancelListener. Try goes to PermissionDialogClickListener code 0 and Buy goes to
     * JoystickDialogClickListener code 1.
     */
    fun showJoystickVipDialog() {
        context?.apply {
            AchievementLogger.log("showJoystickVipDlg")
            AlertDialog.Builder(this)
                .setCancelable(true)
                .setOnCancelListener(JoystickCancelListener(this@MapFragment))
                .setMessage(R.string.joystick_vip)
                .setPositiveButton(
                    R.string.try_it,
                    PermissionDialogClickListener(
                        this@MapFragment,
                        this,
                        0
                    )
                )
                .setNegativeButton(
                    R.string.buy_vip,

                    JoystickDialogClickListener(
                        this@MapFragment,
                        1
                    )
                )
                .create()
                .show()
        }
    }

    fun saveFavourite(
        lat: Double,
        lng: Double,
        address: String
    ) {
        // The label is updated immediately, without waiting for the background save to finish.
        lifecycleScope.launch(Dispatchers.IO) { LocationSaveCoroutine(lat, lng, address).run() }
        mapLocation.text = address
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_map_type -> {
                // A local copy lets mapType be read without a second null check. Only HYBRID
                // switches to NORMAL; any other type, such as SATELLITE, switches to HYBRID.
                val currentMap = map
                if (currentMap != null && GoogleMap.MAP_TYPE_HYBRID == currentMap.mapType) {
                    map?.mapType = GoogleMap.MAP_TYPE_NORMAL
                } else {
                    map?.mapType = GoogleMap.MAP_TYPE_HYBRID
                }
            }
            R.id.btn_map_layer -> {

                findNavController().navigate(R.id.action_mapFragment_to_layerFragment)

            }
            R.id.btn_alarm -> {
                MapDialogs.showBatteryDialog(this)
            }
            R.id.btn_vip -> {
                findNavController().navigate(R.id.action_mapFragment_to_billingFrag)

            }
            R.id.btn_favourite -> {
                // Nothing happens until a location has been selected. CheckBox toggles itself
                // before calling this listener, so isChecked already holds the new state:
                // unchecked removes the favourite (removeFavouriteAt) and checked saves one.
                if (selectedLatitude != null && selectedLongitude != null) {
                    if (!favouriteButton.isChecked) {
                        // The coordinates are copied into locals before launching, so the
                        // coroutine is not affected by later changes to the fields.
                        val lat = selectedLatitude!!
                        val lng = selectedLongitude!!
                        lifecycleScope.launch(Dispatchers.IO) { removeFavouriteAt(lat, lng) }
                    } else {
                        val text = mapLocation.text.toString()
                        // A real place name is saved directly. A blank label or the
                        // custom-location text opens a dialog that asks for a name for the same
                        // coordinates.
                        if (!text.isBlank() && getString(R.string.custom_location) != text) {
                            saveFavourite(
                                selectedLatitude!!, selectedLongitude!!, mapLocation.text.toString()
                            )
                        } else {
                            val lat = selectedLatitude!!
                            val lng = selectedLongitude!!
                            context?.apply {
                                AchievementLogger.log("showSetAddressNameDialog")
                                val inflate =
                                    layoutInflater.inflate(R.layout.dialog_fav_name, null)
                                AlertDialog.Builder(this)
                                    .setCancelable(true)
                                    .setMessage(R.string.favourite)
                                    .setView(inflate)
                                    .setPositiveButton(
                                        R.string.ok,

                                        FavouriteNameDialogListener(
                                                    inflate,
                                                    this,
                                                    this@MapFragment,
                                                    lat,
                                                    lng
                                            )
                                    )
                                    .setNegativeButton(
                                        R.string.cancel,

                                        DismissDialogListener(5)
                                    )
                                    .create().show()
                            }
                        }
                    }
                }
            }
            R.id.btn_start_mock -> {
                // A checked button means mocking is running, so this branch stops it; the stop
                // path flips the button itself with toggle().
                val mapStartButton = v as CheckableButton
                if (mapStartButton.isChecked) {
                    // Message 1 is what sendLocationMessage posts, so removing it drops any queued
                    // location update together with messages 2 and 3.
                    AppHandler.handler.removeMessages(1)
                    AppHandler.handler.removeMessages(2)
                    AppHandler.handler.removeMessages(3)
                    val mockController = MockLocationProvider.getInstance()
                    mockController.locationUpdater?.setActive(false)
                    mockController.isMocking = false
                    joystickButton.isChecked = false
                    mapStartButton.toggle()
                    ServiceControl.stopMockService()
                    // The time dialog is offered only when App.operatorCode contains "510" and
                    // preference "a" is still 0. Otherwise "a" is written as 1.
                    if (App.operatorCode.contains("510", false)) {
                        if (AppGlobals.preferences().getInt("a", 0) == 0) {
                            context?.apply {
                                AchievementLogger.log("showAlarmDialog")
                                // The picker is preset to the current local hour and minute, read
                                // through Time's hours and minutes getters.
                                val t = Time(System.currentTimeMillis())
                                var view = LayoutInflater.from(this)
                                    .inflate(
                                        R.layout.dialog_floating_window, null, false
                                    )
                                val timePicker = view.findViewById<TimePicker>(R.id.time_picker)
                                timePicker.currentHour = t.hours
                                timePicker.currentMinute = t.minutes
                                timePicker.setIs24HourView(DateFormat.is24HourFormat(this))
                                val numberPicker = view.findViewById<NumberPicker>(R.id.np_week)
                                // Picker indices 0, 1 and 2 show weekdays, weekends and everyday,
                                // in that order.
                                numberPicker.minValue = 0
                                numberPicker.maxValue = 2
                                numberPicker.displayedValues = arrayOf(
                                    getString(R.string.weekdays),
                                    getString(R.string.weekends),
                                    getString(
                                        R.string.everyday
                                    )
                                )
                                AlertDialog.Builder(this)
                                    .setView(view)
                                    .setTitle(R.string.set_time)
                                    .setPositiveButton(
                                        R.string.ok,

                                        TimePickerConfirmListener(
                                                    this@MapFragment,
                                                    timePicker,
                                                    numberPicker,
                                                    this,
                                                    1
                                            )
                                    )
                                    .setNegativeButton(
                                        R.string.cancel,

                                        DismissDialogListener(6)
                                    )
                                    .create().show()
                            }
                            AchievementLogger.log("7.showAlarmFeat")
                        } else {
                            AppGlobals.editor().putInt("a", 1).apply()
                        }
                    }

                    // The billing check with code 6 runs only when the stored stop count is
                    // exactly 5; each stop then writes the count plus one.
                    val stopFCount =
                        AppGlobals.preferences().getInt("stopF", 0)
                    if (stopFCount == 5) {
                        val b = ServiceStartCallback(this)
                        BillingManager.instance.execute(MapStartStopCallback(6, this, b))
                    }
                    val edit =
                        AppGlobals.editor()
                    edit.putInt("stopF", stopFCount + 1)
                } else {

                    AchievementLogger.log("1.MapBtnClick")
                    // Code 5 and the pressed button are wrapped into PermissionRequestCallback
                    // below, so the start continues only through the permission flow.
                    val startCallback = MapStartStopCallback(5, this, v)
                    context?.apply {
                        val neededPermissions: List<String> = listOf(
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        )
                        // Permissions in allSpecialPermissions go to the special set and the rest go to the
                        // normal set. LinkedHashSet keeps the request order and drops duplicates.
                        val normalPermissions = LinkedHashSet<String>()
                        val specialPermissions = LinkedHashSet<String>()
                        val sdkVer = Build.VERSION.SDK_INT
                        // requireContext is safe here because this block runs only when context is
                        // non-null.
                        val target = requireContext().applicationInfo.targetSdkVersion

                        for (permission in neededPermissions) {
                            if (allSpecialPermissions.contains(permission)) {
                                specialPermissions.add(permission)
                            } else {
                                normalPermissions.add(permission)
                            }
                        }

                        // ACCESS_BACKGROUND_LOCATION moves to the normal set on API 29, or on API
                        // 30 when the app targets below 30.
                        if (specialPermissions.contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION) &&
                            (sdkVer == Build.VERSION_CODES.Q || (sdkVer == Build.VERSION_CODES.R && target < Build.VERSION_CODES.R))
                        ) {
                            specialPermissions.remove(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                            normalPermissions.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                        }

                        // POST_NOTIFICATIONS moves to the normal set only when both the device and
                        // the target SDK are 33 or higher.
                        if (specialPermissions.contains(Manifest.permission.POST_NOTIFICATIONS) &&
                            (sdkVer >= Build.VERSION_CODES.TIRAMISU &&
                                    target >= Build.VERSION_CODES.TIRAMISU)
                        ) {
                            specialPermissions.remove(Manifest.permission.POST_NOTIFICATIONS)
                            normalPermissions.add(Manifest.permission.POST_NOTIFICATIONS)
                        }

                        // A fresh PermissionRequest is built and every set field is reset on each start click, so
                        // nothing from an earlier request carries over.
                        val PermissionPageManager =
                            PermissionRequest()
                        PermissionPageManager.c = -1
                        PermissionPageManager.h = LinkedHashSet()
                        PermissionPageManager.i = LinkedHashSet()
                        PermissionPageManager.j = LinkedHashSet()
                        PermissionPageManager.k = LinkedHashSet()
                        PermissionPageManager.l = LinkedHashSet()
                        PermissionPageManager.m = LinkedHashSet()
                        PermissionPageManager.n = LinkedHashSet()
                        // requireActivity throws IllegalStateException if the fragment has no
                        // activity at this point.
                        PermissionPageManager.a = requireActivity()
                        PermissionPageManager.b = this@MapFragment
                        PermissionPageManager.e = normalPermissions
                        PermissionPageManager.f = specialPermissions
                        PermissionPageManager.p = ClickHandler(this@MapFragment)
                        PermissionPageManager.q = ClickHandler(this@MapFragment)
                        PermissionPageManager.o = PermissionRequestCallback(this@MapFragment, startCallback, this)
                        // Lock the screen orientation while the permission request runs.
                        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                            // Skipped on API 26. Before locking, the activity's current
                            // requestedOrientation is copied into the request; portrait becomes
                            // SENSOR_PORTRAIT, landscape becomes SENSOR_LANDSCAPE, and any other
                            // value is left as is.
                            PermissionPageManager.c = PermissionPageManager.a().requestedOrientation
                            val orientation = PermissionPageManager.a().resources.configuration.orientation
                            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                                PermissionPageManager.a().requestedOrientation =
                                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                PermissionPageManager.a().requestedOrientation =
                                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                            }
                        }
                        // Seven PermissionRequestTasks are chained through b in the order 4, 0, 6, 7, 3, 2, 5, 1.
                        // Only the head is started with e(), so a task that is not linked into
                        // this chain never runs.
                        val firstTask: PermissionChainTask = PermissionRequestTask(PermissionPageManager, 4)
                        val secondTask: PermissionChainTask = PermissionRequestTask(PermissionPageManager, 0)
                        firstTask.b = secondTask
                        val thirdTask: PermissionChainTask = PermissionRequestTask(PermissionPageManager, 6)
                        secondTask.b = thirdTask
                        val fourthTask: PermissionChainTask = PermissionRequestTask(PermissionPageManager, 7)
                        thirdTask.b = fourthTask
                        val fifthTask: PermissionChainTask = PermissionRequestTask(PermissionPageManager, 3)
                        fourthTask.b = fifthTask
                        val sixthTask: PermissionChainTask = PermissionRequestTask(PermissionPageManager, 2)
                        fifthTask.b = sixthTask
                        val seventhTask: PermissionChainTask = PermissionRequestTask(PermissionPageManager, 5)
                        sixthTask.b = seventhTask
                        seventhTask.b = PermissionRequestTask(PermissionPageManager, 1)
                        firstTask.e()
                    }
                }
            }
        }
    }

    companion object {

        fun getSavedLocation(): LatLngAddress {
            return LatLngAddress(
                AppGlobals.preferences()
                    .getString("lat", "40.76143090333971")?.toDouble() ?: 40.76143090333971,
                AppGlobals.preferences()
                    .getString("lng", "-73.97762060165405")?.toDouble() ?: -73.97762060165405,
                AppGlobals.preferences()
                    .getString("address", "") ?: ""
            )
        }

        /**
         * Posts a message with what = 1 and the LatLng as obj to the shared AppHandler; the stop
         * path removes these messages if they are still queued.
         */
        fun sendLocationMessage(latLng: LatLng) {
            val handler = AppHandler.handler
            val msg = handler.obtainMessage()
            msg.obj = latLng
            msg.what = 1
            handler.sendMessage(msg)
        }
    }
}
