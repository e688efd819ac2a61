package app.bootdb

/**
 * One row of the Boot table: the boots counted on date (yyyy-mm-dd), column bootCount.
 */
data class BootRecord(val date: String, var count: Int)
