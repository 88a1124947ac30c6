package com.tencent.solromex.social.module.multiprocess.service;

import com.cynovio.game.runtimebase.multiprocess.service.TNHInterProcessService;

//主进程service
public class MainProcessService extends TNHInterProcessService {

}
