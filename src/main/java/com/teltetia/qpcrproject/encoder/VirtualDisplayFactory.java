/*
 * Contract for creating VirtualDisplay handles from a name, size, density, flags, Surface and
 * Handler, and for releasing the factory.
 */
package com.teltetia.qpcrproject.encoder;

import android.os.Handler;
import android.view.Surface;

public interface VirtualDisplayFactory {

    public VirtualDisplay createVirtualDisplay( String name, int width,
                                                int height, int dpi, int flags, Surface surface, Handler handler );

    public void release();

}
