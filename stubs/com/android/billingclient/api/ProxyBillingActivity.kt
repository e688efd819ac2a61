// Stands in for Play Billing's ProxyBillingActivity.
package com.android.billingclient.api

class ProxyBillingActivity : android.app.Activity()
