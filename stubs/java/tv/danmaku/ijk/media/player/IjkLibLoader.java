// Stands in for IjkPlayer's tv.danmaku.ijk.media.player.IjkLibLoader (native player library): loads the native libraries.
package tv.danmaku.ijk.media.player;

public interface IjkLibLoader {
    void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException;
}
