package app.location

/** The mocking engine under the name the intro screen uses. */
typealias MockLocationController = MockLocationProvider
