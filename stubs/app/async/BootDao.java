// Stands in for Play Billing's billing logger (SerialTask imported it as BootDao).
package app.async;

public class BootDao {
    public void log(Object event) {
    }
}
