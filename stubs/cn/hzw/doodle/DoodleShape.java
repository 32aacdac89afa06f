// Stand-in for the doodle library's DoodleShape (stubs/, not the real library). Only free-hand
// strokes are supported.
package cn.hzw.doodle;

import cn.hzw.doodle.core.IDoodleShape;

public enum DoodleShape implements IDoodleShape {
    HAND_WRITE
}
