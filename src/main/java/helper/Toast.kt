/*
 * Shows a short toast on any Context, from a string resource or from text.
 */
package helper

import android.content.Context
import android.widget.Toast

fun Context.toast(resId: Int) = Toast.makeText(this, resId, Toast.LENGTH_SHORT).show()

fun Context.toast(text: CharSequence) = Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
