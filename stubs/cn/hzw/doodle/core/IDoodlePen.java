// Stand-in for the doodle library's IDoodlePen: the kind of tool (stubs/, not the real library).
package cn.hzw.doodle.core;

public interface IDoodlePen {
    /** A pen equal to this one (enum pens return themselves). */
    IDoodlePen copy();
}
