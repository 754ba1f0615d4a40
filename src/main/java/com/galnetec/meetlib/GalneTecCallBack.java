/*
 * Single-method listener that GalneTecManager stores for a request and invokes once the wallet's
 * returned URI has been parsed.
 */
package com.galnetec.meetlib;

import com.galnetec.meetlib.been.CallBack;

import java.util.Map;

public interface GalneTecCallBack {
    /**
     * @param paramMap schema携带的参数
     * @param callBack 有可能为null,返回的数据
     */
    void callBack(Map<String, String> paramMap, CallBack callBack);
}
