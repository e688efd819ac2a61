// Stands in for Material's date picker calendar selector (e = current mode, g switches it), under the shrunk build's name.
package com.google.android.material.datepicker;

public class n_2 {
    public int e;

    public void g(int mode) {
    }
}
