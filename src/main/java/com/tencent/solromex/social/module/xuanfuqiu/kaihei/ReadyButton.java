package com.tencent.solromex.social.module.xuanfuqiu.kaihei;

import android.view.ViewGroup;

import com.melbelor.layout.FlashLayout;
import com.melbelor.utils.tools.LayoutSnippet;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.pool.PropFactory;
import com.tencent.solromex.social.module.kaihei.ui.widget.GameRoomActionOperator;

/**
 * Floating-window variant of the action widget: a 104x35 rounded button labelled "准备" (wide
 * enough for its longest word, 等待房客准备), marked as floating.
 */
public class ReadyButton extends GameRoomActionOperator {
    public ReadyButton(FlashLayout rootLayout, ViewGroup rootView) {
        super(rootLayout, rootView);
        actionProp = PropFactory.createProp(0xFFFC435D, 5);
        // The label shares the background component's bounds, so the text is centred inside the
        // button.
        ViewComponent tempEnterRoom = ViewComponent.create(0, 0, 104, 35).setProp(actionProp);
        textProp = (TextProp) LayoutSnippet
                .text(0, 0, 104, 35, "准备", 16, 0xFFFFFFFF, TextProp.Align.CENTER, tempEnterRoom)
                .prop;

        layout.render(tempEnterRoom);
        isFloating = true;
    }

}
