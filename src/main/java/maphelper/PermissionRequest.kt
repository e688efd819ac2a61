package maphelper

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.permissionx.guolindev.callback.ExplainReasonCallback
import com.permissionx.guolindev.callback.ForwardToSettingsCallback
import com.permissionx.guolindev.callback.RequestCallback

/**
 * One permission request as MapFragment sets it up: a the activity, b the fragment, c the screen
 * orientation before the request, e/f the normal/special permissions, h..n the result sets, o the
 * result callback, p/q the explain and forward-to-settings callbacks. The chain of PermissionRequestTask links runs it.
 */
class PermissionRequest {
    @JvmField var a: FragmentActivity? = null
    @JvmField var b: Fragment? = null
    @JvmField var c = -1
    @JvmField var e: MutableSet<String> = LinkedHashSet()
    @JvmField var f: MutableSet<String> = LinkedHashSet()
    @JvmField var h: MutableSet<String> = LinkedHashSet()
    @JvmField var i: MutableSet<String> = LinkedHashSet()
    @JvmField var j: MutableSet<String> = LinkedHashSet()
    @JvmField var k: MutableSet<String> = LinkedHashSet()
    @JvmField var l: MutableSet<String> = LinkedHashSet()
    @JvmField var m: MutableSet<String> = LinkedHashSet()
    @JvmField var n: MutableSet<String> = LinkedHashSet()
    @JvmField var o: RequestCallback? = null
    @JvmField var p: ExplainReasonCallback? = null
    @JvmField var q: ForwardToSettingsCallback? = null

    /** The activity the request runs in. */
    fun a(): FragmentActivity = a!!
}
