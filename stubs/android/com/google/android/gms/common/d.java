// Stand-in for Google Play services' Feature (the name these internals use): an API feature and its version.
package com.google.android.gms.common;

public class d {
    public final String name;
    public final long version;

    public d(String name, long version) {
        this.name = name;
        this.version = version;
    }
}
