// Stand-in for Google Drive's opaque file contents, as the games service hands snapshot data out:
// the bytes of one saved game.
package com.google.android.gms.drive;

public final class zzc {
    private byte[] bytes;

    public zzc(byte[] bytes) {
        this.bytes = bytes == null ? new byte[0] : bytes.clone();
    }

    public byte[] read() {
        return bytes.clone();
    }

    public void write(byte[] data) {
        bytes = data.clone();
    }
}
