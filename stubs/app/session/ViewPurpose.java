// Stands in for the Open Measurement SDK's friendly-obstruction purpose enum, under the shrunk build's name.
package app.session;

public enum ViewPurpose {
    OTHER
}
