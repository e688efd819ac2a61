// Stands in for DataTransport's Priority enum, under the shrunk build's name.
package k;

public enum c_2 {
    DEFAULT, VERY_LOW, HIGHEST
}
