// Stand-in for the doodle library's DoodlePen: the built-in tools (stubs/, not the real library).
package cn.hzw.doodle;

import cn.hzw.doodle.core.IDoodlePen;

public enum DoodlePen implements IDoodlePen {
    /** Draws hand-written strokes in the pen colour. */
    BRUSH,
    /** Erases strokes, texts and pictures back to the original image. */
    ERASER,
    /** A tap asks for a text item (ISelectionListener.onCreateSelectableItem). */
    TEXT,
    /** A tap asks for a picture item (ISelectionListener.onCreateSelectableItem). */
    BITMAP;

    @Override
    public IDoodlePen copy() {
        return this;
    }
}
