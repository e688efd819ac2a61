package app.location

/** MainActivity reads confirmExit of the mocking engine under this name. */
typealias TutorialManager = MockLocationProvider
