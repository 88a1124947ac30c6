/*
 * Empty Prop subtype, created only inside this module, that tags the help button container.
 */
package com.tencent.solromex.social.module.game.arena.gameroom

import com.melbelor.vitualdom.component.view.Prop

class HelpButtonProp internal constructor() : Prop()
