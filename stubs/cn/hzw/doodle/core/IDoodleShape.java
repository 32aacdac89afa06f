// Stand-in for the doodle library's IDoodleShape: how a stroke is shaped (stubs/, not the real
// library).
package cn.hzw.doodle.core;

public interface IDoodleShape {
}
