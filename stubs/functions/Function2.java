// Stands in for kotlin.jvm.functions.Function2, under the shrunk build's name.
package functions;

public interface Function2 {
    Object invoke(Object first, Object second);
}
