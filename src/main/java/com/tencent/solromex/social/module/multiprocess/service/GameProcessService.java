package com.tencent.solromex.social.module.multiprocess.service;

import com.cynovio.game.runtimebase.multiprocess.service.TNHInterProcessService;

// 游戏业务进程service
public class GameProcessService extends TNHInterProcessService {
}
