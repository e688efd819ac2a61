// Stands in for the Unity SCAR adapter's error codes.
package com.unity3d.scar.adapter.common;

public enum ScarErrorCode {
    AD_NOT_LOADED_ERROR
}
