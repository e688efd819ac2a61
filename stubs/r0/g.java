// Stands in for Crashlytics' report file filter, under the shrunk build's name.
package r0;

import java.io.File;
import java.io.FileFilter;

public final class g implements FileFilter {
    public g(int kind) {
    }

    @Override
    public boolean accept(File file) {
        return false;
    }
}
