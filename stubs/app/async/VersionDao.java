// Stands in for Guava's ToStringHelper.ValueHolder and a SCAR signals holder (SerialTask imported both as VersionDao).
package app.async;

public class VersionDao {
    public Object signals;
    public Object error;

    public VersionDao(int kind, boolean flag) {
    }
}
