// Stands in for Guava's MoreObjects.ToStringHelper (SerialTask imported it as FavouriteDao).
package app.async;

public class FavouriteDao {
    public Object tail;

    public FavouriteDao(String className) {
    }
}
