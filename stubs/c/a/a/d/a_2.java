// Stand-in for the side-menu library's menu animator (the library is not served): only its nested
// listener, under the names the decompiled code calls.
package c.a.a.d;

import android.view.View;

import c.a.a.b.b_2;

public interface a_2 {

    interface a_3 {
        /** A menu entry was picked over the given content; returns the content shown next. */
        b_2 a(c.a.a.b.a_2 entry, b_2 content, int x);

        void f();

        void g();

        void addViewToContainer(View view);
    }
}
