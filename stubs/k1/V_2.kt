// Stands in for an analytics SDK's session-update suspend block (SplashHandlerThirdParty, mode 1).
package k1

class V_2(val value: String, val completion: Any?)
