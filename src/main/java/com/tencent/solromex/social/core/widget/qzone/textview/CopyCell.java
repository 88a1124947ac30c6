package com.tencent.solromex.social.core.widget.qzone.textview;

/**
 * A piece of text marked for copying (e.g. a code in an assistant message): tapping or pressing
 * it copies just this piece.
 */
public class CopyCell extends TextCell {

    public CopyCell(int type, String text) {
        super(type, text);
    }

    @Override
    protected TextCell newInstance() {
        return new CopyCell(type, text);
    }
}
