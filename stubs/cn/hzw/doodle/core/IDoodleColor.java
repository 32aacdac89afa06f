// Stand-in for the doodle library's IDoodleColor: the paint colour of a pen or item (stubs/, not
// the real library).
package cn.hzw.doodle.core;

public interface IDoodleColor {
    /** ARGB colour. */
    int getColor();

    IDoodleColor copy();
}
