// Stands in for the Unity SCAR adapter's ad holder, under the shrunk build's name.
package com.unity3d.scar.adapter.common;

public class AdHolder {
    public Object presenter;
}
