package maphelper

/** A link of the permission request chain: e runs it, b is the next link. */
abstract class PermissionChainTask {
    @JvmField var b: PermissionChainTask? = null

    abstract fun e()
}
