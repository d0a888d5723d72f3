// Stand-in for the side-menu library's screenshotable content interface (the library is not
// served), under the name the decompiled code calls.
package c.a.a.b;

import android.graphics.Bitmap;

public interface b_2 {
    /** Takes the picture of the content. */
    void d();

    /** @return the last picture taken */
    Bitmap e();
}
