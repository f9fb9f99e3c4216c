/*
 * Part of the stand-ins for the instrument and the PC program: builds frames of the app's protocol
 * (BBCC, serial, type, LENGTH, source, target, order, total, current, FF x6, parameter, checksum, 0D0A)
 * and splits the bytes read on their line into whole frames, keeping a part frame for the next read.
 */
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class Frames {
    private byte[] pending = new byte[0];

    static byte[] build(int serial, int type, int source, int target, int order, int total, int current, byte[] param) {
        int length = 20 + param.length;
        byte[] f = new byte[length];
        f[0] = (byte) 0xBB;
        f[1] = (byte) 0xCC;
        f[2] = (byte) serial;
        f[3] = (byte) type;
        f[4] = (byte) length;
        f[5] = (byte) source;
        f[6] = (byte) target;
        f[7] = (byte) order;
        f[8] = (byte) total;
        f[9] = (byte) current;
        Arrays.fill(f, 10, 16, (byte) 0xFF);
        System.arraycopy(param, 0, f, 16, param.length);
        int sum = Instrument.checksum(f);
        f[length - 4] = (byte) (sum >> 8);
        f[length - 3] = (byte) sum;
        f[length - 2] = 0x0D;
        f[length - 1] = 0x0A;
        return f;
    }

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
