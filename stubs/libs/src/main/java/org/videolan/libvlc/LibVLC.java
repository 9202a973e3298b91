// Stand-in for LibVLC 2.x (its native code cannot load here): the options are ignored; a released
// instance makes its players ignore play().
package org.videolan.libvlc;

import android.content.Context;

import java.util.ArrayList;

public class LibVLC {
    private volatile boolean released;

    public LibVLC(Context context, ArrayList<String> options) {
    }

    public void release() {
        released = true;
    }

    boolean isReleased() {
        return released;
    }
}
