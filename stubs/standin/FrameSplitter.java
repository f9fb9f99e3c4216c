/*
 * Part of the stand-ins for the instrument and the PC program: splits the bytes read on their line into
 * whole frames of the app's protocol (header BBCC, LENGTH bytes, ending 0D0A), keeping a part frame for the next read.
 */
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class FrameSplitter {
    private byte[] pending = new byte[0];

    /** Appends bytes read and returns each whole frame now found, in order. */
    List<byte[]> feed(byte[] data) {
        List<byte[]> frames = new ArrayList<>();
        byte[] all = Arrays.copyOf(pending, pending.length + data.length);
        System.arraycopy(data, 0, all, pending.length, data.length);
        int pos = 0;
        while (true) {
            int start = -1;
            for (int i = pos; i + 1 < all.length; i++) {
                if ((all[i] & 0xFF) == 0xBB && (all[i + 1] & 0xFF) == 0xCC) {
                    start = i;
                    break;
                }
            }
            if (start < 0) {
                pos = (all.length > 0 && (all[all.length - 1] & 0xFF) == 0xBB) ? all.length - 1 : all.length;
                break;
            }
            pos = start;
            if (all.length - pos < 5) break;
            int length = all[pos + 4] & 0xFF;
            if (length < 21) {
                pos++;
                continue;
            }
            if (all.length - pos < length) break;
            if (all[pos + length - 2] != 0x0D || all[pos + length - 1] != 0x0A) {
                pos++;
                continue;
            }
            frames.add(Arrays.copyOfRange(all, pos, pos + length));
            pos += length;
        }
        pending = Arrays.copyOfRange(all, pos, all.length);
        return frames;
    }
}
