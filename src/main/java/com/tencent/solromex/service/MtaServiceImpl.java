package com.tencent.solromex.service;

import com.tencent.solromex.mta.MtaService;
import com.tencent.solromex.social.core.report.mta.MtaConstants;

import solromex.DataReport;

/**
 * MtaService for the fragments: the report module and page name of a fragment class, from
 * MtaConstants (0 and null when it has none).
 */
public class MtaServiceImpl implements MtaService {

    @Override
    public int getFragmentModuleType(Class<?> clazz) {
        DataReport.ModuleType type = MtaConstants.getFragmentModuleType(clazz.getSimpleName());
        return type != null ? type.getNumber() : 0;
    }

    @Override
    public String getFragmentPageName(Class<?> clazz) {
        return MtaConstants.getFragmentPageName(clazz.getSimpleName());
    }
}
