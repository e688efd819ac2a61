// Stands in for a shrunk params holder (Play Billing's AcknowledgePurchaseParams).
package Z

class ParamHolder(val kind: Int) { var value: String? = null }
