// Stands in for AppLovin's shrunk SDK core object.
package com.applovin.impl.sdk

class j
