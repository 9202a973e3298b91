// Stand-in for LibVLC 2.x (native code cannot load here): the base of the player events.
package org.videolan.libvlc;

public abstract class VLCEvent {
    public final int type;

    protected VLCEvent(int type) {
        this.type = type;
    }

    public interface Listener<T extends VLCEvent> {
        void onEvent(T event);
    }
}
