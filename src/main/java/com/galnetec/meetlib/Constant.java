/*
 * URI prefixes that GalneTecHelp.common launches for each request kind, plus the SDK version sent
 * inside every info payload.
 */
package com.galnetec.meetlib;

public class Constant {

    /** 授权的方法 */
    public static final String AUTHORIZE = "galnetec://eos/authorize";

    /** 转账的方法 */
    public static final String TRANSFER = "galnetec://eos/transfer";

    /** 多笔签名交易 */
    public static final String TRANSACTION = "galnetec://eos/transaction";

    public static final String SDK_VERSION = "2.0.3";
}
