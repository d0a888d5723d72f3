// Stand-in for the side-menu library's menu entry interface (the library is not served), under
// the name the decompiled code calls.
package c.a.a.b;

public interface a_2 {
    /** @return the entry's name, such as "Close", "JieMing", "QuMing" or "WoDe" */
    String b();
}
