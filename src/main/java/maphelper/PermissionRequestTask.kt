package maphelper

import android.os.Build
import com.permissionx.guolindev.PermissionX

/**
 * A task of the permission request chain (kind: which group of permissions it stands for). The
 * head of the chain runs the whole request through PermissionX's public API, which goes through
 * every group itself; the screen orientation locked for the request is given back before the
 * result callback runs.
 */
class PermissionRequestTask(private val request: PermissionRequest, private val kind: Int) : PermissionChainTask() {
    override fun e() {
        val permissions = ArrayList<String>(request.e)
        permissions.addAll(request.f)
        val builder = PermissionX.init(request.b!!).permissions(permissions)
        request.p?.let { builder.onExplainRequestReason(it) }
        request.q?.let { builder.onForwardToSettings(it) }
        builder.request { allGranted, grantedList, deniedList ->
            request.h.addAll(grantedList)
            request.i.addAll(deniedList)
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                request.a().requestedOrientation = request.c
            }
            request.o?.onResult(allGranted, grantedList, deniedList)
        }
    }
}
