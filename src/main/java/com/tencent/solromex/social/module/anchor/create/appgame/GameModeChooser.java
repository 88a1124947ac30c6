/*
 * Lets a mode picker check its choice and export it as launch parameters.
 */
package com.tencent.solromex.social.module.anchor.create.appgame;

import solromex.Common;

public interface GameModeChooser {
    boolean validate();
    Common.GamePara getModeData();
}
