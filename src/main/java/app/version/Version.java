/*
 * Value pair of a version code and an install time, with equality, hashing and text form all built
 * over both fields.
 */
package app.version;

public final class Version {
    public final int versionCode;
    public final long installTime;

    public Version(int versionCode, long installTime) {
        this.versionCode = versionCode;
        this.installTime = installTime;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // instanceof also rejects null.
        if (!(o instanceof Version)) {
            return false;
        }
        Version other = (Version) o;
        int versionCode = other.versionCode;
        if (this.versionCode != versionCode) {
            return false;
        }

        return this.installTime == other.installTime;
    }

    @Override
    public final int hashCode() {
        // Mixes the long the way Long.hashCode does; for versionCode 2 and installTime 5 the
        // result is 2*31 + (5 ^ 0) = 67.
        int hash = versionCode * 31;
        long time = installTime;
        return hash + (int) (time ^ (time >>> 32));
    }

    @Override
    public final String toString() {
        return "Version(versionCode=" + versionCode + ", installTime=" + installTime + ")";
    }
}
