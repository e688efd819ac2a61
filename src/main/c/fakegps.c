/* App loads the native library "fakegps"; the app declares no native method, so it is empty. */
