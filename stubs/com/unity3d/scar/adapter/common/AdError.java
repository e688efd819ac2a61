// Stands in for the Unity SCAR adapter's error base class (GMAEvent error with code, message and args).
package com.unity3d.scar.adapter.common;

public abstract class AdError {
    public AdError(Enum errorCode, String cause, Object[] args) {
    }

    public abstract String getDomain();
}
